/*
 * Keeps a running total in accumulator, the pending operator, and a newEntry flag, while the
 * number being typed lives only in the display text. Every button goes through press, which parses
 * the display: digit, point and delete keys edit that text, and operator and equals keys fold it
 * into the total. Operators have no precedence: 2 + 3 × 4 = gives 20, because 2 + 3 becomes 5
 * before × is pressed. C resets all three fields.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * A pocket calculator: digits, + - × ÷ worked left to right, "=" shows the result and "确定"
 * hands the shown number to the SureListener and closes.
 */
public class CalculatorDialog extends Dialog {
    private static final String[] KEYS = {"7", "8", "9", "÷", "4", "5", "6", "×", "1", "2", "3", "-",
            "0", ".", "=", "+", "C", "←", "确定"};
    private final TextView display;
    private SureListener sureListener;
    private BigDecimal accumulator;
    private String operator;
    /**
     * True right after an operator, equals or C, so the next digit starts a new number instead of
     * appending.
     */
    private boolean newEntry = true;

    public interface SureListener {
        void onsure(String text);
    }

    public CalculatorDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        display = new TextView(context);
        display.setGravity(Gravity.END);
        display.setTextSize(28);
        display.setPadding(24, 24, 24, 24);
        display.setText("0");
        root.addView(display);
        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(4);
        for (final String key : KEYS) {
            Button button = new Button(context);
            button.setText(key);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(key);
                }
            });
            keys.addView(button);
        }
        root.addView(keys);
        setContentView(root);
        setTitle("计算器");
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public CalculatorDialog showDialog() {
        show();
        return this;
    }

    private void press(String key) {
        String shown = display.getText().toString();
        // Anything that is not a number, such as the error text, is treated as 0, so every branch
        // below works on a numeric string.
        if (!shown.matches("-?[0-9.]+")) {
            shown = "0";
        }
        if (key.matches("[0-9]")) {
            // A lone leading 0 is replaced rather than kept, so 0 then 5 shows 5, not 05.
            display.setText(newEntry || shown.equals("0") ? key : shown + key);
            newEntry = false;
        } else if (key.equals(".")) {
            if (newEntry) {
                display.setText("0.");
            } else if (!shown.contains(".")) {
                display.setText(shown + ".");
            }
            newEntry = false;
        } else if (key.equals("←")) {
            // Deleting the last digit, or pressing delete right after an operator, shows 0 rather
            // than an empty display.
            display.setText(newEntry || shown.length() <= 1 ? "0" : shown.substring(0, shown.length() - 1));
        } else if (key.equals("C")) {
            display.setText("0");
            accumulator = null;
            operator = null;
            newEntry = true;
        } else if (key.equals("确定")) {
            if (sureListener != null) {
                // Passes the display as read at the top of press, so after an error the listener
                // receives 0. A pending operation is not worked out first: 2 + 3 then confirm
                // passes 3.
                sureListener.onsure(shown);
            }
            dismiss();
        } else {
            // An operator or "=": the pending operation is worked out first.
            if (!newEntry || accumulator == null) {
                // Reached when a number was typed since the last operator, or when there is no
                // total yet; pressing + then × skips this and only swaps the operator below.
                BigDecimal entry = new BigDecimal(shown);
                // Without a pending operator, the entry simply becomes the total, as for the first
                // number or a number typed after =.
                accumulator = accumulator == null || operator == null ? entry : apply(accumulator, operator, entry);
                // Null comes only from apply on division by zero; the operator is cleared and the
                // total stays null, so the next number starts fresh.
                if (accumulator == null) {
                    display.setText("错误");
                    operator = null;
                    newEntry = true;
                    return;
                }
                // stripTrailingZeros drops the padding from division, so 1 ÷ 4 is 0.25000000
                // internally and shows 0.25; toPlainString keeps 100 from showing as 1E+2.
                display.setText(accumulator.stripTrailingZeros().toPlainString());
            }
            // = leaves no pending operator, so the shown result becomes the starting total for the
            // next operator.
            operator = key.equals("=") ? null : key;
            newEntry = true;
        }
    }

    /**
     * Null for a division by zero.
     */
    private static BigDecimal apply(BigDecimal a, String op, BigDecimal b) {
        switch (op) {
            case "+":
                return a.add(b);
            case "-":
                return a.subtract(b);
            case "×":
                return a.multiply(b);
            default:
                // Division keeps 8 decimal places, rounding half up: 2 ÷ 3 gives 0.66666667.
                return b.signum() == 0 ? null : a.divide(b, 8, BigDecimal.ROUND_HALF_UP);
        }
    }
}
