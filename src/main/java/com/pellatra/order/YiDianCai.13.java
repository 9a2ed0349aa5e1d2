package com.pellatra.order;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.entity.Desk;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.newentity.BaseZhuoTai;
import com.orhanobut.logger.Logger;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点菜列表页面
 */
public class YiDianCai extends BaseActivity implements View.OnClickListener,
        RequestFlagListener {
    private ImageView imagebing;
    String Order_ZtId;
    String deskName;
    Dialog pDialog;

    LocalOrder localOrder;
    public String deskId = "";// 桌台标识
    TextView title;// 餐桌名称显示
    String deskpeople;
    int people;// 选择的人数
    int deskStatus;
    /**
     * Passed to Submit when a table is opened. It stays 0 unless it is set elsewhere.
     */
    int TiHuan = 0;
    SimpleDialog sdlg;

    /**
     * body is "" after a completed call and "异常" after an exception. onPostExecute checks for that
     * marker.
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

    /**
     * 主台并台，如果桌台状态是空台，则调用开台方法
     */
    class BingTai extends AsyncTask<String, String, String> {
        private Object btobject, KaiTaiByMobile;
        /**
         * The service address is built when the task is created, so later changes to ip or port do
         * not affect this run.
         */
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
        String DeskIDintent = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "并台操作中····");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The merge list is the copied desk ids followed by this desk, joined by commas.
                // For example, "A1" and "B2" give "A1,B2". An empty "copydesk" value gives ",B2".
                DeskIDintent = localOrder.prefs.getString("copydesk", "") + "," + deskId;
                // 空桌直接开台，并台
                if (deskStatus == 1) {
                    String mothed = "KaiTaiByMobile";
                    String[] param = new String[]{"MD_ID", "TMLC_ID", "zhuotai_ids", "peoplenum", "operatorid", "zhandian"};
                    KaiTaiByMobile = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, mothed, param, Constants.MD_ID, "", deskId, deskpeople, SharedData.operatorId, "Android");
                    if (!Utils.isEmpty(KaiTaiByMobile)) {
                        // 开台成功 将deskStatus改为已开台
                        deskStatus = 3;
                        MenuTabActivity.deskStatus = deskStatus;
                        // 并台
                        btobject = WebServiceTool.callWebservice(
                                WEB_SERVICE_ORDER, "MergeTable", new String[]{
                                        "tableids", "mdid", "operatorid",
                                        "operatorname"}, DeskIDintent,
                                Constants.MD_ID, SharedData.operatorId,
                                Share.operatorName);
                    }
                    //就餐中直接并台
                } else {
                    btobject = WebServiceTool.callWebservice(
                            WEB_SERVICE_ORDER, "MergeTable", new String[]{
                                    "tableids", "mdid", "operatorid",
                                    "operatorname"}, DeskIDintent,
                            Constants.MD_ID, SharedData.operatorId,
                            Share.operatorName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // A null btobject covers a thrown exception, a failed open and an empty reply alike.
            // The retry checks Wi-Fi and then starts a new task, because an AsyncTask instance can
            // run only once.
            if (btobject == null) {
                sdlg.showConfirmDialog("并台失败，确定重试吗", new String[0], new SimpleDialog.DialogCallback() {
                    @Override
                    public void onPositive(Object data) {
                        if (!CommonTool.isWifiOK(context)) {
                            CommonTool.showtoast(context, "网络连接不正常，请检查网络");
                            return;
                        }
                        new BingTai().execute();
                    }
                });
                return;
            }
            // parseBoolean is true only for "true", ignoring case. Every other reply counts as a
            // failed merge.
            boolean isTrue = Boolean.parseBoolean(btobject.toString());
            if (isTrue) {
                showInfoDialog("并台成功");
                // The tab activity keeps the full comma-joined id list of the merged tables.
                MenuTabActivity.MereID = DeskIDintent;
                title.setText(getZtNameByID() + "(" + deskpeople + ")");
                imagebing.setVisibility(View.VISIBLE);
            } else {
                sdlg.showConfirmDialog("并台失败，确定重试吗", new String[0], new SimpleDialog.DialogCallback() {
                    @Override
                    public void onPositive(Object data) {
                        if (!CommonTool.isWifiOK(context)) {
                            CommonTool.showtoast(context, "网络连接不正常，请检查网络");
                            return;
                        }
                        new BingTai().execute();
                    }
                });
            }
        }
    }

    /**
     * 黏贴的是订单中 列表
     */
    class Niantie extends AsyncTask<String, String, String> {
        JSONArray AlldishArray = new JSONArray();
        JSONArray DishItems = new JSONArray();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "黏贴数据中····");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Both paste tasks read the copied items from the "allcopy" preference as a JSON
                // array. An empty or malformed value throws here, so nothing is pasted, but
                // onPostExecute still dismisses the dialog and calls init().
                AlldishArray = new JSONArray(localOrder.prefs.getString("allcopy", "").toString());
                DishItems = localOrder.getJsonOrderItems(deskId);
                // A desk with no items just gets the copied items appended. Otherwise the desk's
                // existing items are appended after the copied ones, the desk's preference entry
                // is cleared, and the combined list is added again. The final order is copied
                // items first, then the earlier ones.
                if (DishItems.length() == 0) {
                    for (int i = 0; i < AlldishArray.length(); i++) {
                        JSONObject obj = (JSONObject) AlldishArray.get(i);
                        localOrder.addJsonOrderItem(deskId, obj);
                    }
                } else {
                    for (int i = 0; i < DishItems.length(); i++) {
                        JSONObject dishitme = (JSONObject) DishItems.get(i);
                        AlldishArray.put(dishitme);
                    }
                    // commit writes the removal synchronously, before the items are added again.
                    localOrder.prefs.edit().remove(deskId).commit();
                    DishItems = null;

                    for (int i = 0; i < AlldishArray.length(); i++) {
                        JSONObject obj = (JSONObject) AlldishArray.get(i);
                        localOrder.addJsonOrderItem(deskId, obj);
                    }
                }
                localOrder.saveJsonOrderInfo1(deskId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            init();
        }
    }

    /**
     * 黏贴复制的菜品，菜品guid重新生成
     */
    class NiantieNew extends AsyncTask<String, String, String> {
        JSONArray AlldishArray = new JSONArray();
        JSONArray DishItems = new JSONArray();
        boolean ishebing = false;

        public NiantieNew(boolean booleanExtra) {
            ishebing = booleanExtra;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "黏贴数据中····");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                AlldishArray = new JSONArray(localOrder.prefs.getString("allcopy", "").toString());
                for (int i = 0; i < AlldishArray.length(); i++) {
                    JSONObject dishitme = (JSONObject) AlldishArray.get(i);
                    // ifadddish 为 1 的菜品跳过
                    if (dishitme.getInt("ifadddish") == 1) {
                        continue;
                    }
                    // Each pasted item gets a fresh dishguid so it never shares one with the
                    // copied source. getStringGuid sees the old and new guid before the overwrite.
                    // Earlier entries in AlldishArray already hold their new dishguid, because put
                    // changes the same objects the array holds.
                    String oldguid = dishitme.getString("dishguid");
                    String newguid = CommonTool.NewGuid();
                    //正常菜品
                    String adddishguid = "";
                    // Only items with ifadddish 0 get an adddishguid from getStringGuid. Any other
                    // value except 1 (which is skipped above) is saved with an empty adddishguid.
                    if (dishitme.getInt("ifadddish") == 0) {
                        adddishguid = getStringGuid(oldguid, newguid, AlldishArray);
                    }
                    dishitme.put("dishguid", newguid);
                    dishitme.put("adddishguid", adddishguid);
                    localOrder.addJsonOrderItem(deskId, dishitme);
                }
                localOrder.saveJsonOrderInfo1(deskId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            init();
            // The merge is started only after the paste has been saved and the list reloaded, so
            // it runs after the paste, never alongside it.
            if (ishebing) {
                new BingTai().execute();
            }
        }
    }

    /**
     * 获取桌台订单信息，并更新桌台人数
     */
    class GetOrderInfoByZt extends AsyncTask<String, String, Info> {
        public String WEB_SERVICE_Order = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
        String orderinfo = "";
        String[] listinfo;
        int people;
        Object ztinfo;

        public GetOrderInfoByZt(int people) {
            this.people = people;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "获取桌台信息···");
            pDialog.show();
        }

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                String[] param = new String[]{deskId};
                ztinfo = RemoteTool.callRemote(context, "GetOrderInfoByZT", param);
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "访问异常");
            } else {
                if (ztinfo != null) {
                    try {
                        orderinfo = ztinfo.toString();
                        if (orderinfo != null || !orderinfo.equals("")) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            // The reply is parsed as key=value pairs joined by '&'. For example,
                            // "OrderZhuoTai_ID=7&PeopleNum=4" gives two map entries. A reply with
                            // fewer than two pairs counts as a failure. Pairs with no value are
                            // dropped, and "a=b=c" stores only a→b.
                            listinfo = orderinfo.split("&");
                            if (listinfo.length > 1) {
                                for (String str : listinfo) {
                                    String[] tmp = str.split("=");
                                    if (tmp.length > 1) {
                                        map.put(tmp[0], tmp[1]);
                                    }
                                }
                                if (map.get("OrderZhuoTai_ID") != null || !(map.get("OrderZhuoTai_ID")).equals("")) { //有订单Id
                                    Order_ZtId = map.get("OrderZhuoTai_ID").toString();
                                    // The people count given to the constructor is sent with the
                                    // order-table id found in the reply.
                                    new UpdateZtPeople(people).execute();
                                }
                            } else {
                                CommonTool.showtoast(context, "获取信息失败");
                            }
                        }
                    } catch (Exception e) {
                        CommonTool.showtoast(context, "操作失败");
                        e.printStackTrace();
                    }
                } else {
                    CommonTool.showtoast(context, "操作失败");
                }
            }
        }
    }

    /**
     * 获取使用会员价可优惠的金额
     */
    class GetHuiYuanPrice extends AsyncTask<String, String, Info> {
        public String WEB_SERVICE_Order = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
        String orderinfo = "";
        String[] listinfo;

        Object ztinfo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "获取会员价信息···");
            pDialog.show();
        }

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                // Unlike GetOrderInfoByZt, this goes straight to the web service, and "zhuotaiid"
                // is the parameter name with deskId as its value.
                String[] param = new String[]{"zhuotaiid"};
                ztinfo = WebServiceTool.callWebservice(WEB_SERVICE_Order, "GetOrderInfoByZT", param, deskId);
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "访问异常");
            } else {
                // A reply of "anyType{}" counts as failure and only shows a toast.
                if (!ztinfo.equals("anyType{}")) {
                    try {
                        orderinfo = ztinfo.toString();
                        if (orderinfo != null || !orderinfo.equals("")) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            listinfo = orderinfo.split("&");
                            if (listinfo.length > 1) {
                                for (String str : listinfo) {
                                    String[] tmp = str.split("=");
                                    if (tmp.length > 1) {
                                        map.put(tmp[0], tmp[1]);
                                    }
                                }
                                if (map.get("VIPZKmoney") != null || !(map.get("VIPZKmoney")).equals("")) {
                                    // 取反符号，得到优惠金额
                                    String vipZkMoney = map.get("VIPZKmoney");
                                    if (vipZkMoney.contains("-")) {
                                        vipZkMoney = map.get("VIPZKmoney").replace("-", "");
                                    } else {
                                        vipZkMoney = "-" + map.get("VIPZKmoney");

                                    }
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    String text = df.format(Double.parseDouble(vipZkMoney));
                                    sdlg.showInfoDialog("使用会员价可优惠" + text + "\n此结果仅供参考，具体优惠以前台结算为准");
                                }
                            } else {
                                CommonTool.showtoast(context, "获取信息失败");
                            }
                        }
                    } catch (Exception e) {
                        CommonTool.showtoast(context, "操作失败");
                        e.printStackTrace();
                    }
                } else {
                    CommonTool.showtoast(context, "操作失败");
                }
            }
        }
    }

    /**
     * 刷新桌台状态
     */
    class GetZtStatus extends AsyncTask<String, String, String> {
        private Object ZtStatus;
        String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/BaseService.asmx";
        private Desk deskinfo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "刷新桌台状态中");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                ZtStatus = RemoteTool.callRemote(context, "GetZhuoTaiInfo", new String[]{deskId});
                if (ZtStatus != null) {
                    String str = ZtStatus.toString();
                    deskinfo = (Desk) RemoteTool.toObject(str, BaseZhuoTai.class, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // deskinfo stays null when the call throws or returns null.
            if (deskinfo == null) {
                CommonTool.showtoast(context, "获取桌台状态失败，请重试");
                return;
            }
            // Server code 2 maps to local status 3 (opened), and 0 maps to 1 (empty). A code-0
            // table with a non-empty Memo_3 is shown as reserved and deskStatus is left unchanged.
            // Any other code changes nothing and shows no dialog.
            if (deskinfo.ZT_OrderInfo == 2) {
                // 已开台
                deskStatus = 3;
                showInfoDialog(deskinfo.ZT_Name + ":桌台状态为已开台");
                return;
            }
            if (deskinfo.ZT_OrderInfo == 0) {
                // 空台
                if (!deskinfo.Memo_3.equals("")) {
                    showInfoDialog(deskinfo.ZT_Name + ":桌台状态为 预定");
                } else {
                    deskStatus = 1;
                    showInfoDialog(deskinfo.ZT_Name + ":桌台状态为空台");
                }
                return;
            }
        }
    }

    /**
     * 开空桌，状态是空闲并不是预定的开台
     */
    public class KaiTaiByKongzuo extends
            AsyncTask<String, String, Info> {
        String orderId = null;
        String kt_people = null;
        String kt_deskId = null;
        String kt_TmlcId = null;
        String kt_method = "KaiTaiByMobile";
        String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";

        boolean isprint;

        public KaiTaiByKongzuo(String people, String deskId, String tmlcId, boolean isprint) {
            this.kt_people = people;
            this.kt_deskId = deskId;
            this.kt_TmlcId = tmlcId;
            this.isprint = isprint;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "正在开台······");
            pDialog.show();
        }

        @Override
        public Info doInBackground(String... params) {
            Info info = new Info();
            try {
                // 获取开台orderId
                String[] param = new String[]{kt_TmlcId, kt_deskId, kt_people,
                        SharedData.operatorId};
                String id = RemoteTool.callRemote(context, kt_method, param);
                // orderId stays null when the call fails or returns null. In either case
                // onPostExecute reports a failed open.
                if (id != null && id != "") {
                    orderId = id.toString();
                }
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
                MyLogger.showLogWithLineNum(5, e.toString());
            }
            return info;
        }

        @Override
        public void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (orderId != null) {
                // 桌台状态改为已开台
                deskStatus = 3;
                // The open time is local time in the form yyyy/MM/dd HH:mm:ss and is stored as
                // Order_Time in the cached table list.
                String zt_id_js_time = Tools.dateFormat(new Date(),
                        "yyyy/MM/dd HH:mm:ss");
                Logger.w("zt_id_js_time:" + zt_id_js_time);
                // The cached table list is updated in place so it shows this table as opened
                // without fetching it again. ZT_OrderInfo 2 is the same open code that GetZtStatus
                // reads. The loop does not stop at the first match, so every entry with this ZT_ID
                // is updated.
                for (int i = 0; i < SharedData.Allzt.length(); i++) {
                    try {
                        JSONObject objzt = (JSONObject) SharedData.Allzt.get(i);
                        if (objzt.getString("ZT_ID").equals(kt_deskId)) {
                            objzt.put("ZT_OrderInfo", 2);
                            objzt.put("PeopleNum", kt_people);
                            objzt.put("Order_Time", zt_id_js_time); /// 开台时间
                            objzt.put("Operator_Id", SharedData.operatorId); // 服务员id
                            SharedData.Allzt.put(i, objzt);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                CommonTool.showtoast(context, "开台成功");
                MenuTabActivity.deskStatus = deskStatus;
                // The setting is read as a string with a default of false. When it is true, the
                // order goes to the settlement dialog. Otherwise it is submitted with a new print
                // number and TiHuan.
                boolean isSendJieSuan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(YiDianCai.this, "isSendJieSuan", false));
                //如果立即推送前台 则需要进行决台提交
                if (isSendJieSuan) {
                    // This uses the activity's deskId and deskName, not the kt_deskId passed to
                    // this task.
                    jiesuanDialog(deskId, deskName);
                } else {
                    String printnum = SharedData.getguid();
                    new Submit(printnum, isprint).execute(TiHuan);
                }
            } else {
                CommonTool.showtoast(context,
                        "开台异常,请重新开台");
                return;
            }
        }
    }
}
