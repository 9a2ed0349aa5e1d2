package com.pellatra.order;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.events.CommentEvent;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已点菜Activity
 */
public class YiDianCai extends BaseActivity implements View.OnClickListener, RequestFlagListener {
    SimpleDialog sdlg;
    /**
     * All tasks share this field. Each onPreExecute overwrites it, so a dismiss closes the most
     * recently created dialog.
     */
    Dialog pDialog;

    public String deskId = "";
    String deskName;

    private String orderId = "";   //订单Id
    String yd_id;                  //预定id
    int deskStatus;                //台桌状态

    TextView hyinfo;

    Use we = new Use();

    String Order_ZtId;            //订单的主台Id


    /***
     * 查询预定的菜
     */
    class RequestReservation1 extends AsyncTask<String, String, Info> {
        /**
         * The URL is built when the task is constructed. Changes to SharedData.ip or port made
         * later do not affect a task that already exists.
         */
        public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/YuDingService.asmx";

        JSONArray jdeskResev;
        String yd_guid = null;

        public RequestReservation1(String yd_guid) {
            this.yd_guid = yd_guid;
        }

        @Override
        protected Info doInBackground(String... strings) {
            Info info = new Info();
            try {
                Object r = WebServiceTool.callWebservice(WEB_SERVICE_YUDING, "ListYudingDishes", new String[]{"md_id", "yd_id"}, Constants.MD_ID, yd_guid);
                // When the service answers with the string "anyType{}" the array stays null, so
                // onPostExecute reports that there are no reserved dishes instead of failing.
                if (!r.toString().equals("anyType{}")) {
                    jdeskResev = new JSONArray(r.toString());
                }
                // An empty body marks success. onPostExecute treats only the exact body "异常" as a
                // failed request.
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "加载预定的菜········");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Info info) {
            pDialog.dismiss();
            // The desk status is set to 3 before the result is checked, so it is set even when the
            // request failed.
            deskStatus = 3;
            if (info.getBody().equals("异常")) {
                CommonTool.showtoast(context, "数据异常");
                sdlg.showConfirmDialog("取预定菜异常，需要重新获取吗？", new String[]{}, new SimpleDialog.DialogCallback() {
                    @Override
                    public void onPositive(Object data) {
                        // An AsyncTask instance can run only once, so a retry builds a new task.
                        new RequestReservation1(yd_guid).execute();
                    }
                });
            } else if (jdeskResev == null) {
                CommonTool.showtoast(context, "没有预定菜品");
            } else {
                JSONArray jjj = new JSONArray();
                for (int i = 0; i < jdeskResev.length(); i++) {
                    JSONObject item = (JSONObject) jdeskResev.opt(i);
                    try {
                        // Only sub-dishes that have both a parent dish id and a combo id go into
                        // SharedData.yddish. If an item lacks either key, getString throws, and
                        // that item is skipped.
                        if (!item.getString("ParentYDDish_ID").equals("") && !item.getString("Scomb_ID").equals("")) {
                            jjj.put(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SharedData.yddish = null;
                SharedData.yddish = jjj;
                // The merge gets the full reserved list, not just the filtered sub-dishes held in
                // SharedData.yddish.
                loadLocalOrderAndMerge(jdeskResev);
                init();
            }
        }
    }

    /**
     * 请求预定的菜
     */
    class RequertYuDingDish extends AsyncTask<String, String, String> {
        public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/YuDingService.asmx";
        Object op;

        JSONArray YdDishs = new JSONArray();//所有预定菜
        JSONArray NowDeskDish = new JSONArray();//当前桌台预定菜品

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The zt_id argument is empty, so the dishes of every desk under this reservation
                // come back. The filtering by desk happens below.
                op = WebServiceTool.callWebservice(WEB_SERVICE_YUDING, "ListYudingDishesByZTID", new String[]{"yd_id", "zt_id"}, yd_id, "");
                if (op != null) {
                    //所有预定菜品
                    upWriteErrorCode(deskName + "全部预定菜品" + op.toString());
                    YdDishs = new JSONArray(op.toString());

                    //选取当前桌台或子台的预定菜品
                    for (int i = 0; i < YdDishs.length(); i++) {
                        JSONObject jsonObject = YdDishs.getJSONObject(i);
                        String zt = jsonObject.getString("ZT_ID");
                        // contains is a substring test, so a ZT_ID that names several desks also
                        // matches. A dish with an empty ZT_ID counts as belonging to this desk.
                        if (zt.contains(deskId) || Utils.isEmpty(zt)) {
                            NowDeskDish.put(jsonObject);
                        }
                    }

                    upWriteErrorCode(deskName + "当前桌台预定菜品" + NowDeskDish.toString());

                    JSONArray jjj = new JSONArray();
                    for (int i = 0; i < NowDeskDish.length(); i++) {
                        JSONObject item = (JSONObject) NowDeskDish.opt(i);
                        // A missing key here jumps to the outer catch. SharedData.yddish then
                        // keeps its previous value, but op is non-null, so the merge still runs
                        // with whatever NowDeskDish collected.
                        if (!item.getString("ParentYDDish_ID").equals("") && !item.getString("Scomb_ID").equals("")) {
                            jjj.put(item);
                        }
                    }
                    SharedData.yddish = null;
                    SharedData.yddish = jjj;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            // A retry is offered only when the call returned null. A reply that fails to parse
            // still goes on to the merge.
            if (op == null) {
                sdlg.showConfirmDialog("取预定菜异常，需要重新获取吗？", new String[]{}, new SimpleDialog.DialogCallback() {
                    @Override
                    public void onPositive(Object data) {
                        new RequertYuDingDish().execute();
                    }
                });
            } else {
                we.getChain().cutoff(loadLocalOrderAndMerge(NowDeskDish));
                // The full reservation list is passed, not NowDeskDish. AddOtherDesk skips the
                // current desk, whose dishes were just merged.
                new AddOtherDesk(YdDishs).execute();//给其余预点的台桌在JSON文件里添加预点的菜
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "加载预定菜品");
            pDialog.show();
        }
    }


    /**
     * 取系统订单
     */
    class RequestOrder extends AsyncTask<String, String, String> {
        Object op;
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/BaseService.asmx";
        JSONArray jOrderList = new JSONArray();
        boolean ishebing;

        public RequestOrder(boolean ishebing) {
            this.ishebing = ishebing;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                op = RemoteTool.callRemote(context, "GetYiSongOrderZhuoTaiDish", new String[]{deskId});

                if (op != null) {
                    jOrderList = new JSONArray(op.toString());
                    // SharedData.sddish is replaced only when the call returned something.
                    SharedData.sddish=jOrderList;
                    Logger.w("系统订单—111—" + jOrderList.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // This task creates no dialog of its own, so pDialog may still be null or left over
            // from an earlier task.
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (op == null) {
                RefershWifi();
                CommonTool.showtoast(context, "没有查到订单，请重试");
            } else {
                // Only the first element is read for the main desk id, order id and member name.
                if (jOrderList.length() != 0) {
                    try {
                        JSONObject obj = (JSONObject) jOrderList.get(0);
                        if (obj.has("orderztid")) {
                            Order_ZtId = obj.getString("orderztid");
                            orderId = obj.optString("orderid");  //订单Id
                            EventBus.getDefault().post(new CommentEvent(orderId,912));
                            requestMemberInfo();
                        }
                        if (obj.has("HY_Name")) {
                            MenuTabActivity.hy_name = obj.getString("HY_Name");    //会员名称
                            if (!Utils.isEmpty(MenuTabActivity.hy_name)) {
                                hyinfo.setVisibility(View.VISIBLE);
                                hyinfo.setText("会员: " + MenuTabActivity.hy_name);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The merge runs even when the list is empty or parsing failed, so the view is
                // still rebuilt from local data.
                we.getChain().cutoff(loadLocalOrderAndMerge(jOrderList));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * Appends a text to the error log off the UI thread. Failures are only printed.
     */
    class WriteErrorCode extends AsyncTask<String, String, String> {

        private String sjson;

        public WriteErrorCode(String sjson) {
            this.sjson = sjson;
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                MyErrorFile myErrorFile = MyErrorFile.getInstance(context);
                // Each entry is keyed by the current date followed by the file's error code.
                myErrorFile.appendLog(sjson, DateUtils.getDateNew() + myErrorFile.getErrorCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Carries the outcome of RequestReservation1 as a string: "" means success and "异常" means
     * failure.
     */
    class Info {
        private String body;

        public String getBody() {

            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "body='" + body + '\'' +
                    '}';
        }
    }

    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_yidian_cai")) {
                updateOrderListView(false);
            }
        }
    }

    /**
     * 给其余预点的台桌在JSON文件里添加预点的菜
     */
    class AddOtherDesk extends AsyncTask<String, String, String> {
        private JSONArray YdDishs;

        public AddOtherDesk(JSONArray ydDishs) {
            this.YdDishs = ydDishs;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // MereID is a comma-separated list of desk ids. Every other desk receives the same
                // full reservation list.
                String[] OtherDesk = MenuTabActivity.MereID.split(",");
                for (int i = 0; i < OtherDesk.length; i++) {
                    String xx = OtherDesk[i];
                    if (!xx.equals(deskId)) {
                        saveYdDish(xx, YdDishs);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }
}
