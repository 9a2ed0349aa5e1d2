/*
 * Shows a centred confirm dialog with a settable title and tip text; cancel just closes it, while
 * sure closes it and then calls SureListener.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellatra.R;

public class ContinueOrderDialog extends Dialog {

    private Context context;
    private View contentView;
    Button btnCancel;
    Button btnSure;
    TextView tvTitle;
    TextView tvTips;

    public ContinueOrderDialog(Context context, SureListener sureListener) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.sureListener = sureListener;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_continueorder, null);
        // Binding must happen here because setTitle and setTips write to the bound text views and
        // may be called before showDialog.
        ButterKnife.bind(this, contentView);
    }

    /**
     * Takes a String, so it is an overload next to Dialog's own setTitle methods; it writes the
     * bound text view and returns this for chaining.
     */
    public ContinueOrderDialog setTitle(String s) {
        tvTitle.setText(s);
        return this;
    }

    public ContinueOrderDialog setTips(String s) {
        tvTips.setText(s);
        return this;
    }

    public ContinueOrderDialog showDialog() {
        show();
        Window dialogWindow = getWindow();
        dialogWindow.setContentView(contentView);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.dimAmount = 0.6f;
        // The window is 80% of the screen width, e.g. 720 px wide gives 576 px.
        p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(p);
        return this;
    }

    /**
     * 点击事件
     * @param view
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                // The dialog closes before the listener runs; the listener is called without a
                // null check, so one must come from the constructor or setSureListener.
                dismiss();
                sureListener.onsure();
                break;
        }
    }

    public SureListener sureListener;

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public interface SureListener {
        void onsure();
    }
}
