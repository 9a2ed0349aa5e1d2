/*
 * Dialog for entering a number from 0 to 99999, with a title, a prefilled value and confirm and
 * cancel callbacks. The constructor inflates the layout and has ButterKnife fill the view fields
 * through InputGuQingNumDialog_ViewBinding. It then limits the input and schedules focus and the
 * keyboard. Callers then use the setters, register listeners and call showDialog, which installs
 * the layout in the window. Button clicks arrive through onViewClicked, which reports to
 * cancelListener or sureListener and dismisses.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.lib.CommonTool;
import com.orhanobut.logger.Logger;

public class InputGuQingNumDialog extends Dialog {
    private static final String TAG = TipsEditDialog.class.getSimpleName();

    EditText etNum;
    TextView tvTitle;

    TextView btnCancel;
    TextView btnSure;


    private   Context mContext;
    private  View v ;
    public InputGuQingNumDialog(Context context) {
        super(context, R.style.DialogStyle);
        mContext = context;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_edit_tips, null);
        // Must run before etNum is touched below, since the fields stay null until the binding
        // assigns them from v.
        ButterKnife.bind(this, v);
        etNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        // TextView applies input filters on setText too, so a setEtNum value outside the range is
        // rejected as well.
        etNum.setFilters(new InputFilter[]{
                new InputFilter() {
                    // Builds the text as it would read after the edit, so the whole result is
                    // checked, not just the typed characters.
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        // 组合最终的文本
                        String input = dest.toString().substring(0, dstart)
                                + source.toString().substring(start, end)
                                + dest.toString().substring(dend);

                        // An empty result is allowed so the field can be cleared completely.
                        if (input.isEmpty()) return null;

                        try {
                            // For example "9999" plus 9 gives 99999 and is kept, while a further 9
                            // gives 999999 and the change is discarded by returning an empty
                            // replacement.
                            double num = Double.parseDouble(input);
                            // 限制输入为 0 到 99999 之间的数字
                            if (!(num >= 0 && num <= 99999)) {
                                return ""; // 拒绝输入
                            }
                        } catch (NumberFormatException e) {
                            return ""; // 拒绝输入
                        }

                        return null; // 接受输入
                    }
                }
        });
        // Handler() uses the constructing thread's looper, so the dialog must be built on a looper
        // thread such as the main one. The 200 ms delay lets a showDialog call made right after
        // construction attach v before focus and the keyboard are requested. The final select-all
        // then overrides the caret position that setEtNum set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                etNum.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                inputMethodManager.showSoftInput(etNum, InputMethodManager.SHOW_IMPLICIT);
                if (etNum.length() > 0)
                    etNum.setSelection(0, etNum.length());
            }
        }, 200);

    }

    public void setTvTitle(String val) {
        // Values that CommonTool.isNull reports as null keep the layout's text; the setters below
        // follow the same rule.
        if (!(CommonTool.isNull(val))) {
            tvTitle.setText(val);
        }
    }

    public void setEtNum(String val) {
        if (!(CommonTool.isNull(val))) {
            etNum.setText(val);
            etNum.setSelection(val.length());
        }
    }

    public void setBtnSureTxt(String val) {
        if (!(CommonTool.isNull(val))) {
            btnSure.setText(val);
        }
    }

    public void setBtnCancelTxt(String val) {
        if (!(CommonTool.isNull(val))) {
            btnCancel.setText(val);
        }
    }


    public InputGuQingNumDialog showDialog() {
        // show() comes first, and the content view and width are then applied to the live window.
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置透明度
        lp.dimAmount = 0.6f;
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // 80 percent of the screen width, e.g. 864 px on a 1080 px wide display.
        lp.width = (int) (width * 0.8);
        window.setAttributes(lp);
        return this;
    }


    /**
     * Called by the click listeners that InputGuQingNumDialog_ViewBinding sets on btn_cancel and
     * btn_sure.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btn_cancel:
                // The listener may be null, and it runs before dismiss.
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
                break;
            case R.id.btn_sure:
                try {
                    String num = etNum.getText().toString() ;
                    if (!CommonTool.isNull(num) ) {
                        if (sureListener != null) {

                            Logger.w("addGuQingNumDialog:"+num);
                            // The dialog closes after a successful parse even with no listener
                            // set. If anything throws, dismiss is skipped, the exception is
                            // printed and the dialog stays open.
                            sureListener.onsure(Integer.parseInt(num));
                        }
                        dismiss();
                    } else {
                        // Empty text keeps the dialog open.
                        CommonTool.showtoast(mContext, "输入不能为空");

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


                break;
        }
    }

    public interface CancelListener {
        void onCancel();
    }

    public CancelListener cancelListener;

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public interface SureListener {
        void onsure(int num);
    }

    public SureListener sureListener;

    public void setSureListener(SureListener listener) {
        this.sureListener = listener;
    }


}
