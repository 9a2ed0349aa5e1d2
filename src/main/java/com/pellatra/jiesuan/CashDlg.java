/*
 * Shows a modal keypad dialog for entering a discount amount and hands an accepted amount back
 * through SureListener. The constructor parses the JSON list of YmModel entries and builds and
 * shows the dialog at once, using the last entry's limits. Grid keys edit the text field, and the
 * confirm button checks the amount against two caps before calling the listener and dismissing.
 * setSureListener has to be called before the user confirms, otherwise an accepted amount only
 * closes the dialog.
 */
package com.pellatra.jiesuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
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
import com.pellatra.model.YmModel;
import com.pellatra.newadapter.CashAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CashDlg {
    public Activity context;
    private AlertDialog alertDlg;
    private String[] buttonNames = new String[]{"1", "2", "3", "\u5220", "4", "5", "6", ".", "7", "8", "9", "0", "20", "50", "100", "\u6e05\u7a7a"};
    private EditText edtCashMoney;
    /**
     * Order total, shown in the title and used to turn the percentage limit into an amount;
     * needPayMoney is a second upper bound on the entered amount.
     */
    private double totlamonety;
    private double needPayMoney;
    private GridView gvCash;
    private YmModel ymModel;
    private List<YmModel> ymModelList;
    /**
     * Initial field text, so the dialog opens showing "0.0".
     */
    private double ymmoney = 0;
    public SureListener sureListener;

    public CashDlg(Activity context, double totlamonety, double hxMoney, String youmianInfo) {
        this.context = context;
        this.needPayMoney = hxMoney;
        this.totlamonety = totlamonety;
        Gson gson = new Gson();
        ymModelList = gson.fromJson(youmianInfo,new TypeToken<List<YmModel>>() {
        }.getType());
        Log.d("CashDlg:", "ymModel:" + ymModelList.toString());
        init();
    }

    /**
     * Keeps only the last list element; an empty list leaves ymModel null and init returns before
     * creating the dialog, so alertDlg stays null.
     */
    void init() {
        for (YmModel model :
                ymModelList) {
            ymModel = model;
        }
        if (ymModel == null)
            return;
        alertDlg = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = context.getLayoutInflater();
        alertDlg.setView(inflater.inflate(R.layout.dialog_cash, null));
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.show();
        // Window attributes are set after show(), once the dialog window exists: width is the
        // device width less 30dp, height wraps content, dimming is 0.6.
        WindowManager.LayoutParams wm = alertDlg.getWindow().getAttributes();
        wm.width = Tools.getDeviceWidth(context) - Tools.dip2px(context, 30);
        wm.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wm.dimAmount = 0.6f;
        Window window = alertDlg.getWindow();
        window.setAttributes(wm);
        alertDlg.getWindow().setContentView(R.layout.dialog_cash);
        window.setGravity(Gravity.CENTER);

        edtCashMoney = (EditText) window.findViewById(R.id.edtCashMoney);
        edtCashMoney.setText("" + ymmoney);
        // Selecting all lets the first digit key replace the initial value instead of appending to
        // it.
        edtCashMoney.selectAll();
        TextView txtCashTotal = (TextView) window.findViewById(R.id.txtCashTotal);
        txtCashTotal.setText("\u603b\u91d1\u989d" + "\uffe5" + Tools.formatMoneyString(totlamonety));
        ImageView imgCancel = (ImageView) window.findViewById(R.id.imgCancelCash);
        imgCancel.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.close));
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
            }
        });
        Button btnConfirm = (Button) window.findViewById(R.id.btnCashConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a rapid repeat tap so the listener is not fired twice.
                if (Tools.isFastDoubleClick())
                    return;

                double youhuiMoney = 0;
                try {
                    // Unparseable text, including an empty field, shows a toast and leaves the
                    // dialog open.
                    youhuiMoney = Double.parseDouble(edtCashMoney.getText().toString());
                    youhuiMoney = Tools.formatMoney(youhuiMoney);
                } catch (Exception ex) {
                    Tools.ShowToast(context, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u91d1\u989d", false);
                    ErrorLog.writeLog("CashDlg getOrderItems", ex);
                    return;
                }
                List<Double> list = new ArrayList<>();
                // The cap is the smaller of the fixed amount and the percentage of the total: with
                // YouMian 30, YouMianBiLi 10 and total 200, the second value is 10*200*0.01 = 20,
                // so min is 20.
                list.add(Double.valueOf(ymModel.getYouMian()));
                list.add(Double.valueOf(ymModel.getYouMianBiLi()*totlamonety*0.01));
                Double min = Collections.min(list);
                Logger.w("CashDlg"+min);
                // With min 20 and needPayMoney 15, entering 18 is refused by the second test while
                // 15 passes both.
                if (youhuiMoney>min||youhuiMoney>needPayMoney) {
                    CommonTool.showtoast(context, "\u4f18\u514d\u91d1\u989d\u8fc7\u5927\uff01");
                } else {
                    if (sureListener != null) {
                        sureListener.onsure(youhuiMoney);
                    }
                    alertDlg.dismiss();
                }
            }
        });

        gvCash = (GridView) window.findViewById(R.id.gvCash);
        CashAdapter adapter = new CashAdapter(context, buttonNames, null);
        gvCash.setAdapter(adapter);
        gvCash.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keys are matched by label text, so buttonNames and these cases must change
                // together.
                switch (buttonNames[position]) {
                    // This label drops the last character; an empty field is left as is.
                    case "\u5220":
                        if (edtCashMoney.getText().toString().length() > 0)
                            edtCashMoney.setText(edtCashMoney.getText().toString().
                                    substring(0, edtCashMoney.getText().toString().length() - 1));
                        break;
                    case "\u6e05\u7a7a":
                        edtCashMoney.setText("");
                        break;
                    // Quick-amount keys replace the whole text rather than append.
                    case "20":
                    case "50":
                    case "100":
                        edtCashMoney.setText(buttonNames[position]);
                        break;
                    // A second decimal point is ignored.
                    case ".":
                        if (!edtCashMoney.getText().toString().contains("."))
                            edtCashMoney.setText(edtCashMoney.getText().toString() + ".");
                        break;
                    default:
                        try {
                            // If the whole text is selected, as right after opening, the digit
                            // replaces it; otherwise it is appended, and a leading "." first
                            // becomes "0.", so ".5" then 3 gives "0.53".
                            if (edtCashMoney.getSelectionStart() == 0 &&
                                    edtCashMoney.getSelectionEnd() == edtCashMoney.getText().toString().length())
                                edtCashMoney.setText(buttonNames[position]);
                            else {
                                if (edtCashMoney.getText().toString().startsWith("."))
                                    edtCashMoney.setText("0" + edtCashMoney.getText().toString());
                                edtCashMoney.setText(edtCashMoney.getText().toString() + buttonNames[position]);
                            }
                        } catch (Exception ex) {
                            ErrorLog.writeLog("CashDlg init()", ex);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Re-shows the dialog after a dismiss; init has already shown it once.
     */
    public void show() {
        alertDlg.show();
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    /**
     * Receives the formatted amount once it passes both caps.
     */
    public interface SureListener {
        void onsure(double cashmoney);
    }
}
