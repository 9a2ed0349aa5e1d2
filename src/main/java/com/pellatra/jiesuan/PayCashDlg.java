/*
 * Builds a modal dialog that collects the cash amount tendered toward a bill, prefilled with the
 * amount due and fully selected so the first keystroke replaces it. A text watcher resets any
 * typed value above the due amount back to the due amount. The confirm button parses and rounds
 * the field, checks it again against the due amount, passes it to the SureListener, and dismisses
 * the dialog. The constructor already shows the dialog, so setSureListener should be called right
 * after construction; the listener is read only at confirm time.
 */
package com.pellatra.jiesuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.lib.BitmapCache;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.Tools;
import com.pellatra.newadapter.CashAdapter;
import com.orhanobut.logger.Logger;

public class PayCashDlg {
    private EditText edtCashMoney;
    public Activity context;
    /**
     * Amount due; it is the upper bound for any accepted entry and the initial text of the amount
     * field.
     */
    private double needPayMoney;

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public SureListener sureListener;
    private AlertDialog alertDlg;
    private GridView gvCash;
    /**
     * Labels for the sixteen keypad cells in grid order; the item click handler switches on the
     * label at the clicked position, so any label change must match a switch case.
     */
    private String[] buttonNames = {"1", "2", "3", "删", "4", "5", "6", ".", "7", "8", "9", "0", "20", "50", "100", "清空"};

    public PayCashDlg(Activity _context, double needPayMoney) {
        this.context = _context;
        this.needPayMoney = needPayMoney;
        init();
    }

    void init() {
        alertDlg = new AlertDialog.Builder(context).create();
        LayoutInflater factory = context.getLayoutInflater();
        View view = factory.inflate(R.layout.dialog_cash, null);
        alertDlg.setView(view);
        alertDlg.setCanceledOnTouchOutside(false);
        // The dialog is shown here, inside the constructor, before its window is sized and filled;
        // a later call to show() only redisplays it.
        alertDlg.show();
        WindowManager.LayoutParams m = alertDlg.getWindow().getAttributes();
        // Width is the screen width less a 30dp margin; for example, if 30dp converts to 90px on a
        // 1080px screen, the dialog is 990px wide.
        m.width = Tools.getDeviceWidth(context) - Tools.dip2px(context, 30);
        m.height = WindowManager.LayoutParams.WRAP_CONTENT;
        m.dimAmount = 0.6f;
        final Window cashwindow = alertDlg.getWindow();
        cashwindow.setAttributes(m);
        // The window content is replaced with a fresh copy of the layout, so every view below is
        // looked up through cashwindow and not through the inflated view.
        cashwindow.setContentView(R.layout.dialog_cash);
        cashwindow.setGravity(Gravity.CENTER);
        edtCashMoney = (EditText)
                cashwindow.findViewById(R.id.edtCashMoney);
        // String concatenation uses Double.toString, so 10 shows as "10.0", unlike the formatted
        // total label.
        edtCashMoney.setText("" + needPayMoney);
        edtCashMoney.selectAll();
        edtCashMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String payMoney = s.toString();
                // An empty field is allowed while typing and is left alone.
                if (!CommonTool.isNull(payMoney)) {
                    double d_payMoney;
                    try {
                        d_payMoney = Double.parseDouble(payMoney);
                    } catch (NumberFormatException e) {
                        // incomplete input such as "." is not a number yet
                        return;
                    }
                    Logger.w("payMoney:" + d_payMoney);
                    // cap the entered amount at the amount due
                    if (d_payMoney > needPayMoney) {
                        // For example, with 30 due, typing "35" turns the field back into the
                        // formatted 30.
                        edtCashMoney.setText(Tools.formatMoneyString(needPayMoney));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ((TextView) cashwindow.findViewById(R.id.txtCashTotal)).setText("总金额￥" + Tools.formatMoneyString(needPayMoney));
        ImageView close = ((ImageView) cashwindow.findViewById(R.id.imgCancelCash));
        Bitmap bitmapClose = BitmapCache.getInstance().getRawBitmap(R.drawable.close);
        close.setImageBitmap(bitmapClose);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
            }
        });
        Button btnConfirm = ((Button) cashwindow.findViewById(R.id.btnCashConfirm));
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that Tools.isFastDoubleClick reports as a quick repeat is ignored, so
                // onsure is not fired twice for one confirmation.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                double payPrice;
                try {
                    // Empty or partial text such as "." throws here and lands in the catch below,
                    // which shows a toast and logs the error while the dialog stays open. The
                    // comparison uses the rounded value.
                    payPrice = Tools.formatMoney(Double.parseDouble(edtCashMoney.getText().toString()));
                    if (payPrice > needPayMoney) {
                        Tools.ShowToast(context, "输入金额过大", false);
                        return;
                    }
                } catch (Exception e) {
                    Tools.ShowToast(context, "请输入正确的金额", false);
                    ErrorLog.writeLog("CashDlg getOrderItems", e);
                    return;
                }
                // With no listener set, the dialog is still dismissed and the amount is dropped.
                if (sureListener != null) {
                    sureListener.onsure(payPrice);
                }
                alertDlg.dismiss();
            }
        });
        gvCash = (GridView) cashwindow.findViewById(R.id.gvCash);
        // The keypad grid is hidden, so entry goes through the edit field directly.
        gvCash.setVisibility(View.GONE);
        CashAdapter adapter = new CashAdapter(context, buttonNames, null);
        gvCash.setAdapter(adapter);
        gvCash.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                switch (buttonNames[position]) {
                    case "删":
                        if (edtCashMoney.getText().toString().length() > 0) {
                            // Removes the last character; on an empty field it does nothing.
                            edtCashMoney.setText(edtCashMoney.getText().toString().substring(0, edtCashMoney.getText().toString().length() - 1));
                        }
                        break;
                    case "清空":
                        edtCashMoney.setText("");
                        break;
                    case "20":
                    case "50":
                    case "100":
                        // Quick amounts replace the whole text rather than appending to it.
                        edtCashMoney.setText(buttonNames[position]);
                        break;
                    case ".":
                        // Only one decimal point is allowed in the field.
                        if (!edtCashMoney.getText().toString().contains(".")) {
                            edtCashMoney.setText(edtCashMoney.getText().toString() + ".");
                        }
                        break;
                    default:
                        try {
                            // a fully selected text is replaced by the digit, otherwise the digit is appended
                            if (edtCashMoney.getSelectionStart() == 0 && edtCashMoney.getSelectionEnd() == edtCashMoney.getText().toString().length()) {
                                edtCashMoney.setText(buttonNames[position]);
                            } else {
                                // A leading "." gets a "0" put in front before the digit is
                                // appended, so ".5" followed by 0 becomes "0.50".
                                if (edtCashMoney.getText().toString().startsWith(".")) {
                                    edtCashMoney.setText("0" + edtCashMoney.getText().toString());
                                }
                                edtCashMoney.setText(edtCashMoney.getText().toString() + buttonNames[position]);
                            }
                        } catch (Exception e) {
                            ErrorLog.writeLog("CashDlg init()", e);
                        }
                        break;
                }
            }
        });
    }

    public void show() {
        alertDlg.show();
    }

    /**
     * Receives the confirmed amount, rounded by Tools.formatMoney and never above the amount due.
     */
    public interface SureListener {
        void onsure(double payMoney);
    }


}
