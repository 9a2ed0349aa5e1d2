/*
 * Shows a full-width, bottom-aligned dialog with a title, one text field and cancel/confirm
 * buttons, and reports the result through two listener interfaces. The constructor inflates the
 * layout and binds its views through ButterKnife, so the text setters work right after
 * construction. The layout is attached to the window only inside showDialog, so callers use
 * showDialog rather than show(). Button clicks arrive at onViewClicked, which calls the matching
 * listener and closes the dialog.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellatra.R;
import com.pellatra.lib.CommonTool;
import com.orhanobut.logger.Logger;

//通过Java代码、xml布局文件构造
public class MemberDialog extends Dialog {

    private static final String TAG = MemberDialog.class.getSimpleName();
    /**
     * Kept for the empty-input toast shown in onViewClicked.
     */
    private Context mContext;
    private View dialogView;
    /**
     * Public, and also settable through setSureListener; when it is null, confirm only dismisses
     * the dialog.
     */
    public SureListener sureListener;
    public CancelListener cancelListener;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_sure)
    TextView btnSure;

    /**
     * Binding against the inflated view rather than the window lets the fields resolve before any
     * content view exists. The DialogStyle theme is passed to the superclass.
     */
    public MemberDialog(@NonNull Context context) {
        super(context,R.style.DialogStyle);
        this.mContext = context;
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_tips, null);
        ButterKnife.bind(this,dialogView);
    }

    /**
     * A title for which CommonTool.isNull holds is ignored and the layout's default text stays;
     * the three setters below follow the same rule.
     */
    public void setTvTitle(String title) {
        if (!CommonTool.isNull(title)) {
            tvTitle.setText(title);
        }
    }
    public void setEtNum(String text) {
        if (!CommonTool.isNull(text)) {
            etNum.setText(text);
            // Puts the cursor after the last character, so "12" gives position 2 and typing
            // appends.
            etNum.setSelection(text.length());
        }
    }
    public void setBtnSureTxt(String sureTxt) {
        if (!CommonTool.isNull(sureTxt)) {
            btnSure.setText(sureTxt);

        }
    }
    public void setBtnCancelTxt(String cancelTxt) {
        if (!CommonTool.isNull(cancelTxt)) {
            btnCancel.setText(cancelTxt);
        }
    }
    /**
     * show() runs first, then the view is placed into the now-showing window and its attributes
     * are applied: full width, content height, bottom gravity and the BottomDialogStyle animation.
     * Returns this so calls can chain.
     */
    public MemberDialog showDialog() {

        show();
        Window window = getWindow();
        //在构造Dialog后，将contentView设置进window中
        if (window != null) {
            window.setContentView(dialogView);
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            p.gravity = Gravity.BOTTOM;
            p.windowAnimations = R.style.BottomDialogStyle;
            window.setAttributes(p);
            //此处设置setBackgroundDrawableResource(android.R.color.transparent);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return this;
    }


    @OnClick({R.id.btn_cancel, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                // Dismisses even when no cancel listener is set.
                dismiss();
                break;
            case R.id.btn_sure:
                try {
                    String num = etNum.getText().toString();
                    // Empty input keeps the dialog open and the listener is not called.
                    if (CommonTool.isNull(num)) {
                        CommonTool.showtoast(mContext, "输入不能为空");
                        return;
                    }
                    if (sureListener != null) {
                        Logger.w("addGuQingNumDialog:" + num);
                        // Passes the raw text; nothing here parses it as a number.
                        sureListener.onsure(num);
                    }

                    dismiss();

                } catch (Exception e) {
                    // If the listener throws, control lands here before dismiss(), so the dialog
                    // stays open.
                    e.printStackTrace();
                }
                break;
        }
    }
    public void setSureListener(SureListener l) {
        this.sureListener = l;
    }
    public void setCancelListener(CancelListener l) {
        this.cancelListener = l;
    }

    public interface SureListener {
        void onsure(String text);
    }
    public interface CancelListener {
        void onCancel();
    }
}
