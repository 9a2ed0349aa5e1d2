/*
 * Shows a general confirm dialog with a title, a tip and either a two-button row (cancel and sure)
 * or a single sure button. The layout is inflated and bound in the constructor, so the text
 * setters and setBottomVisiable work before showDialog attaches the view to the window and sizes
 * it. Every button runs its optional listener, if set, and then closes the dialog. The single sure
 * button triggers the same listener as the row's sure button.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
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

public class QiCuiDialog extends Dialog {

    private static final String TAG = QiCuiDialog.class.getSimpleName();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_sure)
    Button btnSure;
    /**
     * Container toggled opposite to btnSureB by setBottomVisiable.
     */
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.btn_sure_b)
    Button btnSureB;

    private Context mContext;
    private View v;

    public QiCuiDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        v = LayoutInflater.from(mContext).inflate(R.layout.dialog_qicui, null);
        // Binding happens here so the setters below can write to the views before the dialog is
        // shown.
        ButterKnife.bind(this, v);

    }

    public void setTvTitle(String title) {
        // A title that CommonTool.isNull rejects leaves the layout's default text in place. The
        // other three setters follow the same rule.
        if (!CommonTool.isNull(title)) {
            tvTitle.setText(title);
        }
    }

    public void setTips(String tips) {
        if (!CommonTool.isNull(tips)) {
            tvTips.setText(tips);
        }
    }

    public void setBtnSureTxt(String sure) {
        if (!CommonTool.isNull(sure)) {
            btnSure.setText(sure);
        }
    }

    public void setBtnCancelTxt(String cancel) {
        if (!CommonTool.isNull(cancel)) {
            btnCancel.setText(cancel);
        }
    }

    public void setBottomVisiable(boolean b) {
        // Exactly one layout is ever visible: true shows ll and hides btnSureB, and false does the
        // reverse.
        ll.setVisibility(b ? View.VISIBLE : View.GONE);
        btnSureB.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    public QiCuiDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.6f;
        // Only the width is set, at 80% of the screen, so the height follows the layout.
        params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(params);

        return this;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_sure, R.id.btn_sure_b})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
                break;
            case R.id.btn_sure:
            // Both sure buttons share this branch and call the same listener.
            case R.id.btn_sure_b:
                if (sureListener != null) {
                    sureListener.onsure();
                }
                dismiss();
                break;
        }
    }

    public interface SureListener {
        void onsure();
    }

    public SureListener sureListener;

    public void setSureListener(SureListener listener) {
        sureListener = listener;
    }

    public interface CancelListener {
        void onCancel();
    }

    public CancelListener cancelListener;

    public void setCancelListener(CancelListener listener) {
        cancelListener = listener;
    }
}
