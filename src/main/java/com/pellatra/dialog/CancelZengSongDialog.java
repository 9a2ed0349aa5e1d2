/*
 * Shows a numeric entry dialog whose field accepts values from 0 to 99999 and passes the confirmed
 * number to a caller-supplied listener. The constructor inflates the layout, binds its views
 * through ButterKnife, installs the range filter and schedules the keyboard to open. Callers then
 * set optional texts and call showDialog, which attaches the layout to the window and sizes it.
 * Button taps reach onViewClicked through the companion view binding.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.lib.CommonTool;
import com.orhanobut.logger.Logger;

public class CancelZengSongDialog extends Dialog {
    private static final String TAG = TipsEditDialog.class.getSimpleName();
    private Context mContext;
    private View v;
    TextView tvTitle;
    EditText etNum;
    Button btnCancel;
    Button btnSure;

    public CancelZengSongDialog(Context context) {
        super(context, R.style.DialogStyle);
        mContext = context;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_edit_tips, null);
        ButterKnife.bind(this, v);
        etNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter rebuilds the text as it would read after the edit. It keeps the change
        // (returns null) only if that text is empty or parses to a number from 0 to 99999, and
        // drops it otherwise (returns an empty string). Example: with 9999 in the field, typing 9
        // gives 99999 and is kept, while one more 9 gives 999999 and is dropped.
        InputFilter[] filters = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    // 检测输入后的数值范围
                    String hint = dest.toString().substring(0, dstart) + source.toString().substring(start, end) + dest.toString().substring(dend);
                    if ("".equals(hint)) return null;

                    double num = Double.parseDouble(hint);
                    if (num >= 0 && num <= 99999)
                        return null;  // 允许输入
                } catch (NumberFormatException ignored) {
                }
                return "";  // 过滤掉无效输入
            }
        }};
        etNum.setFilters(filters);

        // 弹出键盘
        new Handler().postDelayed(new Runnable() {
            public void run() {
                etNum.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etNum, InputMethodManager.SHOW_IMPLICIT);
                if (etNum.length() > 0) {
                    int position = etNum.length();
                    etNum.setSelection(0, position);
                }
            }
        }, 200);
    }

    public void setTvTitle(String s) {
        if (!CommonTool.isNull(s)) {
            tvTitle.setText(s);
        }
    }

    /**
     * If this runs before the 200 ms delay ends, the scheduled runnable later replaces this
     * end-of-text cursor with a full selection.
     */
    public void setEtNum(String s) {
        if (!CommonTool.isNull(s)) {
            etNum.setText(s);
            etNum.setSelection(s.length());
        }
    }

    public void setBtnSureTxt(String s) {
        if (!CommonTool.isNull(s)) {
            btnSure.setText(s);
        }
    }

    public void setBtnCancelTxt(String s) {
        if (!CommonTool.isNull(s)) {
            btnCancel.setText(s);
        }
    }

    /**
     * Calls show() first, then puts the inflated layout into the window with a 0.6 dim and a width
     * of 80% of the screen; a 1080 px wide screen gives 864 px. Returns the dialog for chaining.
     */
    public CancelZengSongDialog showDialog() {
        show();
        android.view.Window window = this.getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = (float) 0.6;
        layoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(layoutParams);
        return this;
    }

    /**
     * A cancel tap fires the optional cancel listener and dismisses. A sure tap with empty input
     * shows a toast and leaves the dialog open. Otherwise the text is parsed as a double and
     * passed to the sure listener before dismissing. An exception in that path is printed and
     * skips the dismiss, so the dialog stays open.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                this.dismiss();
                break;
            case R.id.btn_sure:
                String s = "";
                try {
                    s = etNum.getText().toString();
                    if (CommonTool.isNull(s)) {
                        CommonTool.showtoast(mContext, "输入不能为空");
                        return;
                    }

                    if (sureListener != null) {
                        Logger.w("addGuQingNumDialog:" + s);
                        sureListener.onsure(Double.parseDouble(s));
                    }
                    this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    public SureListener sureListener;
    public CancelListener cancelListener;

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface SureListener {
        void onsure(double num);
    }

    public interface CancelListener {
        void onCancel();
    }
}
