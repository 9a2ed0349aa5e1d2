/*
 * Bottom dialog with a numeric keypad for entering a quantity and picking one of three types.
 * Confirm parses the text as an int and passes it, with the type, to OnInputListener. The
 * prefilled number starts fully selected, so the first key press replaces it. The three radio
 * buttons are kept exclusive by hand: each click clears all of them through setUI, checks itself
 * and stores 1, 2 or 3 in type. Cancel only dismisses, without calling the listener.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.lib.CommonTool;

public class NewGuqingDialog extends Dialog {

    private Context mContext;
    private EditText tvNum;
    public NewGuqingDialog.OnInputListener listener;

    private String num;
    private boolean isChecked = false;
    private double maxfapiaoMoney;
    private RadioButton rb1, rb2, rb3;
    /**
     * Matches rb1, which is checked at start, so confirming without touching a radio button sends
     * 1.
     */
    int type = 1;

    public NewGuqingDialog(Context context, String num, NewGuqingDialog.OnInputListener listener) {
        super(context);
        this.mContext = context;
        this.num = num;
        this.listener = listener;
        initDialog();
    }


    /**
     * 初始化对话框
     */
    private void initDialog() {

        // 去掉对话框标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 加载布局
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_newguqing, null);
        setContentView(dialogView);

        // 设置对话框窗口属性
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.BottomDialogStyle;

            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        tvNum = dialogView.findViewById(R.id.et_num);

        rb1 = (RadioButton) dialogView.findViewById(R.id.rb1);
        rb2 = (RadioButton) dialogView.findViewById(R.id.rb2);
        rb3 = (RadioButton) dialogView.findViewById(R.id.rb3);
        TextView btn13 = (TextView) dialogView.findViewById(R.id.btn_13);
        TextView btn14 = (TextView) dialogView.findViewById(R.id.btn_14);

        tvNum.setText(num);
        // Selecting the whole text is what lets the first keypad press take the replace branch
        // below.
        tvNum.setSelection(0, tvNum.getText().length());

        rb1.setChecked(true);
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUI();
                rb1.setChecked(true);
                type = 1;
            }
        });
        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUI();
                rb2.setChecked(true);
                type = 2;

            }
        });
        rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUI();
                rb3.setChecked(true);
                type = 3;

            }
        });

        int[] buttonIds = {
                R.id.btn_1, R.id.btn_2, R.id.btn_3,
                R.id.btn_4, R.id.btn_5, R.id.btn_6,
                R.id.btn_7, R.id.btn_8, R.id.btn_9,
                R.id.btn_10, R.id.btn_11
        };

        // Ids with no view are skipped. Each button appends its own label text.
        for (int id : buttonIds) {
            TextView button = (TextView) dialogView.findViewById(id);
            if (button != null) {
                button.setOnClickListener(v -> {
                    String text = tvNum.getText().toString();
                    String add = ((TextView) v).getText().toString();

                    // When the whole text is selected or the text is "0", the pressed label
                    // replaces it. Otherwise "." is added only once, and at most two digits are
                    // allowed after a point: "12.3" plus "4" gives "12.34", and a further "5" is
                    // dropped.
                    if (tvNum.hasSelection() && tvNum.getSelectionStart() == 0 && tvNum.getSelectionEnd() == text.length()) {
                        tvNum.setText(add);
                    } else if (text.equals("0")) {
                        tvNum.setText(add);
                    } else {
                        if (add.equals(".")) {
                            if (!text.contains(".")) {
                                tvNum.setText(text + ".");
                            }
                        } else {
                            if (text.contains(".")) {
                                String afterDot = text.substring(text.indexOf('.') + 1);
                                if (afterDot.length() < 2) {
                                    tvNum.setText(text + add);
                                }
                            } else {
                                tvNum.setText(text + add);
                            }
                        }
                    }
                    // The cursor moves to the end so the next press is treated as an append, not a
                    // replace.
                    tvNum.setSelection(tvNum.getText().length());
                });
            }
        }

        TextView btn12 = dialogView.findViewById(R.id.btn_12);
        // Backspace removes the last character and turns an empty field into "0", so "7" becomes
        // "0" and the field is never blank.
        btn12.setOnClickListener(v -> {
            String text = tvNum.getText().toString();
            if (text.length() > 0) tvNum.setText(text.substring(0, text.length() - 1));
            if (TextUtils.isEmpty(tvNum.getText().toString())) {
                tvNum.setText("0");
            }
            tvNum.setSelection(tvNum.getText().length());
        });

        //取消
        btn13.setOnClickListener(v -> {
            dismiss();
        });

        // Empty text shows a toast and keeps the dialog open. With no listener set, the dialog
        // simply closes.
        btn14.setOnClickListener(view -> {
            try {
                String numStr = tvNum.getText().toString();
                if (CommonTool.isNull(numStr)) {
                    CommonTool.showtoast(mContext, "输入不能为空");
                    return;
                }
                if (listener != null) {
                    // The text goes through Integer.parseInt. If it is not a valid integer, a
                    // toast is shown and the dialog stays open.
                    listener.sure(Integer.parseInt(numStr), type); // 回调参数
                }
                dismiss();
            } catch (NumberFormatException e) {
                CommonTool.showtoast(mContext, "请输入有效的整数");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void setUI() {
        rb1.setChecked(false);
        rb2.setChecked(false);
        rb3.setChecked(false);
    }

    // 小数部分最多保留两位
    private String formatDecimalValue(String value) {
        // Splits on every point with limit -1 so trailing empty parts stay. "12.345" gives
        // "12.34", "5." stays "5.", and a value with two points yields three parts and is returned
        // unchanged.
        if (value.contains(".")) {
            String[] parts = value.split("\\.", -1);
            if (parts.length == 2) {
                String integerPart = parts[0];
                String decimalPart = parts[1];
                decimalPart = decimalPart.length() > 2 ? decimalPart.substring(0, 2) : decimalPart;
                return integerPart + "." + decimalPart;
            }
        }
        return value;
    }

    public interface OnInputListener {
        void sure(int num, int type);
    }
}
