/*
 * Fetches one desk's details from the GetZhuoTaiInfo web service off the UI thread and passes the
 * parsed Desk to a caller-supplied callback. One shared instance is kept, and its context is
 * replaced on every getInstance call, so the loading dialog and failure toast use whichever
 * context was passed most recently. asynZt starts a GetZtInfo task: onPreExecute shows the loading
 * dialog, doInBackground calls the service and converts the reply, and onPostExecute dismisses the
 * dialog, then either invokes the callback or shows a failure toast.
 */
package com.pellatra.order;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.pellatra.andex.Callback;
import com.pellatra.entity.Desk;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;

public class GetDeskStatus {
    private static volatile GetDeskStatus instance;

    private Dialog pdlg;
    private Context context;
    /**
     * Built once, when the instance is constructed, from SharedData.ip and SharedData.port as they
     * are at that moment; later changes to those values are not seen by this instance.
     */
    private String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/BaseService.asmx";

    private GetDeskStatus(Context context) {
        this.context = context;
    }

    public static GetDeskStatus getInstance(Context context) {
        if (instance == null) {
            synchronized (GetDeskStatus.class) {
                GetDeskStatus temp = new GetDeskStatus(context);
                instance = temp;
            }
        }
        // Runs on every call, not just the first, so a task started afterwards attaches its dialog
        // and toast to the caller's current context.
        instance.context = context;
        return instance;
    }

    public void asynZt(Callback<Desk> callback, String ZT_ID) {
        new GetZtInfo(callback, ZT_ID).execute();
    }

    class GetZtInfo extends AsyncTask<Void, Void, Void> {
        private Callback<Desk> callback;
        private Desk desk;
        private String ZT_ID;

        public GetZtInfo(Callback<Desk> callback, String ZT_ID) {
            this.callback = callback;
            this.ZT_ID = ZT_ID;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Passes ZT_ID as the single "id" parameter; a null reply leaves desk null.
                Object result = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetZhuoTaiInfo", new String[]{"id"}, ZT_ID);
                if (result != null) {
                    desk = WebServiceTool.toObject(result, Desk.class);
                }
            } catch (Exception e) {
                // A failed call or conversion leaves desk null, so onPostExecute ends in the
                // failure toast rather than the callback.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = CreatDialog.createLoadingDialog(context, "加载桌台信息中····");
            pdlg.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before branching, so it closes on both success and failure.
            pdlg.dismiss();
            if (desk != null) {
                callback.invoke(desk);
            } else {
                CommonTool.showtoast(context, "获取桌台信息失败，请重试");
            }
        }
    }
}
