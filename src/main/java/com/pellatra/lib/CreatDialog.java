/*
 * Builds a loading dialog and returns it unshown, so the caller decides when to call show(). It
 * inflates loading_dialog, starts loading_animation on the image and sets the message text. The
 * content is sized from the screen width, and the layout's btnDishmiss button dismisses the
 * dialog.
 */
package com.pellatra.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellatra.R;

public class CreatDialog {
	/**
	 * 得到自定义的progressDialog
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		// The view is inflated with no parent, so its size comes only from the LayoutParams given
		// to setContentView below.
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息

		final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		// The Back key cannot close the dialog, so only the button wired below or the caller's
		// dismiss() can close it.
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		int w = CommonTool.getDeviceWidth(context); // 获取屏幕宽度
		// Integer math: a 1080 px wide screen gives w = 3240 / 7 = 462, then h = 924 / 3 + 64 =
		// 372.
		w = w * 3 / 7;
		int h = w * 2 / 3 + 64;
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(w,
				h));// 设置布局

		Button button = (Button) v.findViewById(R.id.btnDishmiss);
		// The listener captures the final loadingDialog, so it always dismisses the same dialog
		// this call returns.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingDialog.dismiss();

			}
		});

		return loadingDialog;

	}

}
