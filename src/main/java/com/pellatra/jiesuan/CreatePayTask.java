/*
 * Shows a loading dialog on the UI thread, works out a numeric pay style from the chosen pay
 * manner in the background, and dismisses the dialog when the background step returns. The result
 * passed on is always null. The stored callback, order, money and connection fields are not read
 * by any of the methods here.
 */
package com.pellatra.jiesuan;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.pellatra.lib.CreatDialog;
import com.pellatra.newentity.MyOrderInfo;
import com.bralabex.signala.Connection;

/**
 * 发起支付
 */
public class CreatePayTask extends AsyncTask<Void, Void, String> {

    Dialog pDialog;
    private Activity context;
    private Activity curActivity;
    private JieSuanOptionDlg.E_PAY_MANNER payManner;
    private double payMoney;
    private MyCallBack callback;
    MyOrderInfo myOrderInfo;
    com.bralabex.signala.Connection con = null;

    public CreatePayTask(
            Activity context,
            JieSuanOptionDlg.E_PAY_MANNER payManner,
            double payMoney,
            MyOrderInfo myOrderInfo,
            MyCallBack callBack) {
        // Both context and curActivity hold the same activity; context is the one the loading
        // dialog is built on.
        curActivity = context;
        this.context = context;
        this.payManner = payManner;
        this.payMoney = payMoney;
        this.callback = callBack;
        this.myOrderInfo = myOrderInfo;
    }

    @Override
    protected void onPreExecute() {
        pDialog = CreatDialog.createLoadingDialog(
                context, "正在发起支付······");
        pDialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Maps the two recognised enum constants to 0 and 1. Any other manner keeps -1 and returns
        // early.
        int payStyp = -1;
        if (payManner == JieSuanOptionDlg.E_PAY_MANNER.支付宝) {
            payStyp = 0;
        } else if (payManner == JieSuanOptionDlg.E_PAY_MANNER.微支付) {
            payStyp = 1;
        }
        if (payStyp == -1) {
            return null;
        }
        if (myOrderInfo == null) {
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // pDialog is created in onPreExecute, which AsyncTask runs before doInBackground and
        // onPostExecute when the task is started through execute(), so it is set by the time it is
        // dismissed here.
        pDialog.dismiss();
    }
}
