package com.pellatra.order;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.entity.PreThridCouponInfo;
import com.pellatra.entity.PreThridCouponInfo_Table;
import com.pellatra.events.CommentEvent;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.model.JieSuanModel;
import com.pellatra.print.PrinterFactory;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.request.MyObserver;
import com.pellatra.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.Select;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class YiDianCai extends BaseActivity implements View.OnClickListener, RequestFlagListener {
    TextView title;
    public String deskId = "";
    ImageView clear;
    String deskName;
    Button lstaocan;
    private String orderId = "";
    Dialog pDialog;
    int deskStatus;
    String deskpeople;
    AlertDialog customDialog;
    Button btnFinish;
    SimpleDialog sdlg;
    int TiHuan = 0;
    LocalOrder localOrder;
    private ImageView imagebing;
    private List<String> MulSelectZtID = new ArrayList<>(); //多选的本地主台ID
    private List<String> MulSelectZtName = new ArrayList<>(); //多选的本地主台名称
    private List<String> MulSelelctTmlcID = new ArrayList<>(); //多选的本地单个台ID
    private boolean isjiazuo = false;

    private JieSuanModel jieSuanModel;
    private boolean isJieSuan = false;
    private boolean isAddDish = false;
    private boolean isLine = false;

    /**
     * Result carrier from doInBackground to onPostExecute. Body "" means the call completed; "异常"
     * means doInBackground caught an exception.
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
     * Appends the given text to the error file, prefixed with the current date and the file's
     * error code. Exceptions are only printed, so a failed write never reaches the UI.
     */
    class WriteErrorCode extends AsyncTask<String, String, String> {
        private String sjson;

        public WriteErrorCode(String sjson) {
            super();
            this.sjson = sjson;
        }
        @Override
        protected String doInBackground(String... params) {
            try {

                MyErrorFile myErrorFile = MyErrorFile.getInstance(context);
                myErrorFile.appendLog(sjson, DateUtils.getDateNew() + myErrorFile.getErrorCode());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Sends the current desk's order and handles the reply on the UI thread. Retries after a
     * server rejection get a fresh serial from SharedData.getguid(). Retries after an unreachable
     * or unparseable reply reuse slh.
     */
    class Submit extends AsyncTask<Integer, String, Info> {
        JSONObject result;
        /**
         * 销售单属性
         */
        String sjson;

        String slh;

        boolean isprint;

        List<PreThridCouponInfo> preThridCouponInfoList = new ArrayList<>();

        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // Two different results are checked here. this.result is the server JSON; result is
            // the Info body. The success path needs both.
            if (this.result != null && !result.getBody().equals("异常")) {
                try {
                    JSONObject JO = this.result;

                    String localsave = deskId + "save";
                    Logger.w("送单返回：" + JO.toString());

                    if (JO.getBoolean("success")) {
                        TiHuan = 0;
                        isLine = false;
                        lstaocan.setText("生成套餐");

                        CommonTool.showtoast(context, "点菜送单成功");


                        // Only when pre-check of coupons is off. Coupons stored against the order
                        // are verified now that the order exists on the server. The orderId comes
                        // from the desk lookup, not from the outer orderId field.
                        if (!MyHttpUtil.isEnablePreCheckCoupon()) {
                            Log.e("devtag---", "老前置验券：送单成功，直接验券");
                            new MyHttpUtil(context)
                                    .getZhuoTaiInfoByDeskId(deskId, new RequestListener() {
                                        @Override
                                        public void backResult(String orderId) {
                                            List<PreThridCouponInfo> preThridCouponInfos = new Select().from(PreThridCouponInfo.class)
                                                    .where(PreThridCouponInfo_Table.orderId.eq(orderId))
                                                    .queryList();

                                            if (preThridCouponInfos != null && preThridCouponInfos.size() > 0){
                                                for (int i = 0; i < preThridCouponInfos.size(); i++) {
                                                    PreThridCouponInfo preThridCouponInfo = preThridCouponInfos.get(i);
                                                    // A copy is needed because the anonymous observer
                                                    // can only capture an effectively final index.
                                                    int finalI = i;
                                                    new MyHttpUtil(context, 1)
                                                            .CheckThirdPlatformCoupon(orderId, preThridCouponInfo.getCouponCode(),
                                                                    preThridCouponInfo.getCouponInfo(), preThridCouponInfo.getCouponType())
                                                            .subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                                                                @Override
                                                                public void result(String data, int type) {
                                                                    Log.v("coupon","验券成功！"+data);
                                                                    ToastUtils.show("验券成功！");
                                                                    // Each coupon record is deleted only after its own
                                                                    // check succeeds. Failed ones stay in the table.
                                                                    preThridCouponInfo.delete();
                                                                    // Event 336 fires when the request for the last
                                                                    // index succeeds. It does not wait for, or depend
                                                                    // on, the other requests, which may finish in any
                                                                    // order.
                                                                    if (finalI == preThridCouponInfos.size() - 1){
                                                                        EventBus.getDefault().post(new CommentEvent("验券成功", 336));
                                                                    }
                                                                }
                                                                @Override
                                                                public void error(Throwable err) {
                                                                    Log.v("coupon","验券失败！"+err.getMessage());
                                                                    ToastUtils.show("验券失败:"+err.getMessage());
                                                                }
                                                            }));
                                                }
                                            }else {
                                                Log.e("devtag---","老前置验券：未查到PreThridCouponInfo，通知CouponDetailsActivity自行验券");
                                                // With no stored coupons, event 911 is posted so the
                                                // coupon screen verifies by itself.
                                                EventBus.getDefault().post(new CommentEvent("送单成功", 911));
                                            }
                                        }
                                    });
                        }

                        // With pre-check on, these coupons were verified before sending. Their
                        // local records are just dropped.
                        if (MyHttpUtil.isEnablePreCheckCoupon()) {
                            if (preThridCouponInfoList != null && preThridCouponInfoList.size() > 0){
                                for (PreThridCouponInfo preThridCouponInfo : preThridCouponInfoList) {
                                    preThridCouponInfo.delete();
                                }
                                preThridCouponInfoList.clear();
                            }
                        }

                        MenuTabActivity.WxOpenID = "";  //送单成功清网上点菜保存时的openid
                        // Status 3 is set after any successful send and copied to
                        // MenuTabActivity's static field, so both screens agree.
                        deskStatus = 3;
                        MenuTabActivity.deskStatus = deskStatus;
                        Boolean isSendJieSuan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false));
                        // With dishes multi-selected and isSendJieSuan off, only the selected
                        // dishes are removed from the local order. Otherwise the whole desk order
                        // is removed, and MulSelectID is left as it is.
                        if (OdViewAdapter.MulSelectID != null && OdViewAdapter.MulSelectID.size() > 0 && !isSendJieSuan) {
                            for (int i = 0; i < OdViewAdapter.MulSelectID.size(); i++) {
                                String dishguid = OdViewAdapter.MulSelectID.get(i);
                                // 从本地里移除该菜品
                                localOrder.removeJsonOrderItem1(deskId, dishguid);
                            }
                            OdViewAdapter.MulSelectID.clear();
                            localOrder.prefs.edit().remove("taocandish").commit(); //清空本地套餐信息
                            // The saved serial key is removed on every server reply, success or
                            // failure. After that, a retry cannot pick it up again.
                            localOrder.prefs.edit().remove(localsave).commit();
                        } else {
                            localOrder.prefs.edit().remove(deskId).commit();
                            localOrder.prefs.edit().remove("taocandish").commit(); //清空本地套餐信息
                            localOrder.prefs.edit().remove(localsave).commit();
                        }

                        // When adding dishes, the slip printed is the "content" text returned by
                        // the server.
                        if(isAddDish){
                            String content = JO.optString("content");
                            PrinterFactory.getPrinter(context).printForThread(content);
                        }
                        updateOrderListView(false);
                        btnFinish.setEnabled(true);


                        //自动打印看单
                        if (AndroidUtils.getGlobalSetting(context, "autokyd", "").equals("yes")) {
                            // A print number of "0" passes "" to printKyd; any other value passes
                            // "1".
                            if (SharedData.printnumber.equals("0")) {
                                PrintTool.getInstance(context).printKyd("", deskId, false);
                            } else {
                                PrintTool.getInstance(context).printKyd("1", deskId, false);
                            }
                        }

                        // The settlement screen opens only when asked for, and only if settlement
                        // is not already sent with the order. Otherwise the screen closes after a
                        // send only if isSendBack is set.
                        if (isJieSuan && !isSendJieSuan) {
                            isJieSuan = false;
                            startJieSuan(); //送完单后跳转到结算界面
                        } else {
                            if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(YiDianCai.this, "isSendBack", false))) {
                                finish();
                            }
                        }
                    } else {
                        String sterror = "";
                        if (!JO.isNull("error")) {
                            sterror = ":" + JO.getString("error");
                        }

                        // The serial is dropped before asking. The retry below sends under a new
                        // guid, not slh.
                        localOrder.prefs.edit().remove(localsave).commit();
                        sdlg.showConfirmDialog("点菜送单失败", sterror + ",确定重新送单么？", new String[0], new SimpleDialog.DialogCallback() {
                            @Override
                            public void onPositive(Object obj) {
                                new Submit(SharedData.getguid(), isprint).execute(TiHuan);
                            }
                        });
                        new WriteErrorCode(sjson + sterror + "当前操作桌台" + deskName).execute();
                    }
                    // This runs after both success and server rejection, whenever isSendJieSuan is
                    // set and a settlement model exists.
                    if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false)) && jieSuanModel != null) {
                        new MyHttpUtil(YiDianCai.this).addJieSuanXianSong(null, 0, null, 0.0, null, null, null, null, 333, null, jieSuanModel);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLog.writeLog("Song_Dan_op", e);
                    Log.v("Song_Dan_op", e.toString());
                    CommonTool.showtoast(YiDianCai.this, "onPostExecute_送单异常，请进入日志查看");
                }
            } else {
                // Reached when no JSON reply was parsed or doInBackground caught an exception. The
                // dialog cannot be cancelled, so the user must retry. The retry keeps the same
                // slh.
                RefershWifi();
                String sterror = "送单失败，请去网络环境较好的地方重新送单流水号" + slh;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("送单信息");
                builder.setMessage(sterror);

                builder.setPositiveButton("重新送单",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                new Submit(slh, isprint).execute(TiHuan);
                            }
                        });
                builder.setCancelable(false);
                customDialog = builder.create();
                customDialog.show();
            }
        }
    }

    /**
     * Sends the selected dishes of the current desk under another desk ID (DeskID). The merge flag
     * is always 1. The order's items are read from deskId, while "deskId" in the JSON is set to
     * DeskID.
     */
    class MulDeskSongdan extends AsyncTask<Integer, String, Info> {

        String sjson;
        Object webServiceResult;
        JSONObject result;
        /**
         * The address is fixed when the task is created. A later change to SharedData.ip or port
         * only affects new tasks.
         */
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
                + SharedData.port
                + "/webserver/WebService/OrderService.asmx";
        String slh,
                DeskID,
                DeskName;                       //多选当前桌台

        boolean ismuldesk;

        private boolean isprint;    //是否打印单据

        public MulDeskSongdan(boolean isprint, String slh, String deskid, String deskname, boolean ismuldesk) {
            super();
            this.slh = slh;
            this.DeskID = deskid;
            this.DeskName = deskname;
            this.isprint = isprint;
            Log.w("MulDeskSongdan", "slh: " + slh + "DeskID: " + deskid + "DeskName: " + DeskName);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "正在送单·········");
            pDialog.show();
            // The dismiss button is hidden so the loading dialog cannot be closed while the send
            // is running.
            pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.INVISIBLE);

        }

        protected Info doInBackground(Integer... params) {
            Info info = new Info();

            Log.w("送单数据", "doInBackground: " + info.toString());
            try {
                // The serial is stored under DeskID + "save" before the call. On any server reply
                // it is removed again.
                String localsave = DeskID + "save";         //先保存送单流水号信息到本地
                localOrder.prefs.edit().putString(localsave, slh).commit();

                //准备数据并走送单接口
                JSONObject jsonOrder = localOrder.getJsonOrder(deskId);
                Log.w("送单数据", "doInBackground: " + jsonOrder.toString());

                // Only selected dishes are sent. A selected dish with ifadddish "2" carries its
                // attached dishes: the ifadddish "1" items whose adddishguid matches. They are put
                // ahead of it. The break keeps only the first item per selected guid. A selected
                // guid with no match adds nothing.
                if (OdViewAdapter.MulSelectID != null && OdViewAdapter.MulSelectID.size() > 0) {     //判断是否为多选的方式

                    JSONArray array1 = localOrder.getJsonOrderItems(deskId);
                    JSONArray array2 = new JSONArray();
                    for (int i = 0; i < OdViewAdapter.MulSelectID.size(); i++) {
                        for (int m = 0; m < array1.length(); m++) {
                            JSONObject item2 = array1.getJSONObject(m);
                            String dishguid = item2.getString("dishguid");
                            String ifadddish = item2.getString("ifadddish");
                            if (dishguid.equals(OdViewAdapter.MulSelectID.get(i))) {//判断选择的菜品是否带有附属菜
                                if (ifadddish.equals("2")) {           //该菜品带有附属菜
                                    for (int j = 0; j < array1.length(); j++) {
                                        JSONObject item3 = array1.getJSONObject(j);
                                        if (item3.getString("ifadddish").equals("1") && item3.getString("adddishguid").equals(dishguid)) {
                                            array2.put(item3); //点菜的附属菜
                                        }
                                    }
                                }
                                array2.put(item2);//这个是当前需要添加的菜品信息
                                break;
                            }
                        }
                    }

                    jsonOrder.put("items", array2);
                }
                jsonOrder.put("deskId", DeskID); //设置当前操作桌台的deskid
                sjson = jsonOrder.toString();

                int ifprint;
                if (isprint) {
                    ifprint = 1;
                } else {
                    ifprint = 0;
                }
                //ismerge为1则为多选自动合并
                webServiceResult = WebServiceTool.callWebservice(

                        WEB_SERVICE_ORDER, "songDanForPadMP",
                        new String[]{"CP_ID", "MD_ID", "sjson", "operatorID", "lsh", "ifprint", "ismerge"},
                        Constants.BIZ_CAIPU_ID, Constants.MD_ID, sjson, SharedData.operatorId, slh, ifprint, 1);
                // result is assigned only after the reply parses. Any exception before this point
                // leaves it null and sets body to "异常".
                result = new JSONObject(webServiceResult.toString());
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
            }
            return info;
        }

        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (this.result != null && !result.getBody().equals("异常")) {
                try {
                    JSONObject JO = this.result;
                    String localsave = DeskID + "save";
                    if (JO.getBoolean("success")) {
                        TiHuan = 0;
                        CommonTool.showtoast(context, "点菜送单成功");
                        // The merge icon and the merged main desk ID apply only to real desks.
                        // They never apply to the first-order or multi-select placeholder desks.
                        if (!deskId.equals(Constants.FirstDcID) && !deskId.equals(Constants.MulSelDeskID)) {
                            if (isjiazuo) {     //加座成功显示合桌图标,加座并在台位图上送单需要显示
                                MenuTabActivity.MereID = DeskID;    //记录合并后的主台ID
                                imagebing.setVisibility(View.VISIBLE);
                            }
                        }

                        // Multi-desk selection state is cleared after every successful send. The
                        // title is rebuilt from deskName and deskpeople.
                        isjiazuo = false;
                        MulSelectZtID.clear();      //多选主台ID清空
                        MulSelectZtName.clear();    //多选主台名称清空
                        MulSelelctTmlcID.clear();   //多选单个台ID清空
                        title.setText(deskName + "(" + deskpeople + ")"); //将合并的名称赋回去

                        //清空本地与多选的菜品
                        if (OdViewAdapter.MulSelectID != null && OdViewAdapter.MulSelectID.size() > 0) {
                            for (int i = 0; i < OdViewAdapter.MulSelectID.size(); i++) {
                                String dishguid = OdViewAdapter.MulSelectID.get(i);
                                // 从本地里移除该菜品
                                localOrder.removeJsonOrderItem1(deskId, dishguid);
                            }
                            OdViewAdapter.MulSelectID.clear();
                            localOrder.prefs.edit().remove("taocandish").commit(); //清空本地套餐信息
                            localOrder.prefs.edit().remove(localsave).commit();
                        } else {
                            localOrder.prefs.edit().remove(deskId).commit();
                            localOrder.prefs.edit().remove("taocandish").commit(); //清空本地套餐信息
                            localOrder.prefs.edit().remove(localsave).commit();
                        }

                        btnFinish.setEnabled(true);
                        // The placeholder desks have no order view to refresh, so the whole desk
                        // screen is reloaded.
                        if (deskId.equals(Constants.FirstDcID) || deskId.equals(Constants.MulSelDeskID)) {  //多人点菜、快捷方式
                            init();     //重新加载一次台位图界面
                        } else {        //其他主台
                            deskStatus = 3;
                            updateOrderListView(false);
                        }

                        Boolean.parseBoolean(AndroidUtils.getGlobalSetting(YiDianCai.this, "isSendBack", false));
                    } else {
                        String sterror = "";
                        if (!JO.isNull("error")) {
                            sterror = ":" + JO.getString("error");
                        }
                        localOrder.prefs.edit().remove(localsave).commit();
                        sdlg.showConfirmDialog("点菜送单失败", sterror + ",确定重新送单么？", new String[0], new SimpleDialog.DialogCallback() {
                            @Override
                            public void onPositive(Object obj) {
                                // A rejected order is retried under a new guid. A failed
                                // connection (448) reuses slh.
                                new MulDeskSongdan(isprint, SharedData.getguid(), DeskID, DeskName, ismuldesk).execute(TiHuan);
                            }
                        });
                        new WriteErrorCode(sjson + sterror + "当前操作桌台" + deskName).execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String sterror = "送单失败，请去网络环境较好的地方重新送单流水号" + slh;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("送单信息");
                builder.setMessage(sterror);

                builder.setPositiveButton("重新送单",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                new MulDeskSongdan(isprint, slh, DeskID, DeskName, ismuldesk).execute(TiHuan);
                            }
                        });
                builder.setCancelable(false);
                customDialog = builder.create();
                customDialog.show();
                // Unlike Submit, this task also logs the order JSON when no reply was parsed.
                // sjson is null if the failure came before it was built.
                new WriteErrorCode(sjson + sterror + "当前操作桌台" + deskName).execute();
            }

        }

    }
}
