/*
 * Shows an invoice-amount keypad dialog anchored to the bottom of the screen, prefilled with money
 * and capped by maxfapiaoMoney. The constructor stores the values and calls initDialog, which
 * builds the window and wires every key. The custom number keys edit the EditText's text directly,
 * and the delete key trims it. OK validates the text, passes the amount and the print-QR switch
 * state to the listener, then dismisses. All input state lives in the EditText text, so each
 * handler re-reads it instead of keeping its own copy.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.utils.ToastUtils;

public class InputFaPiaoDialog extends Dialog {

    private EditText tvInputAmount;
    private Switch switchPrintQR;
    /**
     * Upper bound checked on OK: an amount equal to it is accepted, and only larger ones are
     * refused.
     */
    private double maxfapiaoMoney;
    private double fapiaoMoney;
    private OnFapiaoInputListener listener;
    /**
     * Never changed in the shown code, so the switch always starts unchecked.
     */
    private boolean isChecked = false;
    private Context mContext;

    public interface OnFapiaoInputListener {
        void onFapiaoInputConfirmed(double amount, boolean isChecked);
    }

    public InputFaPiaoDialog(Context context, double money, double maxfapiaoMoney, OnFapiaoInputListener fapiaoInputListener) {
        super(context);
        mContext = context;
        this.maxfapiaoMoney = maxfapiaoMoney;
        this.fapiaoMoney = money;
        this.listener = fapiaoInputListener;
        // Runs during construction, so views and listeners exist before the caller can show the
        // dialog.
        initDialog();
    }

    private void initDialog() {
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_newfapiao, null);
        setContentView(view);

        // 设置窗口大小和动画
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.BottomDialogStyle;
            window.setAttributes(params);
            // The transparent window background lets the layout's own background show, full width
            // at the screen bottom.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // 初始化UI组件
        switchPrintQR = view.findViewById(R.id.switch_print_qr);
        switchPrintQR.setChecked(isChecked);
        tvInputAmount = view.findViewById(R.id.et_money);
        TextView btnCancel = view.findViewById(R.id.btn_13);
        TextView btnOk = view.findViewById(R.id.btn_14);

        // 设置默认值
        tvInputAmount.setText(String.valueOf(fapiaoMoney));
        // String.valueOf on a double always has a decimal point, so 25 shows as "25.0". Selecting
        // all of it makes the first key press replace the prefilled text rather than append to it.
        tvInputAmount.setSelection(0, tvInputAmount.getText().length());

        // 处理数字键点击
        int[] numberBtnIds = {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
                R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8,
                R.id.btn_9, R.id.btn_10, R.id.btn_11};

        // Each key appends its own label text, so the layout decides which button is the decimal
        // point; ids not found are skipped.
        for (int id : numberBtnIds) {
            TextView numBtn = view.findViewById(id);
            if (numBtn != null) {
                numBtn.setOnClickListener(v -> {
                    String currentStr = tvInputAmount.getText().toString();
                    String clickedNumStr = ((TextView) v).getText().toString();

                    // A whole-text selection, as in the initial state, is replaced by the key, so
                    // pressing 8 over "25.0" gives "8".
                    if (tvInputAmount.hasSelection() && tvInputAmount.getSelectionStart() == 0
                            && tvInputAmount.getSelectionEnd() == currentStr.length()) {
                        tvInputAmount.setText(clickedNumStr);
                    } else if (currentStr.equals("0")) {
                        // A lone "0" is replaced rather than extended, avoiding "07". This check
                        // runs before the point check, so pressing the point key on "0" leaves
                        // just ".", which OK rejects.
                        tvInputAmount.setText(clickedNumStr);
                    } else if (clickedNumStr.equals(".")) {
                        if (!currentStr.contains(".")) {
                            tvInputAmount.setText(currentStr + ".");
                        }
                    } else if (currentStr.contains(".")) {
                        // Counts digits after the point: "12.3" has 1, so 4 gives "12.34"; "12.34"
                        // has 2, so further digits are ignored.
                        int decimalPlaces = currentStr.substring(currentStr.indexOf('.') + 1).length();
                        if (decimalPlaces < 2) {
                            tvInputAmount.setText(currentStr + clickedNumStr);
                        }
                    } else {
                        tvInputAmount.setText(currentStr + clickedNumStr);
                    }
                    // Moving the caret to the end also clears any selection, so later keys append.
                    tvInputAmount.setSelection(tvInputAmount.getText().length());
                });
            }
        }

        // 退格键
        TextView btnDelete = view.findViewById(R.id.btn_12);
        btnDelete.setOnClickListener(v -> {
            String currentStr = tvInputAmount.getText().toString();
            if (currentStr.length() > 0) {
                String result = currentStr.substring(0, currentStr.length() - 1);
                tvInputAmount.setText(result);
            }
            // Deleting the last character leaves "", which becomes "0" again, e.g. "5" turns into
            // "0" and the next digit replaces it.
            if (TextUtils.isEmpty(tvInputAmount.getText().toString())) {
                tvInputAmount.setText("0");
            }
            tvInputAmount.setSelection(tvInputAmount.getText().length());
        });

        // 确认按钮
        btnOk.setOnClickListener(v -> {
            String amountStr = tvInputAmount.getText().toString();
            // A lone point cannot be parsed, so it is caught here with its own message rather than
            // reaching the catch.
            if (!TextUtils.isEmpty(amountStr) && !amountStr.equals(".")) {
                try {
                    // 处理金额格式
                    String formatStr = formatDecimalValue(amountStr);
                    double amount = Double.parseDouble(formatStr);
                    boolean checked = switchPrintQR.isChecked();

                    // Both checks must pass, in this order, before the listener runs and the
                    // dialog closes; either failure leaves the dialog open with the text
                    // unchanged.
                    if (amount > maxfapiaoMoney) {
                        ToastUtils.show("输入的金额不能大于当前订单金额");
                        return;
                    }

                    // Text such as "0.00" parses to 0.0 and is refused here.
                    if (amount == 0) {
                        ToastUtils.show("发票金额不能为0!");
                        return;
                    }

                    if (listener != null) {
                        listener.onFapiaoInputConfirmed(amount, checked);
                    }
                    dismiss();
                } catch (NumberFormatException e) {
                    // Reached if the text still isn't a number, for example with more than one
                    // point, which formatDecimalValue leaves as it is.
                    ToastUtils.show("输入的金额格式不正确");
                }
            } else {
                ToastUtils.show("请输入有效的金额");
            }
        });

        // 取消按钮
        btnCancel.setOnClickListener(v -> dismiss());
    }

    /**
     * 格式化小数值，确保小数点后不超过两位
     */
    private String formatDecimalValue(String value) {
        if (value.contains(".")) {
            // The -1 limit keeps a trailing empty part, so "12." splits into two parts, stays
            // "12." and parses as 12.0. Text with two or more points yields more than two parts
            // and is returned unchanged.
            String[] parts = value.split("\\.", -1);
            if (parts.length == 2) {
                String intPart = parts[0];
                String decimalPart = parts[1];
                // Truncates rather than rounds: "12.345" becomes "12.34".
                if (decimalPart.length() > 2) {
                    decimalPart = decimalPart.substring(0, 2);
                }
                value = intPart + "." + decimalPart;
            }
        }
        return value;
    }
}
