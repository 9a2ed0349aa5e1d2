/*
 * Shows a weighing dialog in which the user types a total weight in grams. Each edit divides that
 * weight by the per-unit weight given to the constructor, floors the result, keeps it in num and
 * shows it in tv_num. Confirm passes num to the SureListener and closes the dialog, but only when
 * num is non-zero. Cancel only closes the dialog. showDialog must be used to open it, because the
 * inflated view becomes the window content only after show().
 */
package com.pellatra.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.lib.Tools;

/**
 * 称重弹窗
 */

public class CwDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private Activity activity;
    private String four_doint_num = "0";
    private Button btn_cancel,btn_sure;
    private View dialogView;
    private TextView tv_num;
    private EditText input_weight;
    private Double weights;
    private int num;
    private TextView title;
    public CwDialog(Activity context,  String title,String weight) {

        super(context, R.style.DialogStyle);
        this.context = context;
        this.activity = context;
        // The per-unit weight must parse as a number, or the constructor throws
        // NumberFormatException. It is the divisor for every count computed below.
        weights=Double.valueOf(weight);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_cw, null);
        btn_cancel =  dialogView.findViewById(R.id.cancel_btn);
        btn_sure =  dialogView.findViewById(R.id.sure_btn);
        input_weight=dialogView.findViewById(R.id.input_weight);
        tv_num = dialogView.findViewById(R.id.tv_num);
        this.title=dialogView.findViewById(R.id.title);
        btn_sure.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        // The unit suffix for grams is appended to whatever title the caller passes.
        this.title.setText(title+"（克）");
        input_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                double _money = 0;
                if (null != editable.toString() && !"".equals(editable.toString()) && !TextUtils.isEmpty(editable.toString())) {
                    try {
                        Double aDouble = Double.valueOf(editable.toString());
                        // For example, typing 250 with a per-unit weight of 100 gives 2.5, which
                        // floors to 2. A per-unit weight of 0 makes the quotient infinite, and the
                        // int cast turns that into Integer.MAX_VALUE.
                        num=(int)Math.floor(aDouble/weights);
                        tv_num.setText(num+"");
                    } catch (NumberFormatException e) {
                        // Text that is not a number, such as a lone ".", resets num to 0, so
                        // confirm is refused until valid input is entered.
                        num = 0;
                        tv_num.setText("0");
                    }
                } else {
                    _money = 0;
                    tv_num.setText("0");

                }

            }
        });
    }

    public CwDialog showDialog(){
        show();
        Window dialogWindow =getWindow();
        // The content view is set after show(), so the window exists and uses the inflated layout
        // from then on.
        dialogWindow.setContentView(dialogView);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount=0.6f;//弹出对话框时后面背景为黑色
        // The width is 80% of the display width, so a 1080-pixel screen gives 864.
        lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth()*0.8);//设置宽
        dialogWindow.setAttributes(lp);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.sure_btn:
                // A zero count only shows a toast and leaves the dialog open. Any other count
                // needs setSureListener to have been called, since the listener is used without a
                // null check.
                if (num==0){
                    Tools.ShowToast(context,"请输入重量",false);
                }else {
                    sureListener.onsure(num);
                    dismiss();
                }
                break;
        }
    }
    public SureListener sureListener;
    public void setSureListener(SureListener listener){
        this.sureListener=listener;
    }
    public interface SureListener{
        void onsure(int num);
    }
}
