/*
 * Fetches order data for ZT_ID from the GetZtOrderInfo SOAP method and delivers it as a key-value
 * map through a Callback. getOrderInfo calls the service on the calling thread, while
 * asynOrderInfo runs it in an AsyncTask behind a loading dialog; both parse with initjx and log
 * with convertostr. The callback gets the map, or no arguments when there is no reply to parse or
 * parsing fails.
 */
package com.pellatra.jiesuan;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.pellatra.andex.Callback;
import com.pellatra.andex.Utils;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;

import java.util.HashMap;

public class GetZtOrderInfo {
    private String OrderInfo;
    private Callback<Object> callback;
    private Context context;
    private String ZT_ID;
    /**
     * Built once from SharedData.ip and port at construction; later changes to those do not reach
     * an existing instance.
     */
    public String WEB_SERVICE_Order = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
    private Dialog Pdlg;

    public GetZtOrderInfo(Context context, String zt_id, Callback<Object> callback) {
        this.ZT_ID = zt_id;
        this.context = context;

        this.callback = callback;
        // Sets the static MyLogger.DEBUG flag, shared by every user of MyLogger.
        MyLogger.DEBUG = true;
    }

    void getOrderInfo() {
        Object o = null;
        try {
            o = WebServiceTool.callWebservice(WEB_SERVICE_Order, "GetOrderInfoByZT", new String[]{"zhuotaiid"}, ZT_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // OrderInfo is replaced only on a non-null reply, so a failed call on a reused instance
        // keeps the earlier reply.
        if (o != null)
            OrderInfo = o.toString();
        // If OrderInfo is still null, initjx fails inside its try and calls callback.invoke() with
        // no arguments.
        initjx();
        if (OrderInfo != null)
            convertostr(OrderInfo);
    }

    void asynOrderInfo() {
        new GetOrderInfoAsyn().execute();
    }

    class GetOrderInfoAsyn extends AsyncTask<String, String, String> {
        private Object op;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Reuses a loading dialog left from an earlier run if one exists.
            if (Pdlg != null) {
                if (!Pdlg.isShowing())
                    Pdlg.show();
            } else {
                Pdlg = CreatDialog.createLoadingDialog(context, "\u52a0\u8f7d\u6570\u636e\u4e2d\u00b7\u00b7\u00b7\u00b7");
                Pdlg.show();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                op = WebServiceTool.callWebservice(WEB_SERVICE_Order, "GetOrderInfoByZT", new String[]{"zhuotaiid"}, ZT_ID);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reply reaches onPostExecute through the op field, not the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            Pdlg.dismiss();
            Pdlg = null;
            if (op != null)
                OrderInfo = op.toString();
            // An empty reply skips parsing and calls the callback with no arguments.
            if (Utils.isEmpty(OrderInfo)) {
                callback.invoke();
            } else {
                initjx();
                convertostr(OrderInfo);
            }

        }
    }

    void initjx() {
        try {
            HashMap<String, String> temp = new HashMap<>();
            // Parses key=value&key=value: "a=1&b=2&c" gives {a=1, b=2}, skipping the part without
            // '='; "a=b=c" keeps a=b, and a repeated key keeps its last value. Text made only of
            // '&' splits into an empty array and takes the no-argument branch.
            String[] info1 = OrderInfo.split("&");
            if (info1.length > 0) {
                for (String zt : info1) {
                    String[] info2 = zt.split("=");
                    if (info2.length > 1)
                        temp.put(info2[0], info2[1]);
                }
                callback.invoke(temp);
            } else
                callback.invoke();
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.invoke();
        }

    }

    void convertostr(String orderInfo) {
        // Logs the reply with each pair on its own line.
        MyLogger.showLogWithLineNum(5,"\u7ed3\u7b97\u4fe1\u606f" + orderInfo.replace("&", "\n"));
    }
}
