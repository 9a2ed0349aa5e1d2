/*
 * Shows a bottom-anchored cash-payment dialog with its own numeric keypad: the received amount is
 * typed into one field and the change due is shown live. The constructor builds the dialog,
 * pre-fills the field with the amount due and selects all of it, so the first keypad press
 * replaces that text instead of adding to it. Keypad taps, the text watcher and confirm all work
 * on the same EditText. On confirm, a settlement request is sent through MyHttpUtil and the dialog
 * closes at once; show() and hide() only open and dismiss it.
 */
package com.pellatra.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.lib.CommonTool;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.utils.ToastUtils;

import java.util.UUID;

public class Dialog_CashPayment implements TextWatcher, View.OnClickListener {

    Activity context;
    private TextView btn_cash_ok;
    private TextView btn_cash_cancel;
    private TextView tv_cash_needMoney;
    private TextView tv_cash_Givechang;
    private EditText editText;
    private double needMoney;
    private String orderUid;
    private final AlertDialog alertDialog;

    private final String settlementWayUID;
    private String zt_id;

    /**
     * The amount due is rounded by CommonTool.formatMoneyString and then parsed back, so the
     * change math and the underpayment check use the same value the dialog displays.
     */
    public Dialog_CashPayment(Activity acticity,double needmoney,String orderUid, String settlementWayUID,String zt_id)
    {
        this.context=acticity;
        this.needMoney=Double.parseDouble(CommonTool.formatMoneyString(needmoney));
        this.orderUid=orderUid;
        this.zt_id=zt_id;

        this.settlementWayUID = settlementWayUID;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cashpayment_view, null);
        alertDialog = (new AlertDialog.Builder(context)).setView(view).create();
        Window window = alertDialog.getWindow();
        // The window is set to full width with bottom gravity and a transparent background, so the
        // inflated layout appears as a sheet sliding up from the bottom.
        if (window != null){
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.BOTTOM;
            attributes.windowAnimations= R.style.BottomDialogStyle;
            window.setAttributes(attributes);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        editText = (EditText) view.findViewById(R.id.et_cash_Receivables);
        // The watcher is attached before the change label is looked up, but it first fires at the
        // setText below, which runs after tv_cash_Givechang is assigned. Moving that setText above
        // the lookup would make onTextChanged hit a null label.
        editText.addTextChangedListener(this);

        tv_cash_needMoney = (TextView) view.findViewById(R.id.tv_cash_needMoney);
        tv_cash_Givechang = (TextView) view.findViewById(R.id.tv_cash_Givechang);
        tv_cash_needMoney.setText("¥"+ CommonTool.formatMoneyString(needmoney));

        btn_cash_ok = (TextView) view.findViewById(R.id.btn_cash_ok);
        btn_cash_cancel = (TextView) view.findViewById(R.id.btn_cash_cancel);

        btn_cash_ok.setOnClickListener(this);
        btn_cash_cancel.setOnClickListener(this);


        // On API 21 and above the system keyboard is kept from opening on focus, because the
        // keypad buttons below supply all input.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
        }
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();


        // Pre-filling and selecting all makes checkIsSelectAll true, so the first digit tapped
        // replaces the suggested amount.
        editText.setText(CommonTool.formatMoneyString(needmoney));
        editText.selectAll();
        //设置软键盘
        btn0 = (TextView) view.findViewById(R.id.button0);
        btn0.setOnClickListener(this);
        btn1 = (TextView) view.findViewById(R.id.button1);
        btn1.setOnClickListener(this);
        btn2 = (TextView) view.findViewById(R.id.button2);
        btn2.setOnClickListener(this);
        btn3 = (TextView) view.findViewById(R.id.button3);
        btn3.setOnClickListener(this);
        btn4 = (TextView) view.findViewById(R.id.button4);
        btn4.setOnClickListener(this);
        btn5 = (TextView) view.findViewById(R.id.button5);
        btn5.setOnClickListener(this);
        btn6 = (TextView) view.findViewById(R.id.button6);
        btn6.setOnClickListener(this);
        btn7 = (TextView) view.findViewById(R.id.button7);
        btn7.setOnClickListener(this);
        btn8 = (TextView) view.findViewById(R.id.button8);
        btn8.setOnClickListener(this);
        btn9 = (TextView) view.findViewById(R.id.button9);
        btn9.setOnClickListener(this);
        btndian = (TextView) view.findViewById(R.id.buttondian);
        btndian.setOnClickListener(this);
        btndel = (TextView) view.findViewById(R.id.buttondelect);
        btndel.setOnClickListener(this);
    }

    private TextView btn0;
    private TextView btn1;
    private TextView btn2;
    private TextView btn3;
    private TextView btn4;
    private TextView btn5;
    private TextView btn6;
    private TextView btn7;
    private TextView btn8;
    private TextView btn9;
    private TextView btndian;
    private TextView btndel;

    public void show() {
        if (!alertDialog.isShowing() && alertDialog != null) {
            alertDialog.show();
        }
    }

    public void hide() {
        if (alertDialog.isShowing() && alertDialog != null) {
            alertDialog.dismiss();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String string = s.toString();
        if (string.isEmpty()
                ) {
            tv_cash_Givechang.setText("￥0.0元");
        } else {
            // Change is the received amount minus the rounded amount due. For example, 100
            // received against 80 due shows 20. If less than the due amount is typed, the result
            // is negative.
            double needPayMoney = Double.parseDouble(string);//收款金额
            tv_cash_Givechang.setText("¥" + CommonTool.formatMoneyString(needPayMoney - needMoney));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cash_cancel:
                hide();
                break;
            case R.id.btn_cash_ok:
                //现金支付
                String trim = editText.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtils.show("请输入收款金额");
                    return;
                }



                Double needPayMoney = Double.parseDouble(trim);
                if ("".equals(trim)) {
                    editText.setError("请输入收款金额");
                } else {



                    btn_cash_ok.setText("正在结算...");
                    btn_cash_ok.setEnabled(false);
                    btn_cash_ok.setBackgroundResource(R.drawable.btn_huise_bg);


                    // Each confirm tap creates a new random UUID as the settlement id.
                    String jiesuanuid = UUID.randomUUID().toString();

                    // If less than the due amount was received, the request carries the received
                    // amount and the combination-pay flag. Otherwise it carries the due amount and
                    // the normal flag. With 80 due, typing 50 takes the first branch with 50, and
                    // typing 100 takes the second with 80. The raw typed text is passed in both
                    // cases.
                    if (needPayMoney < needMoney){//实收小于应收时不打印
                        new MyHttpUtil(context).addJieSuanNoPrint(orderUid, 3,
                                jiesuanuid, needPayMoney, null,
                                null, trim, settlementWayUID,
                                MyHttpUtil.FLAG_PAY_JIESUAN_FROM_COMBINATIONPAY,zt_id,null);
                    } else {
                        new MyHttpUtil(context).addJieSuan(orderUid, 3,
                                jiesuanuid, needMoney, null,
                                null, trim, settlementWayUID,
                                MyHttpUtil.FLAG_PAY_JIESUAN_FROM,zt_id,null);

                    }


                    // The dialog closes right after the request is issued; it does not wait for
                    // the request to finish. The OK button stays disabled with its in-progress
                    // label on this instance.
                    hide();
                }
                break;
            // Same as edinput("0"), written out inline.
            case R.id.button0:
                if (checkIsSelectAll()) {
                    editText.setText("0");
                    editText.setSelection(editText.getText().length());
                } else {
                    editText.append("0");
                }
                break;
            case R.id.button1:
                edinput("1");
                break;
            case R.id.button2:
                edinput("2");
                break;
            case R.id.button3:
                edinput("3");
                break;
            case R.id.button4:
                edinput("4");
                break;
            case R.id.button5:
                edinput("5");
                break;
            case R.id.button6:
                edinput("6");
                break;
            case R.id.button7:
                edinput("7");
                break;
            case R.id.button8:
                edinput("8");
                break;
            case R.id.button9:
                edinput("9");
                break;
            // If everything is selected, the field is cleared. Otherwise one character is removed
            // from the end of the text, whatever the cursor position.
            case R.id.buttondelect:
                if (checkIsSelectAll()) {
                    editText.setText("");
                } else {
                    if (editText.getText().length() > 0) {
                        editText.getText().delete(editText.getText().length() - 1, editText.getText().length());
                    }
                }
                break;
            // If everything is selected, a tapped point becomes "0." so the value still parses.
            // Otherwise a dot is appended only to non-empty text without one: "12" becomes "12.",
            // while "12.5" and "" are left unchanged.
            case R.id.buttondian:
                if (checkIsSelectAll()) {
                    editText.setText("0.");
                    editText.setSelection(editText.getText().length());
                } else {
                    if (!TextUtils.isEmpty(editText.getText().toString())) {
                        if (!editText.getText().toString().contains(".")) {
                            editText.append(".");
                        }
                    }

                }
                break;
        }
    }

    /**
     * A digit replaces the whole text when all of it is selected, then moves the cursor to the
     * end. After that, later taps append. For example, tapping 5 on the pre-filled amount gives
     * "5" with the cursor at 1, so the next 0 gives "50".
     */
    private void edinput(String s) {
        if (checkIsSelectAll()) {
            editText.setText(s);
            editText.setSelection(editText.getText().length());
        } else {
            editText.append(s);
        }
    }

    /**
     * Returns true when the selection runs from 0 to the text length. An empty field with the
     * cursor at 0 also counts, so a tap there goes through setText.
     */
    public boolean checkIsSelectAll() {
        Editable text = editText.getText();
        if (text != null) {
            int k1 = Selection.getSelectionStart(text);
            int k2 = Selection.getSelectionEnd(text);
            if (k1 == 0 && k2 == text.length()) {
                return true;
            }
        }
        return false;
    }
}
