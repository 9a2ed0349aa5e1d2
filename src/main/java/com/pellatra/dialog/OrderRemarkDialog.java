/*
 * Shows a bottom-anchored dialog with a title, a text field and two buttons, for text that is
 * handed back to a listener. The setters may be called before showDialog, since ButterKnife binds
 * the views in the constructor. Each setter leaves the current text alone when CommonTool.isNull
 * flags its argument. Sure reports the typed text to SureListener and dismisses, but shows a toast
 * and stays open when isNull flags it. Cancel notifies CancelListener and dismisses; both
 * listeners are optional.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellatra.R;
import com.pellatra.lib.CommonTool;
import com.orhanobut.logger.Logger;

public class OrderRemarkDialog extends Dialog {

    private static final String TAG = OrderRemarkDialog.class.getSimpleName();
    private View v;
    TextView tvTitle;
    EditText etNum;
    TextView btnCancel;
    TextView btnSure;
    public SureListener sureListener;
    public CancelListener cancelListener;
    private Context mContext;

    public OrderRemarkDialog(Context context) {
        super(context, R.style.DialogStyle);
        mContext = context;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_edit_remark, null);
        // Besides filling the four view fields, this binding attaches onViewClicked to both
        // buttons.
        ButterKnife.bind(this, v);
    }

    public void setTvTitle(String tip) {

        if (!CommonTool.isNull(tip)) {
            tvTitle.setText(tip);
        }
    }

    public void setEtNum(String content) {
        if (!CommonTool.isNull(content)) {
            etNum.setText(content);
            // Places the cursor after the prefilled text.
            etNum.setSelection(content.length());
        }
    }

    public void setBtnSureTxt(String btnSuretxt) {
        if (!CommonTool.isNull(btnSuretxt)) {
            btnSure.setText(btnSuretxt);
        }
    }

    public void setBtnCancelTxt(String btnCanceltxt) {
        if (!CommonTool.isNull(btnCanceltxt)) {
            btnCancel.setText(btnCanceltxt);
        }
    }


    public OrderRemarkDialog showDialog() {
        // show() comes first so the window exists; the view is then installed and the window
        // stretched to full width and pinned to the bottom.
        show();
        setContentView(v);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.BottomDialogStyle;
            dialogWindow.setAttributes(layoutParams);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return this;
    }


    public interface SureListener {
        void onsure(String num);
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

    @OnClick({R.id.btn_cancel, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }

                dismiss();
                break;
            case R.id.btn_sure:
                // If the listener throws, the exception is printed and dismiss is skipped, so the
                // dialog stays open.
                try {
                    String s = etNum.getText().toString();
                    if (CommonTool.isNull(s)) {
                        CommonTool.showtoast(mContext, "输入不能为空");
                        return;
                    }
                    if (sureListener != null) {
                        Logger.w("addGuQingNumDialog:" + s);
                        sureListener.onsure(s);
                    }
                    dismiss();
                } catch (Exception o_O) {
                    o_O.printStackTrace();
                }
                break;
        }
    }
}
