/*
 * Shows a modal dialog after a cash payment that states the amount received and the change due.
 * The change is payMoney minus needPayMoney; for example, 100 received against 87.5 due shows
 * 12.5. The constructor builds and shows the dialog, and the close button dismisses it.
 */
package com.pellatra.jiesuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.Callback;
import com.pellatra.lib.Tools;

public class ZhaoLingDlg {
    public Activity context;
    private double payMoney, needPayMoney;
    private Callback callback;
    private AlertDialog alertDlg;

    public ZhaoLingDlg(Activity _context, double _payMoney, double _needPayMoney, Callback _callback) {
        this.context = _context;
        this.payMoney = _payMoney;
        this.needPayMoney = _needPayMoney;
        this.callback = _callback;
        init();
    }

    void init() {
        alertDlg = new AlertDialog.Builder(context).create();
        LayoutInflater factory = context.getLayoutInflater();
        View view = factory.inflate(R.layout.dialog_zhao_ling, null);
        alertDlg.setView(view);
        alertDlg.setCanceledOnTouchOutside(false);
        // The dialog becomes visible during construction, before its window is sized and filled.
        alertDlg.show();
        WindowManager.LayoutParams m = alertDlg.getWindow().getAttributes();
        m.width = Tools.getDeviceWidth(context) - Tools.dip2px(context, 30);
        m.height = WindowManager.LayoutParams.WRAP_CONTENT;
        m.dimAmount = 0.6f;
        final Window zlwindow = alertDlg.getWindow();
        zlwindow.setAttributes(m);
        // The window content is replaced with a new copy of the layout, so the labels and button
        // are found through zlwindow.
        zlwindow.setContentView(R.layout.dialog_zhao_ling);
        zlwindow.setGravity(Gravity.CENTER);
        ((TextView) zlwindow.findViewById(R.id.txtZLTitle)).setText("收取" + Tools.formatMoneyString(payMoney) + "元");
        ((TextView) zlwindow.findViewById(R.id.txtZLMoney)).setText("找零" + Tools.formatMoneyString(payMoney - needPayMoney) + "元");

        Button btnZLClose = (Button) zlwindow.findViewById(R.id.btnZLClose);
        btnZLClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rapid repeat taps, as judged by Tools.isFastDoubleClick, are ignored.
                if (Tools.isFastDoubleClick()) {
                    return;
                }

                alertDlg.dismiss();
            }
        });
    }

    /**
     * Redisplays the dialog after it has been dismissed.
     */
    public void show() {
        alertDlg.show();
    }
}
