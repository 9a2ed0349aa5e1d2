/*
 * Dialog that lets the user type a number and then confirm or cancel it. The constructor inflates
 * the layout and binds its views, so the text setters work even before showDialog() attaches that
 * layout to the window and sizes it. Button clicks reach onViewClicked through the binding class.
 * The sure path reads the text, parses it as an int and passes it to the SureListener, and the
 * cancel path notifies the CancelListener. Both listeners are optional and are set through their
 * setters.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.lib.CommonTool;
import com.orhanobut.logger.Logger;

/**
 * 编辑数量
 */
public class TipsEditDialog extends Dialog {
    private static final String TAG = TipsEditDialog.class.getSimpleName();
    private View v;

    TextView tvTitle;

    EditText etNum;

    Button btnCancel;
    Button btnSure;


    private Context mContext;

    public SureListener sureListener;
    public CancelListener cancelListener;

    public TipsEditDialog(Context context) {
        super(context, R.style.DialogStyle);
        mContext = context;
        v = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_tips, null);
        ButterKnife.bind(this, v);
    }

    public void setTvTitle(String title) {
        if (!CommonTool.isNull(title)) {
            tvTitle.setText(title);
        }
    }

    public void setEtNum(String num) {
        if (!CommonTool.isNull(num)) {
            etNum.setText(num);
            // Moves the cursor after the last character, so typing appends; for example "12" puts
            // it at index 2.
            etNum.setSelection(num.length());
        }
    }


    public void setBtnSureTxt(String sureTxt) {
        if (!CommonTool.isNull(sureTxt)) {
            btnSure.setText(sureTxt);
        }
    }

    /**
     * 设置取消按钮文字
     *
     * @param CancelTxt 为空时保留原有文字
     */
    public void setBtnCancelTxt(String CancelTxt) {
        if (!CommonTool.isNull(CancelTxt)) {
            btnCancel.setText(CancelTxt);
        }
    }


    public TipsEditDialog showDialog() {
        // show() runs first, and the inflated view becomes the window content only afterwards. The
        // views already exist at that point, so earlier setter calls carry over.
        show();
        Window dialogWindow = this.getWindow();
        dialogWindow.setContentView(v);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.6f;
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // The cast truncates: 80% of a 1081-pixel-wide screen is 864.8, giving 864.
        lp.width = (int) (displayMetrics.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
        return this;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                // The dialog is dismissed whether or not a cancel listener is set.
                dismiss();
                break;
            case R.id.btn_sure:
                try {
                    String strNum = etNum.getText().toString();
                    if (CommonTool.isNull(strNum)) {
                        CommonTool.showtoast(mContext, "输入不能为空");
                    } else {
                        if (sureListener != null) {
                            Logger.w("addGuQingNumDialog:" + strNum);
                            // Integer.parseInt throws for text like "abc" or "99999999999" (beyond
                            // the int range). The catch below swallows it, so neither the listener
                            // nor dismiss() runs and the dialog stays open.
                            sureListener.onsure(Integer.parseInt(strNum));
                        }
                        // With no sure listener the text is never parsed, so any non-empty input
                        // simply closes the dialog.
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Receives the entered number after parsing, before the dialog is dismissed.
     */
    public interface SureListener {
        void onsure(int num);
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }


    public interface CancelListener {
        void onCancel();
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
