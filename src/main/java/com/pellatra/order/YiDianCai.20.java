package com.pellatra.order;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import com.pellatra.andex.BaseActivity;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.lib.WebServiceTool;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YiDianCai extends BaseActivity implements View.OnClickListener, RequestFlagListener {

    private MulZtSelectAdapter muladapter;


    /**
     * Shared by every task: each onPreExecute replaces it with a new loading dialog, and each
     * onPostExecute dismisses whichever one is current.
     */
    Dialog pDialog;                             //等待对话框
    GridView listdesk;

    /*
    单台选桌时按名称或编号搜索台桌的watcher
    */
    class Ztwatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence arg0, int start, int before,
                                  int count) {
            String cha = arg0.toString();
            String ZtName, ZtCode;
            JSONArray jsArrfiel = new JSONArray();
            // 输入按普通文本匹配，避免特殊字符导致正则异常
            Pattern pattern = Pattern.compile(Pattern.quote(cha), Pattern.CASE_INSENSITIVE);

            try {
                for (int i = 0; i < SharedData.Allzt.length(); i++) {
                    JSONObject obj = (JSONObject) SharedData.Allzt.get(i);
                    // getString throws if ZT_Name or ZT_Code is missing. That ends the scan, and
                    // only the matches found so far are shown.
                    ZtName = obj.getString("ZT_Name");
                    ZtCode = obj.getString("ZT_Code");
                    // Name and code are joined before matching, so a query can span both. For
                    // example, name "A" with code "01" matches "A0".
                    Matcher matcher = pattern.matcher(ZtName + ZtCode);
                    if (matcher.find()) {
                        jsArrfiel.put(obj);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new adapter is built on every text change. An empty query matches every table,
            // because an empty pattern is found at index 0.
            ztadapter = new ZuoTaiAdapter(context, jsArrfiel);
            listdesk.setAdapter(ztadapter);
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }


    }

    Button btnChucai;

    /*
    多台选桌时搜索台桌的watcher
    */
    class NewDeskwatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence arg0, int start, int before,
                                  int count) {
            String cha = arg0.toString();
            String ZtName, ZtCode, ZT_ShortName, Memo_1;
            JSONArray jsArrfiel = new JSONArray();
            // 输入按普通文本匹配，避免特殊字符导致正则异常
            Pattern pattern = Pattern.compile(Pattern.quote(cha), Pattern.CASE_INSENSITIVE);
            try {
                for (int i = 0; i < SharedData.Allzt.length(); i++) {
                    JSONObject obj = (JSONObject) SharedData.Allzt.get(i);
                    // A missing field counts as "", so a table without it is still searched on its
                    // other fields.
                    ZtName = obj.has("ZT_Name") ? obj.getString("ZT_Name") : "";
                    ZtCode = obj.has("ZT_Code") ? obj.getString("ZT_Code") : "";
                    ZT_ShortName = obj.has("ZT_ShortName") ? obj.getString("ZT_ShortName") : "";
                    Memo_1 = obj.has("Memo_1") ? obj.getString("Memo_1") : "";
                    // All four fields are joined before matching, so a query can span two of them.
                    Matcher matcher = pattern.matcher(ZtName + ZtCode + ZT_ShortName + Memo_1);
                    if (matcher.find()) {
                        jsArrfiel.put(obj);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            muladapter = new MulZtSelectAdapter(context, jsArrfiel);
            listdesk.setAdapter(muladapter);
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        public void afterTextChanged1(Editable arg0) {
        }
    }

    /**
     * 选择加台异步
     */
    class MyKt extends AsyncTask<String, String, String> {
        /**
         * The URL is built when the task object is created, so later changes to ip or port are not
         * seen by this task.
         */
        String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/OrderService.asmx";

        String DeskID = "", TMLCID = "";
        private String kt_people;
        private String OrderID;
        boolean isprint;

        public MyKt(String kt_people, boolean isprint) {
            this.kt_people = kt_people;
            this.isprint = isprint;
        }

        @Override
        protected String doInBackground(String... params) {
            final String METHODNAME = "KaiTaiMore ";

            final String[] paramTags = new String[]{"MD_ID", "TMLC_ID",
                    "zhuotai_ids", "peoplenum", "operatorid", "zhandian"};

            try {
                // With more than one selected table, DeskID becomes a comma-joined list with a
                // trailing comma; for ids "a" and "b" that is "a,b,". With one table it is just
                // that id, and with none it stays "".
                if (MulSelectZtID.size() > 1) {
                    for (int i = 0; i < MulSelectZtID.size(); i++) {
                        DeskID = DeskID + MulSelectZtID.get(i) + ",";
                    }
                } else {
                    for (int i = 0; i < MulSelectZtID.size(); i++) {
                        DeskID = MulSelectZtID.get(i);
                    }
                    for (int i = 0; i < MulSelelctTmlcID.size(); i++) {
                        TMLCID = MulSelelctTmlcID.get(i);
                    }
                }
                // Values follow paramTags in order: store id, an empty TMLC_ID, the table ids, the
                // people count, the operator, and "Android" as the station.
                Object s = WebServiceTool.callWebservice(WEB_SERVICE_ORDER,
                        METHODNAME, paramTags, Constants.MD_ID, "",
                        DeskID, kt_people, SharedData.operatorId, "Android");
                MyLogger.showLogWithLineNum(2,"传递的开台ID"+DeskID);
                // If the call throws, or returns null so that toString throws, OrderID stays null
                // and onPostExecute reports failure.
                OrderID = s.toString();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            pDialog.dismiss();
            if (null == OrderID) {
                CommonTool.showtoast(context, "加桌失败，请重试");
            } else {
                try {

                    // 当前已选的桌台
                    String[] ids = DeskID.split(",");
                    String ordertime = Tools.dateFormat(new Date(),
                            "yyyy/MM/dd HH:mm:ss");
                    // DeskID.split drops the trailing empty piece, so "a,b," gives exactly the two
                    // ids "a" and "b" to match against Allzt.
                    for (int i = 0; i < ids.length; i++) {
                        String id = ids[i];
                        for (int k = 0; k < SharedData.Allzt.length(); k++) {
                            JSONObject obj = (JSONObject) SharedData.Allzt
                                    .get(k);

                            // 如果是获取到的桌台则，更新SharedData数组中相应的内容
                            if (obj.getString("ZT_ID").equals(id)) {
                                obj.put("ZT_OrderInfo", 2);
                                obj.put("PeopleNum", kt_people);
                                obj.put("Order_Time", ordertime);
                                obj.put("Operator_Id",
                                        SharedData.operatorId);
                                // obj is the element already held by Allzt, so the put calls above
                                // change it in place, and this put stores the same object again at
                                // the same index.
                                SharedData.Allzt.put(k, obj);

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The key is deskId plus "save". When prefs already hold a non-empty value under
                // it, the key itself is reused as the order guid; otherwise a fresh guid from
                // SharedData.getguid() is used.
                String fjid = deskId + "save";
                if (!localOrder.prefs.getString(fjid, "").equals("")) {
                    new MulDeskSongdan(isprint, (fjid), DeskID, "", true)
                            .execute(TiHuan);
                } else {
                    new MulDeskSongdan(isprint, (SharedData.getguid()), DeskID, "",
                            true).execute(TiHuan);
                }

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = CreatDialog.createLoadingDialog(context, "判断桌台状态中·····");
            pDialog.show();
        }
    };

    int deskStatus;

    /**
     * 多台开台异步
     */
    public class MulDeskKaiTai extends AsyncTask<String, String, Info> {
        /**
         * Built at construction time from the current ip and port, like the other tasks.
         */
        String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/OrderService.asmx";
        String OrderID;
        private boolean ismuldesk;


        private String DeskName;

        private String[] IDS;
        private String kt_people = null;

        private String TmlcID;
        private String DeskID;

        private String MulZtid;

        private boolean isprint;

        public MulDeskKaiTai(String DeskID, String TmlcID, String kt_people,
                             boolean isprint) {
            this.kt_people = kt_people;
            this.DeskID = DeskID;
            this.TmlcID = TmlcID;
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
            final String[] paramTags = new String[]{"MD_ID", "TMLC_ID",
                    "zhuotai_ids", "peoplenum", "operatorid", "zhandian"};
            Info info = new Info();
            try {
                Object s = WebServiceTool.callWebservice(WEB_SERVICE_ORDER,
                        "KaiTaiMore ", paramTags, Constants.MD_ID, "",
                        DeskID, kt_people, SharedData.operatorId, "Android");
                OrderID = s.toString();

                info.setBody("");
                // IDS is set only after the call succeeds. On failure OrderID stays null, and
                // onPostExecute skips the loop that reads IDS.
                IDS = DeskID.split(",");
            } catch (Exception e) {
                // The body is "" on success and "异常" on failure, but onPostExecute decides by
                // OrderID, not by the body.
                info.setBody("异常");
            }

            return info;
        }

        @Override
        public void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (null != OrderID) {

                deskStatus = 3;

                String ordertime = Tools.dateFormat(new Date(),
                        "yyyy/MM/dd HH:mm:ss");
                try {

                    for (int i = 0; i < IDS.length; i++) {
                        String id = IDS[i];
                        for (int k = 0; k < SharedData.Allzt.length(); k++) {

                            JSONObject obj = (JSONObject) SharedData.Allzt
                                    .get(k);
                            // 如果是获取到的桌台则，更新SharedData数组中相应的内容
                            if (((JSONObject) obj).getString("ZT_ID").equals(id)) {
                                ((JSONObject) obj).put("ZT_OrderInfo", 2);
                                ((JSONObject) obj).put("PeopleNum", kt_people);
                                ((JSONObject) obj).put("Order_Time",
                                        ordertime);
                                ((JSONObject) obj).put("Operator_Id",
                                        SharedData.operatorId);
                                SharedData.Allzt.put(k, obj);

                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // ismuldesk follows whether any table was picked in multi-select, not how many ids
                // DeskID holds. In the else branch DeskName loses its final character.
                if (MulSelectZtID.size() > 0) {
                    ismuldesk = true;
                } else {
                    ismuldesk = false;
                    DeskName = DeskName.substring(0, DeskName.length() - 1);
                }

                // Same rule as in MyKt: reuse the "save" key as guid when prefs hold a value for
                // it, else take a new guid.
                String fjid = deskId + "save";
                if (!localOrder.prefs.getString(fjid, "").equals("")) {
                    new MulDeskSongdan(isprint, (fjid), DeskID, DeskName,
                            ismuldesk).execute(TiHuan);
                } else {
                    new MulDeskSongdan(isprint, (SharedData.getguid()), DeskID,
                            DeskName, ismuldesk).execute(TiHuan);
                }
            } else {
                CommonTool.showtoast(context, "开台异常");
            }
        }

    }

    /**
     * Holds only the status text that MulDeskKaiTai returns.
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


    Dialog dialog;
    ZuoTaiAdapter ztadapter;
    public String deskId = "";

    private List<String> MulSelectZtID = new ArrayList<String>();//存放台桌Id

    private List<String> MulSelelctTmlcID = new ArrayList<String>();//存放台类别号

    KouweiAdapter mykwadapter = null;


    /**
     * 会员折扣的异步
     */
    class UpdateZheKou extends AsyncTask<String, String, String> {

        String WEB_SERVICE_Order = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/OrderService.asmx";

        public UpdateZheKou(String OrderID, String ZheKouID) {
            this.OrderID = OrderID;
            this.ZheKouID = ZheKouID;
        }

        private String OrderID, ZheKouID;
        private Object op;

        @Override
        protected String doInBackground(String... params) {


            String METHODNAME = "MemberZheKou";

            // 添加参数
            String[] paramTags = new String[]{"orderid", "opid", "opname",
                    "zkmbid", "desc"};
            try {
                op = WebServiceTool.callWebservice(WEB_SERVICE_Order, METHODNAME,
                        paramTags, OrderID, SharedData.operatorId,
                        Share.operatorName, ZheKouID, "");
                if (null != op) {
                    MyLogger.showLogWithLineNum(2,op.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            pDialog.dismiss();
            if (null == op) {
                CommonTool.showtoast(context, "手机修改折扣失败，请重试");
            } else {
                // Boolean.parseBoolean accepts only "true" in any letter case. Any other non-null
                // reply is reported as a failed discount.
                if (Boolean.parseBoolean(op.toString())) {
                    CommonTool.showtoast(context, "使用折扣成功");
                } else {
                    CommonTool.showtoast(context, "使用折扣失败，请重试");
                }
                // The discount dialog closes only when some reply arrived. On a null reply it
                // stays open for another try.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "打折·····");
            pDialog.show();
        }
    }

    /**
     * 打印未送单菜品对账单的异步
     */
    class DuiZangNew extends AsyncTask<String, String, String> {
        Object op;
        String WEB_SERVICE_Print = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/PrintService.asmx";

        public String PrinterNum;

        public DuiZangNew(String PrinterNum) {
            this.PrinterNum = PrinterNum;
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                JSONArray jsarfile = localOrder.getJsonOrderItems(deskId);
                JSONArray daYiArray = new JSONArray();
                for (int i = 0; i < jsarfile.length(); i++) {
                    JSONObject obj = jsarfile.getJSONObject(i);
                    // Only items whose ifadddish is not "1" are printed. Each adds a line from
                    // CreateDaYiStr, and a second line from CreateZFDaYiStr when zuofaname is
                    // non-empty.
                    boolean ifadddish = obj.getString("ifadddish").equals("1");
                    if (!ifadddish) {
                        daYiArray.put(CreateDaYiStr(obj));
                        if (!(obj.getString("zuofaname").equals(""))) {
                            daYiArray.put(CreateZFDaYiStr(obj));
                        }
                    }
                }

                // The lines are wrapped as {items:[...]} with an unquoted key and sent as sjson
                // together with the printer number.
                String printStr = "{items:" + daYiArray.toString() + "}";

                MyLogger.showLogWithLineNum(2, "未送单打印" + printStr);

                String methodName = "PrintDuiZhangDanNew";

                String[] paramTags = new String[]{"sjson", "printer"};
                op = WebServiceTool.callWebservice(WEB_SERVICE_Print,
                        methodName, paramTags, printStr, PrinterNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            pDialog.dismiss();
            // This toast appears whatever the call returned or threw.
            CommonTool.showtoast(context, "打印完成");
        }

        @Override
        protected void onPreExecute() {
            pDialog = CreatDialog.createLoadingDialog(context, "正在打印········");
            pDialog.show();
        }
    }

    /**
     * 选择打印机后打印对账单
     */
    class DailogLoucengNew implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The list position maps to printer number which + 1, from "1" for position 0 up to
            // "9" for position 8. Any other position starts nothing.
            switch (which) {
                case 0:
                    new DuiZangNew("1").execute();
                    break;
                case 1:
                    new DuiZangNew("2").execute();
                    break;
                case 2:
                    new DuiZangNew("3").execute();
                    break;
                case 3:
                    new DuiZangNew("4").execute();
                    break;
                case 4:
                    new DuiZangNew("5").execute();
                    break;
                case 5:
                    new DuiZangNew("6").execute();
                    break;
                case 6:
                    new DuiZangNew("7").execute();
                    break;
                case 7:
                    new DuiZangNew("8").execute();
                    break;
                case 8:
                    new DuiZangNew("9").execute();
                    break;
            }
        }

    }




    ArrayList<String> ccfsname = new ArrayList<>();
    ArrayList<String> ccfsid = new ArrayList<>();
    /**
     * Starts at 0 and becomes 1 once a whole-table serving method has been applied. It is passed
     * to MulDeskSongdan.execute.
     */
    int TiHuan = 0;

    /**
     * 整桌出菜方式选择：把选中的出菜方式写入所有菜品（含套餐子项）
     */
    class Dilog implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which indexes ccfsid and ccfsname in parallel, so both lists must match the dialog
            // items in order and length.
            String[] strings = ccfsid.toArray(new String[ccfsid.size()]);
            String ccid = strings[which];
            String[] strings4 = ccfsname.toArray(new String[ccfsname.size()]);
            String ccname = strings4[which];

            // The cancel entry is handled by CancalZzKouwei and returns before any item is
            // touched, and TiHuan keeps its value.
            if (ccname.equals("取消整桌口味要求")) {
                btnChucai.setText("出菜方式");
                CancalZzKouwei();
                return;
            }

            JSONObject obj = localOrder.getJsonOrder(deskId);
            JSONArray arrfield = new JSONArray();
            JSONObject checkObj;
            try {
                arrfield = obj.getJSONArray("items");
                for (int i = 0; i < arrfield.length(); i++) {
                    checkObj = (JSONObject) arrfield.getJSONObject(i);
                    checkObj.put("ccfsID", ccid);
                    // getBoolean throws when isTaoCan is missing. The catch below ends the loop
                    // with earlier items already changed and still falls through to set TiHuan and
                    // call init().
                    boolean isTaoCan = checkObj.getBoolean("isTaoCan");
                    if (isTaoCan) {
                        JSONArray tc_items = checkObj.getJSONArray("items");
                        for (int j = 0; j < tc_items.length(); j++) {
                            JSONObject tc_obj = (JSONObject) tc_items.getJSONObject(j);
                            tc_obj.put("ccfsID", ccid);
                        }
                    }
                    // A failed write shows a toast and returns at once. Items before it keep the
                    // new ccfsID, while TiHuan, the button text and init() are left as they were.
                    if (!localOrder.updateJsonOrderItem(deskId, checkObj)
                            ) {
                        CommonTool.showtoast(context, "filed");

                        return;
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            TiHuan = 1;
            // This entry is written to the items like any other id, but the button goes back to
            // its default label.
            if (ccname.equals("取消整桌出菜方式")) {
                btnChucai.setText("出菜方式");
            } else {
                btnChucai.setText(ccname);
            }
            init();
        }
    }

    /**
     * 口味要求搜索
     */
    class WatcherKouwei implements TextWatcher {
        JSONArray Data;
        GridView grildview;

        public WatcherKouwei(GridView grildview, JSONArray jsArrfiel) {
            this.grildview = grildview;
            this.Data = jsArrfiel;
        }

        @Override
        public void onTextChanged(CharSequence arg0, int start, int before,
                                  int count) {
            JSONArray jsArr = new JSONArray();
            String cha = arg0.toString();
            String ZtName, ZtCode;
            // 输入按普通文本匹配，避免特殊字符导致正则异常
            Pattern pattern = Pattern.compile(Pattern.quote(cha), Pattern.CASE_INSENSITIVE);

            try {
                for (int i = 0; i < Data.length(); i++) {
                    JSONObject obj = (JSONObject) Data.get(i);
                    // A missing kw_code or kw_name counts as "", and the two are joined code first
                    // for matching.
                    ZtCode = obj.has("kw_code") ? obj.getString("kw_code") : "";
                    ZtName = obj.has("kw_name") ? obj.getString("kw_name") : "";
                    Matcher matcher = pattern.matcher(ZtCode + ZtName);
                    if (matcher.find()) {
                        jsArr.put(obj);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // mykwadapter is replaced on every change and always holds the adapter currently shown
            // in grildview.
            mykwadapter = new KouweiAdapter(context, jsArr);
            grildview.setAdapter(mykwadapter);
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    }

    LocalOrder localOrder;
}
