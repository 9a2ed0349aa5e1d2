/*
 * Shows a modal loading dialog with a spinning image, a hidden progress bar and a text line, and
 * switches between spinner mode and progress-bar mode. show must run first: until then every view
 * field is null and the other methods do nothing. dismiss drops only the dialog, so the view
 * fields keep pointing at the old views until the next show replaces them.
 */
package com.pellatra.captureskewers;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellatra.R;

/**
 * 自定义Loading加载弹窗，支持动画和上传进度显示
 */
public class LoadingDialog {
    private Dialog dialog;
    private ImageView ivLoading;
    private ProgressBar pbUpload;
    private android.widget.TextView tvLoadingText;
    private Animation rotateAnim;

    /**
     * 显示加载弹窗（初始状态：转圈等待）
     */
    public void show(Context context) {
        // A dialog that exists but is no longer showing is replaced rather than reused.
        if (dialog != null && dialog.isShowing()) return;

        dialog = new Dialog(context, R.style.LoadingDialogTheme);
        // With both flags off, neither the back key nor outside taps close the dialog; only
        // dismiss does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_custom_loading, null);
        dialog.setContentView(view);

        ivLoading = dialog.findViewById(R.id.iv_loading);
        pbUpload = dialog.findViewById(R.id.pb_upload);
        tvLoadingText = dialog.findViewById(R.id.tv_loading_text);

        rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_loading);
        ivLoading.startAnimation(rotateAnim);

        dialog.show();
    }

    /**
     * 更新提示文字
     */
    public void updateText(String text) {
        if (tvLoadingText != null) {
            tvLoadingText.setText(text);
        }
    }

    /**
     * 切换为上传进度模式
     */
    public void showUploadProgress() {
        if (pbUpload != null) {
            pbUpload.setVisibility(View.VISIBLE);
            // A max of 100 lets setProgress take a percentage directly, and the bar restarts at 0
            // each time this mode is entered.
            pbUpload.setMax(100);
            pbUpload.setProgress(0);
        }
        if (ivLoading != null) {
            ivLoading.clearAnimation();
            ivLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 更新上传进度（0-100）
     */
    public void setProgress(int progress) {
        if (pbUpload != null) {
            // ProgressBar clamps values outside the range 0 to max.
            pbUpload.setProgress(progress);
        }
    }

    /**
     * 切换为识别加载模式（隐藏进度条，显示转圈动画）
     */
    public void showRecognition() {
        if (pbUpload != null) {
            pbUpload.setVisibility(View.GONE);
        }
        if (ivLoading != null) {
            ivLoading.setVisibility(View.VISIBLE);
            ivLoading.startAnimation(rotateAnim);
        }
    }

    /**
     * 隐藏弹窗
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Cleared so that the guard in show builds a fresh dialog next time.
            dialog = null;
        }
    }
}
