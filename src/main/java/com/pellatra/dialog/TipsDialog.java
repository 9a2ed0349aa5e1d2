/*
 * A prompt dialog whose title, text and button labels are set through setters, with the outcome
 * reported to optional sure and cancel listeners. ButterKnife binds the views and the click
 * handler to the inflated view in the constructor, so the setters work before showDialog. Each
 * button press calls its listener, if one is set, and then dismisses the dialog.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellatra.R;
import com.pellatra.lib.CommonTool;

public class TipsDialog extends Dialog {
    private static final String TAG = TipsDialog.class.getSimpleName();

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.btn_sure_b)
    Button btnSureB;
    private Context mContext;
    private View v;
    public SureListener sureListener;
    public CancelListener cancelListener;
    public TipsDialog(Context context) {
        super(context, R.style.DialogStyle);
        mContext = context;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
        // Binds the annotated fields and onViewClicked to views inside v; v becomes the dialog's
        // content only in showDialog.
        ButterKnife.bind(this, v);

    }

    public void setTvTitle(String s){
        // Text is applied only when CommonTool.isNull(s) is false; otherwise the layout's text
        // stays.
        if (!CommonTool.isNull(s)){
            tvTitle.setText(s);
        }
    }
    public void setTips(String s){
        if (!CommonTool.isNull(s)){
            tvTips.setText(s);
        }
    }
    public void setTvTitleRed(String s){
        if (!CommonTool.isNull(s)){
            // The red colour stays on the view, so later setTvTitle calls also show red text.
            tvTitle.setTextColor(Color.parseColor("#FF0000"));
            tvTitle.setText(s);
        }

    }
    public void setTipsRed(String s){
        if (!CommonTool.isNull(s)){
            tvTips.setTextColor(Color.parseColor("#FF0000"));
            tvTips.setText(s);
        }

    }

    /**
     * 设置确定按钮文本
     *
     * @param s
     */
    public void setBtnSureTxt(String s) {
        if (!CommonTool.isNull(s)) {
            btnSure.setText(s);
        }
    }

    /**
     * 设置取消按钮文本
     *
     * @param s
     */
    public void setBtnCancelTxt(String s) {
        if (!CommonTool.isNull(s)) {
            btnCancel.setText(s);
        }
    }

    public void setBottomVisiable(boolean visibleYes) {
        // true shows the two-button row ll and hides btnSureB; false hides the row and shows the
        // single confirm button.
        ll.setVisibility(visibleYes ? View.VISIBLE : View.GONE);
        btnSureB.setVisibility(visibleYes? View.GONE : View.VISIBLE);
    }
    public void  setDialogNoCancel(boolean b){
        // The flag goes straight to setCanceledOnTouchOutside: true lets a touch outside cancel
        // the dialog, false blocks it.
        setCanceledOnTouchOutside(b);
    }

    public TipsDialog showDialog() {
        Window window = getWindow();
        // Content and width are set before show(); the width is 80% of the screen, e.g. 1080 px
        // gives 864.
        window.setContentView(v);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = 0.6f;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        //设置宽是屏幕的0.8
        int width_max = (int) (dm.widthPixels * 0.8);
        attributes.width = width_max;
        window.setAttributes(attributes);
        show();
        return this;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_sure,R.id.btn_sure_b})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each branch calls its listener only when one is set and then dismisses; both confirm
            // buttons share sureListener.
            case R.id.btn_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
                break;
            case R.id.btn_sure:
                if (sureListener != null) {
                    sureListener.onsure();
                }
                dismiss();
                break;
            case R.id.btn_sure_b:
                if (sureListener != null) {
                    sureListener.onsure();
                }
                dismiss();
                break;
        }
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface SureListener {
        void onsure();
    }

    public interface CancelListener {
        void onCancel();
    }
}
