/*
 * Sends a desk id to the UpdateZhuoTaiOrderInfo web service operation and reports the result
 * through a callback. One shared instance holds the latest context and callback. qingTai stores
 * the id, then an AsyncTask shows a loading dialog, makes the call off the main thread, and
 * dismisses the dialog. It then passes the parsed boolean reply to the callback, or shows a
 * message when no reply came back.
 */
package com.pellatra.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Callback;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;

public class QingTaiTool {

    private Callback<Boolean> callback;
    private Context context;
    private Dialog pdlg;
    private String DeskID;

    private static QingTaiTool instance;

    public QingTaiTool(Context context, Callback<Boolean> callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * One instance is shared; each call replaces its context and callback with the given ones.
     */
    public static QingTaiTool getInstance(Context context, Callback<Boolean> callback) {
        if (null==instance) {
            synchronized (QingTaiTool.class) {
                if (null==instance) {
                    instance = new QingTaiTool(context, callback);
                }
            }
        }
        // This runs on every call, so earlier holders of the instance also get the newest context
        // and callback.
        synchronized (QingTaiTool.class) {
            instance.context = context;
            instance.callback = callback;
        }
        return instance;
    }

    public void qingTai(String DeskId) {
        // The background task reads this field later, so a second call before it runs changes what
        // the first task sends.
        this.DeskID = DeskId;
        new DeskQingTai().execute();
    }

    class DeskQingTai extends AsyncTask<Void, Void, Void> {
        /**
         * The URL is built when the task is created, using the SharedData ip and port at that
         * moment.
         */
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":"
                + SharedData.port + "/webserver/WebService/BaseService.asmx";
        public Object op;

        public DeskQingTai() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String[] attr = new String[]{"zhuotaiid", "orderinfo"};
                //调用WebService
                this.op = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "UpdateZhuoTaiOrderInfo", attr, DeskID, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = CreatDialog.createLoadingDialog(context, "清台中····");
            pdlg.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pdlg.dismiss();
            // op stays null when the call threw, because the exception is only printed. The
            // context must be an Activity here, or the cast fails.
            if (null==this.op) {
                AndroidUtils.MyLogo((Activity) context, "服务器访问失败，请检查服务器是否正常运行");
                return;
            }
            // parseBoolean gives true only for "true" in any letter case: "True" gives true, while
            // "1" gives false.
            boolean flag = Boolean.parseBoolean(this.op.toString());
            if (flag == true) {
                callback.invoke(true);
            } else {
                callback.invoke(false);
            }
        }
    }
}
