package com.pellatra.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.entity.Desk;
import com.pellatra.entity.PreThridCouponInfo;
import com.pellatra.entity.PreThridCouponInfo_Table;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.sqlite.UseDatabase;
import com.raizlabs.android.dbflow.sql.language.Select;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class YiDianCai extends BaseActivity implements View.OnClickListener,
        RequestFlagListener {

    ImageView clear;
    Button lstaocan;
    LocalOrder localOrder;
    SimpleDialog sdlg;

    public String deskId = "";
    String deskName;
    Dialog pDialog;
    Dialog dialog;
    private String orderId = "";
    Use we = new Use();
    int TiHuan = 0;
    private boolean isJieSuan = false;
    private boolean isAddDish = false;
    private boolean isLine = false;
    private String allZhuoTaiid = "";
    /**
     * Carries the outcome of a send task: the body is "" when the task ran to completion or
     * skipped sending, and "异常" when an exception was caught.
     */
    class Info {
        private String body;
        @Override
        public String toString() {
            return "Info{" +
                    "body='" + body + '\'' +
                    '}';
        }
        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }

    /**
     * Sends the current desk's order to the server with "SongDan". The result is left in result,
     * issong and the returned Info for the caller to read.
     */
    class Submit extends AsyncTask<Integer, String, Info> {

        public String WEB_SERVICE_ORDER = "http://"
                + SharedData.ip + ":"
                + SharedData.port + "/webserver/WebService/OrderService.asmx";
        String slh;
        Object op;
        JSONObject result;
        String sjson;
        boolean issong=true;
        boolean isprint;

        public Submit(String slh, boolean isprint) {
            super();
            this.slh = slh;
            this.isprint = isprint;
        }
        // 显示送单加载框
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,
                    "正在送单·········");
            pDialog.show();
            pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.INVISIBLE);
        }

        List<PreThridCouponInfo> preThridCouponInfoList = new ArrayList<>();
        boolean checkCouponCanUsed = true;
        @Override
        protected Info doInBackground(Integer... params) {
            Info info = new Info();
            try {
                // The serial number is stored under deskId + "save" before the remote call. It
                // stays there if the call throws or gets no answer, so a resend can reuse the same
                // serial number.
                String s = deskId + "save";
                localOrder.prefs.edit().putString(s, slh).commit();
                try {

                    JSONObject OrderInfo = localOrder.getJsonOrder(deskId);
                    Log.w("送单数据", "doInBackground: "+OrderInfo.toString());
                    // This is a plain text check on the serialized order. If no "items" appear, no
                    // remote call is made and a local success result with an empty msg is built
                    // instead, with issong set to false.
                    if (OrderInfo.toString().contains("items")){
                        issong = true;
                    }else {
                        //如果没有数据
                        Log.w("送单数据", "没有item不要送单");
                        result = new JSONObject("{"+"\"success\":true,"+"\"msg\":"+"\""+""+"\""+"}");
                        info.setBody("");
                        issong=false;
                        return info;
                    }
                    preThridCouponInfoList = new ArrayList<>();
                    JSONArray orderItems = localOrder
                            .getJsonOrderItems(OrderInfo);
                    for (int i = 0; i < orderItems.length(); i++) {
                        JSONObject orderItem = orderItems.getJSONObject(i);
                        // A coupon record is matched by the exact JSON text of the item. Any
                        // difference in field order or values finds nothing, and that item is
                        // simply not collected.
                        if (orderItem.has("IsPrecoupon")) {
                            PreThridCouponInfo preThridCouponInfo = new Select().from(PreThridCouponInfo.class)
                                    .where(PreThridCouponInfo_Table.addDishInfo.eq(orderItem.toString())).querySingle();
                            if (preThridCouponInfo!=null){
                                preThridCouponInfoList.add(preThridCouponInfo);
                            }
                        }
                    }

                    Boolean isSendJieSuan = Boolean.valueOf(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false)) ;
                    // Narrowing the order to the selected dishes is skipped when the
                    // "isSendJieSuan" setting is on, so the whole order is sent.
                    if (!isSendJieSuan){
                        // With a multi-selection, "items" is replaced by only the selected dishes,
                        // in selection order. A selected main dish (ifadddish "0") is preceded by
                        // all of its add-on dishes (ifadddish "1" whose adddishguid equals the
                        // main dish's guid).
                        if (OdViewAdapter.MulSelectID != null
                                && OdViewAdapter.MulSelectID.size() > 0) {


                            // The items are read again from the store for this desk rather than
                            // taken from OrderInfo.
                            JSONArray olditems = localOrder.getJsonOrderItems(deskId);
                            JSONArray listitem = new JSONArray();
                            for (int i = 0; i < OdViewAdapter.MulSelectID.size(); i++) {
                                for (int j = 0; j < olditems.length(); j++) {

                                    JSONObject oldord = olditems.getJSONObject(j);
                                    String oldid = oldord.getString("dishguid");
                                    String sjson_ifadddish = oldord
                                            .getString("ifadddish");
                                    Log.w("doInBackground", "sjson_ifadddish: " + sjson_ifadddish);
                                    String adddishguid = oldord
                                            .getString("adddishguid");
                                    if (oldid.equals(OdViewAdapter.MulSelectID.get(i))) {

                                        if (sjson_ifadddish.equals("0")) // 主菜，带上它的加菜
                                        {
                                            for (int k = 0; k < olditems.length(); k++) {
                                                JSONObject orditm = olditems
                                                        .getJSONObject(k);
                                                String sjson_ifadddish1 = orditm
                                                        .getString("ifadddish");

                                                if (sjson_ifadddish1
                                                        .equals("1")
                                                        && orditm.getString("adddishguid")
                                                        .equals(oldid)) {
                                                    listitem.put(orditm);
                                                }
                                            }

                                        }
                                        listitem.put(oldord);
                                        // Only the first stored item with a matching dishguid is
                                        // taken for each selected id.
                                        break;
                                    }

                                }
                            }

                            OrderInfo.put("items", listitem);
                        }
                    }

                    if (!Utils.isEmpty(MenuTabActivity.WxOpenID)) {
                        OrderInfo.put("Open_ID", MenuTabActivity.WxOpenID);
                    }

                    // For linked desks, the desk id is replaced by the ids of all linked desks.
                    // These are loaded once and then kept in allZhuoTaiid for later sends.
                    if (isLine) {// 联台时使用全部联台桌台ID
                        if (TextUtils.isEmpty(allZhuoTaiid)) {
                            allZhuoTaiid = SharedData.getAllLineZTId(deskId);
                        }
                        OrderInfo.put("deskId", allZhuoTaiid);
                    }
                    // An orderId is sent only for linked desks.
                    if (!CommonTool.isNull(orderId) && isLine) {
                        OrderInfo.put("orderId", orderId);
                    }
                    // These run after every field has been set and before serialization, so their
                    // changes are what gets sent.
                    checkHasDeskID(OrderInfo);

                    changeItem(OrderInfo);
                    sjson = OrderInfo.toString();

                    MyLogger.showLogWithLineNum(5, "送单" + sjson);
                    Log.w("doInBackground", "sjson: "+sjson );
                    Log.w("doInBackground", "slh: "+slh );

                    // The fourth SongDan argument is the print flag: "1" prints, "2" prints as an
                    // added-dish order, and "0" does not print.
                    if (isprint) {
                        //出单
                        String ischu = "1";

                        if (isAddDish) {
                            ischu = "2";
                        }

                        op = RemoteTool.callRemote(
                                context,
                                "SongDan",
                                new String[] {slh, sjson,
                                        SharedData.operatorId,
                                        ischu });
                    } else {
                        op = RemoteTool.callRemote(
                                context,
                                "SongDan",
                                new String[] {slh, sjson, SharedData.operatorId, "0" });
                    }

                    // If the remote call returns null, this line throws. The task then ends with
                    // body "异常" and result stays unset.
                    result = new JSONObject(op.toString());
                    info.setBody("");
                } catch (Exception e) {
                    info.setBody("异常");
                    ErrorLog.writeLog("Song_Dan_do", e);
                    CommonTool.showtoast(YiDianCai.this, "doInBackground_送单异常，请进入日志查看");
                }
            } catch (Exception ex) {
                info.setBody("异常");
                ErrorLog.writeLog("Song_Dan_do", ex);
                CommonTool.showtoast(YiDianCai.this, "doInBackground_送单异常，请进入日志查看");
            }
            return info;
        }
    }

    AlertDialog customDialog;

    UseDatabase usedatabase;

    class Submit1 extends AsyncTask<Integer, String, Info> {

        public String WEB_SERVICE_ORDER = "http://"
                + SharedData.ip + ":"
                + SharedData.port + "/webserver/WebService/OrderService.asmx";
        String slh;
        Object op;
        JSONObject result1;
        String sjson;
        boolean isprint;
        Desk deskinfo;

        public Submit1(String slh, boolean isprint, Desk deskinfo) {
            super();
            this.slh = slh;
            this.isprint = isprint;
            if (deskinfo != null)
                this.deskinfo = deskinfo;
            else
                deskinfo = new Desk();

        }

        // 显示送单加载框
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,
                    "正在送单·········");
            pDialog.show();
            pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.INVISIBLE);

        }

        @Override
        protected Info doInBackground(Integer... params) {
            Info info = new Info();
            try {

                String s = we.getDeskId() + "save";
                localOrder.prefs.edit().putString(s, slh).commit();
                try {
                    // 如果勾选跟新最新时价,点菜的单价得用最新时价
                    if (SharedData.IfOpenTmprice.equals("yes")) {
                        JSONArray dishNmea = new JSONArray();
                        JSONObject orderInfo = localOrder
                                .getJsonOrder(deskId);
                        String sorder = orderInfo.toString();
                        JSONObject sjson = new JSONObject(sorder);
                        dishNmea = sjson.getJSONArray("items");

                        for (int d1 = 0; d1 < dishNmea.length(); d1++) {
                            JSONObject dish = (JSONObject) dishNmea.get(d1);
                            if (usedatabase.gettmlcprice(we.getTmlcId(),
                                    dish.getString("ID")) != null) {
                                dish.put("price", usedatabase.gettmlcprice(we.getTmlcId(), dish.getString("ID")).TMLCDish_DishPrice);
                                dish.put("dishprice", usedatabase.gettmlcprice(we.getTmlcId(), dish.getString("ID")).TMLCDish_DishPrice);
                                boolean status = localOrder
                                        .updateJsonOrderItem(deskId, dish);
                                if (!status) {
                                    MyLogger.showLogWithLineNum(5, "替换失败替换厅面楼层菜品价格失败");
                                }

                            }

                        }

                    }

                    JSONObject OrderInfo = null;
                    JSONArray orderItems = null;
                    JSONArray listitem = null;
                    // The order is re-read here so that the price updates above are included.
                    OrderInfo = localOrder.getJsonOrder(deskId);

                    if (OdViewAdapter.MulSelectID != null
                            && OdViewAdapter.MulSelectID.size() > 0) {
                        orderItems = localOrder
                                .getJsonOrderItems(deskId);
                        listitem = new JSONArray();

                        for (int i = 0; i < OdViewAdapter.MulSelectID
                                .size(); i++) {
                            for (int j = 0; j < orderItems.length(); j++) {

                                JSONObject oldord = orderItems.getJSONObject(j);
                                String oldid = oldord.getString("dishguid");
                                String sjson_ifadddish = oldord
                                        .getString("ifadddish");
                                if (oldid.equals(OdViewAdapter.MulSelectID.get(i))) {

                                    if (sjson_ifadddish.equals("0")) // 主菜，带上它的加菜
                                    {
                                        for (int k = 0; k < orderItems.length(); k++) {
                                            JSONObject orditm = orderItems
                                                    .getJSONObject(k);
                                            String sjson_ifadddish1 = orditm
                                                    .getString("ifadddish");

                                            if (sjson_ifadddish1
                                                    .equals("1")
                                                    && orditm.getString("adddishguid")
                                                    .equals(oldid)) {
                                                listitem.put(orditm);
                                            }
                                        }

                                    }
                                    listitem.put(oldord);
                                    break;
                                }

                            }
                        }

                        OrderInfo.put("items", listitem);
                    }

                    // deskId is always set. For linked desks the cached allZhuoTaiid is used as it
                    // stands; it is not loaded here.
                    OrderInfo.put("deskId", isLine ? allZhuoTaiid : we.getDeskId());

                    if (!Utils.isEmpty(MenuTabActivity.WxOpenID)) {
                        OrderInfo.put("Open_ID", MenuTabActivity.WxOpenID);
                    }
                    if (!CommonTool.isNull(orderId) && isLine) {
                        OrderInfo.put("orderId", orderId);
                    }
                    changeItem(OrderInfo);
                    sjson = OrderInfo.toString();

                    MyLogger.showLogWithLineNum(5, "送单" + sjson);

                    if (isprint) {
                        //出单
                        op = RemoteTool.callRemote(
                                context,
                                "SongDan",
                                new String[] {slh, sjson,
                                        SharedData.operatorId,
                                        "1" });
                    } else {
                        op = RemoteTool.callRemote(
                                context,
                                "SongDan",
                                new String[] {slh, sjson,
                                        SharedData.operatorId,
                                        "0" });
                    }

                    result1 = new JSONObject(op.toString());
                    info.setBody("");
                } catch (Exception e) {
                    info.setBody("异常");
                }
            } catch (Exception ex) {
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            // Both the loading dialog and any open dialog are closed before the result is handled.
            pDialog.dismiss();

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // A non-null result1 and no caught exception mean the server answered. Anything else
            // is treated as a network failure and a resend is offered.
            if (result1 != null && !info.getBody().equals("异常")) {
                try {
                    JSONObject result1 = this.result1;

                    String s = we.getDeskId() + "save";
                    if (result1.getBoolean("success")) {
                        // A successful send resets the replacement counter and the combo button
                        // label.
                        TiHuan = 0;
                        lstaocan.setText("生成套餐");
                        CommonTool.showtoast(context, "点菜送单成功");

                        // 如果是批量选择的多菜品需要另外处理
                        MenuTabActivity.WxOpenID = "";
                        // After a multi-selection send, only the dishes that were sent are removed
                        // and the selection is cleared. Otherwise the whole stored order for the
                        // desk is removed. Both paths drop the stored combo dishes and the saved
                        // serial number.
                        if (OdViewAdapter.MulSelectID != null
                                && OdViewAdapter.MulSelectID.size() > 0) {

                            for (int i = 0; i < OdViewAdapter.MulSelectID
                                    .size(); i++) {
                                String sid = OdViewAdapter.MulSelectID
                                        .get(i);
                                localOrder.removeJsonOrderItem1(deskId, sid);

                            }

                            OdViewAdapter.MulSelectID.clear();
                            localOrder.prefs.edit()
                                    .remove("taocandish").commit();
                            localOrder.prefs.edit().remove(s)
                                    .commit();

                        } else {
                            localOrder.prefs.edit()
                                    .remove(deskId).commit();
                            localOrder.prefs.edit()
                                    .remove("taocandish").commit();
                            localOrder.prefs.edit().remove(s)
                                    .commit();
                        }

                        // The placeholder desk ids are reinitialized; any other desk just
                        // refreshes its order list.
                        if (deskId.equals(Constants.FirstDcID)
                                || deskId.equals(Constants.MulSelDeskID)) {
                            init();
                        } else {
                            updateOrderListView(false);

                        }

                        // With "autokyd" set to "yes", a print is issued after a successful send.
                        // The first argument is "" when printnumber is "0" and "1" otherwise.
                        String string = AndroidUtils.getGlobalSetting(context, "autokyd","");
                        if(string.equals("yes")){
                            if(SharedData.printnumber.equals("0")){
                                   PrintTool.getInstance(context).printKyd("",we.getDeskId(),false);
                            }else{
                                PrintTool.getInstance(context).printKyd("1",we.getDeskId(),false);
                            }

                        }

                        // When settling, the task goes on to load the order for checkout instead
                        // of closing. With no desk info, neither happens and the screen stays
                        // open.
                        if (isJieSuan) {
                            if (deskinfo != null)
                                new GetOrderRelatedInfo(deskinfo.ZT_ID,
                                        deskinfo.ZT_Name, true)
                                        .execute();
                        } else {

                            finish();
                        }
                    } else {

                        String msg = "";
                        // The server's error text, when present, is appended after a colon.
                        if (!result1.isNull("error")) {
                            msg = ":" + result1.getString("error");
                        }
                        // The saved serial number is dropped because the server answered. A later
                        // send starts from a new number.
                        localOrder.prefs.edit().remove(s).commit();
                        sdlg.showInfoDialog("点菜送单失败" + msg);
                        // The sent JSON, the error and the desk name are recorded together for
                        // later lookup.
                        new WriteErrorCode(sjson + msg+"当前操作桌台"+deskName).execute();
                    }
                } catch (Exception localException) {
                    localException.printStackTrace();
                }

            } else {
                // Wi-Fi is refreshed before the resend prompt is shown.
                RefershWifi();
                    String msg = "送单失败，请去网络环境较好的地方重新送单流水号"+slh;
                    AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                            context);
                    localBuilder.setTitle("送单信息");
                    localBuilder.setMessage(msg);
                    localBuilder.setPositiveButton("重新送单",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // A new task is created because an AsyncTask instance can run
                                    // only once. It reuses the same serial number, print flag and
                                    // desk info. The passed TiHuan is not read by doInBackground.
                                    Submit1 submit = new Submit1(slh, isprint, deskinfo);
                                    submit.execute(TiHuan);
                                }
                            });
                    // The dialog cannot be cancelled, so resending is the only way to close it.
                    localBuilder.setCancelable(false);
                    customDialog = localBuilder.create();
                    customDialog.show();
            }
        }

    }

    //write erroCode
    class WriteErrorCode extends AsyncTask<String, String, String> {

        private String sjson;


        public WriteErrorCode(String sjson) {
            this.sjson = sjson;
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                MyErrorFile instance = MyErrorFile.getInstance(context);
                // Each entry is prefixed with the current date and the error code.
                instance.appendLog(sjson,DateUtils.getDateNew()+instance.getErrorCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
