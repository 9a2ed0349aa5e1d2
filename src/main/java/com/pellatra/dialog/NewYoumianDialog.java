/*
 * Shows a bottom-anchored keypad dialog for entering an amount against a total. The constructor
 * parses ymlist with Gson into YmModel entries, and initDialog keeps the last one as the source of
 * two caps. Confirming parses the typed text and rounds it with Tools.formatMoney. The amount is
 * rejected with a toast when it exceeds the smaller cap or needPayMoney; otherwise it goes to
 * OnConfirmListener before dismissing.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.Tools;
import com.pellatra.model.YmModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewYoumianDialog extends Dialog {
    private double needPayMoney = 0;
    private double totlamonety = 0;
    private OnConfirmListener listener;
    private YmModel ymModel;
    private List<YmModel> ymModelList;
    private EditText etMoney;
    /**
     * Never changed, so the field always opens showing 0.0.
     */
    private double ymmoney = 0.00;
    private Context context;
    public NewYoumianDialog(Context context,
                            double totlamount,
                            double money, String ymlist, OnConfirmListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.needPayMoney = money;
        this.totlamonety = totlamount;
        Gson gson = new Gson();
        // ymlist must be a JSON array of YmModel objects; the log line below calls toString on the
        // parsed list.
        ymModelList = gson.fromJson(ymlist,
                new TypeToken<List<YmModel>>() {}.getType());
        Log.d("CashDlg:", "ymModel:" + ymModelList.toString());
        initDialog();
    }

    private void initDialog() {
        // Leaves ymModel as the last element and ignores earlier ones. With an empty list ymModel
        // stays null, and initDialog returns before any view is built.
        for (YmModel m : ymModelList) {
            this.ymModel = m;
        }

        if (ymModel == null) {
            return;
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_newyoumian, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.BottomDialogStyle;
            dialogWindow.setAttributes(layoutParams);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }


        TextView tv_title;

        tv_title = view.findViewById(R.id.tv_title);
        etMoney = view.findViewById(R.id.et_money);
        TextView tv_cancel;
        TextView tv_confirm;
        TextView btn_1;
        TextView btn_2;
        TextView btn_3;
        TextView btn_4;
        TextView btn_5;
        TextView btn_6;
        TextView btn_7;
        TextView btn_8;
        TextView btn_9;
        TextView btn_10;
        TextView btn_11;
        TextView btn_12;
        TextView btn_13;
        TextView btn_14;
        TextView btn_15;
        TextView btn_16;

        tv_cancel = view.findViewById(R.id.btn_17);
        tv_confirm = view.findViewById(R.id.btn_18);

        // The initial "0.0" is fully selected, which setNumClick treats as replace, so tapping 5
        // first gives "5" rather than "0.05".
        etMoney.setText("" + ymmoney);
        etMoney.selectAll();
        tv_title.setText("总金额￥" + Tools.formatMoneyString(totlamonety));


        btn_1 = view.findViewById(R.id.btn_1);
        btn_2 = view.findViewById(R.id.btn_2);
        btn_3 = view.findViewById(R.id.btn_3);
        btn_4 = view.findViewById(R.id.btn_4);
        btn_5 = view.findViewById(R.id.btn_5);
        btn_6 = view.findViewById(R.id.btn_6);
        btn_7 = view.findViewById(R.id.btn_7);
        btn_8 = view.findViewById(R.id.btn_8);
        btn_9 = view.findViewById(R.id.btn_9);
        btn_10 = view.findViewById(R.id.btn_10);
        btn_11 = view.findViewById(R.id.btn_11);
        btn_12 = view.findViewById(R.id.btn_12);
        btn_13 = view.findViewById(R.id.btn_13);
        btn_14 = view.findViewById(R.id.btn_14);
        btn_15 = view.findViewById(R.id.btn_15);
        btn_16 = view.findViewById(R.id.btn_16);
        // Mapping by ID: btn_1 to btn_3 and btn_5 to btn_7 are 1 to 6, btn_8 is the point, and
        // btn_9 to btn_12 are 7, 8, 9 and 0. btn_4 deletes, btn_13 to btn_15 are presets, btn_16
        // clears, and btn_17 and btn_18 cancel and confirm.
        setNumClick(btn_1, "1");
        setNumClick(btn_2, "2");
        setNumClick(btn_3, "3");
        setNumClick(btn_5, "4");
        setNumClick(btn_6, "5");
        setNumClick(btn_7, "6");
        setNumClick(btn_8, ".");
        setNumClick(btn_9, "7");
        setNumClick(btn_10, "8");
        setNumClick(btn_11, "9");
        setNumClick(btn_12, "0");
        // Drops the last character; an empty field is left alone.
        btn_4.setOnClickListener(v -> {
            if (etMoney.getText().toString().length() > 0) {
                etMoney.setText(etMoney.getText().toString().substring(0, etMoney.getText().toString().length() - 1));
            }
        });

        btn_16.setOnClickListener(v -> {
            etMoney.setText("");
        });
        btn_13.setOnClickListener(v -> {
            etMoney.setText("20");
        });
        btn_14.setOnClickListener(v -> {
            etMoney.setText("50");
        });
        btn_15.setOnClickListener(v -> {
            etMoney.setText("100");
        });
        tv_cancel.setOnClickListener(v -> dismiss());
        tv_confirm.setOnClickListener(v -> {
            if (listener != null) {
                // A rapid second tap returns here without dismissing.
                if (Tools.isFastDoubleClick()) {
                    return;
                }

                double ymm = 0;
                try {
                    // Empty or non-numeric text lands in the catch, which shows a toast, writes a
                    // log entry and keeps the dialog open.
                    ymm = Tools.formatMoney(Double.parseDouble(etMoney.getText().toString()));

                } catch (Exception e) {
                    CommonTool.showtoast(context,"请输入正确的金额");
                    ErrorLog.writeLog("CashDlg getOrderItems", e);
                    return;
                }
                // The cap is the smaller of getYouMian and getYouMianBiLi percent of the total.
                // Example: getYouMian 30, ratio 10 and total 200 give a cap of 20, so 25 is
                // rejected. With needPayMoney 15, an input of 18 is rejected too.
                List<Double> m = new ArrayList<>();
                m.add((double) ymModel.getYouMian());
                m.add(ymModel.getYouMianBiLi() * totlamonety * 0.01);
                double min = Collections.min(m);
                Logger.w("CashDlg" + min);
                if (ymm > min || ymm > needPayMoney) {

                    CommonTool.showtoast(context,"优免金额过大！");
                    return;
                }

                if (listener != null) {
                    listener.onConfirm(ymm);
                }
            }


            // Reached after a valid amount, or at once when no listener was given, in which case
            // nothing is checked.
            dismiss();
        });
    }


    /**
     * Appends a digit, or a point only when none is present. A digit replaces the text when all of
     * it is selected. Otherwise a leading point gets a 0 first, so "." then 5 becomes "0.5".
     */
    private void setNumClick(TextView button, String s) {
        button.setOnClickListener(v -> {
            if (".".equals(s)) {
                if (!etMoney.getText().toString().contains(".")) {
                    etMoney.setText(etMoney.getText().toString() + ".");
                }
            } else {
                if (etMoney.getSelectionStart() == 0 &&
                        etMoney.getSelectionEnd() == etMoney.getText().toString().length()) {
                    etMoney.setText(s);
                    return;
                }
                if (etMoney.getText().toString().startsWith(".")) {
                    etMoney.setText("0" + etMoney.getText().toString());
                }
                etMoney.setText(etMoney.getText().toString() + s);
            }
        });
    }


    public interface OnConfirmListener {
        void onConfirm(double ymmoney);
    }

    /**
     * Lets a caller implement only onInputConfirmed, because the default onConfirm forwards the
     * amount to it.
     */
    public interface OnInputConfirmedListener extends OnConfirmListener {
        void onInputConfirmed(double money);

        default void onConfirm(double ymmoney) { onInputConfirmed(ymmoney); }
    }
}
