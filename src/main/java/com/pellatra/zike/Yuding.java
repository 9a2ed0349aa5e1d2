/*
 * Lists tables that carry a booking and lets staff toggle each table's ZT_JKStatus between 1 and
 * 0. NewYdTask runs on create and on refresh: it fetches the server time, fills SharedData.testcb
 * from GetNowCanBie if it is empty, loads the table list, keeps rows with a non-empty YD_Guid in
 * YdArray and binds them through MyYDadapter. Typing in inputSearch binds a filtered copy instead.
 * Tapping a row asks for confirmation and runs UpdateZtStatus, whose success makes UpdateView
 * patch YdArray and rebind; both loading tasks share the pDialog field.
 */
package com.pellatra.zike;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.entity.CanBie;
import com.pellatra.entity.YudingInfo;
import com.pellatra.entity.YudingZT;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yuding extends BaseActivity implements View.OnClickListener {
    /**
     * Loads bookings through ListYDInfoJson into YdArray and binds them with YDadapter; Info.body
     * carries the outcome, empty on success and ss when any step threw.
     */
    class Asyn1 extends AsyncTask<String, String, Info> {
        EditText inputSearch;
        public Asyn1(EditText inputSearch) {
            this.inputSearch = inputSearch;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created only when pDialog is null, so a task started while another is
            // loading reuses the dialog already on screen.
            if (pDialog == null) {
                pDialog = CreatDialog
                        .createLoadingDialog(context, "正在加载数据······");
                pDialog.show();
            }
        }

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                // The server's current time is sent below as ydTime, so the query uses server time
                // rather than the device clock.
                Object rst = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetServerTime", new String[]{}, "");
                // The CB_ID is fetched only while SharedData.testcb is empty; every later load
                // reuses the stored value.
                if (SharedData.testcb.equals("")) {
                    Object cbRst = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetNowCanBie", new String[]{"cp_id"}, Constants.BIZ_CAIPU_ID);
                    CanBie ret_cb = WebServiceTool.toObject(cbRst, CanBie.class);
                    SharedData.testcb = ret_cb.CB_ID;
                }
                // Values follow the names array by position: md_id gets Constants.MD_ID,
                // isOverTime false, ydTime the server time, cb_id the stored CB_ID, ydstatus -2,
                // and username and phone empty strings.
                rst = WebServiceTool.callWebservice(WEB_SERVICE_YUDING, "ListYDInfoJson", new String[]{"md_id",
                                "isOverTime", "ydTime", "cb_id", "ydstatus",
                                "username", "phone"}, Constants.MD_ID, false,
                        rst.toString(), SharedData.testcb, -2, "", "");
                // A reply of anyType{} leaves YdArray as it was rather than replacing it, and is
                // still reported as success.
                if (!rst.toString().equals("anyType{}")) {
                    YdArray = new JSONArray(rst.toString());
                }
                info.setBody("");
            } catch (Exception e) {
                info.setBody("ss");
                Log.e("异常", e.toString());
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            // pDialog is dismissed and nulled so the next task creates a fresh dialog.
            pDialog.dismiss();
            pDialog = null;
            if (info.getBody().equals("ss")) {
                Toast.makeText(Yuding.this, "服务器访问异常", Toast.LENGTH_SHORT)
                        .show();
            } else {
                CommonTool.showtoast(context, "加载成功");
                // A new YDadapter per load drops every row cached by the previous adapter.
                adapter = new YDadapter(context, YdArray);
                list.setAdapter(adapter);
            }
        }
    }

    /**
     * Filters YdArray on each change of the search text and binds the matches through a new
     * MyYDadapter; only onTextChanged does any work.
     */
    class Watcher implements TextWatcher {

        public void afterTextChanged(Editable s) {
        }
        public void afterTextChanged1(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {


        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String name = s.toString();
            // FilterArray is rebuilt from scratch on every change, so clearing the text brings
            // back every row, since a quoted empty pattern matches any string.
            FilterArray = new JSONArray();
            try {
                for (int i = 0; i < YdArray.length(); i++)
                {
                    JSONObject jsonObject = (JSONObject) YdArray.get(i);
                    // 拼接所有关键信息
                    String all = jsonObject
                            .getString("ContactUser")
                            + jsonObject.getString("ContactPhone")
                            + jsonObject.getString("LianXiRen")
                            + jsonObject.getString("LianXiDianHua")
                            + jsonObject.getString("Memo_3");

                    // 输入按普通文本匹配
                    Pattern p = Pattern.compile(Pattern.quote(name));
                    // Fields are joined with no separator and matched case-sensitively as plain
                    // text, so a hit can span two fields: ContactUser ab followed by ContactPhone
                    // 12 gives ab12, which matches the input b1.
                    Matcher m = p.matcher(all);
                    boolean result = m.find();
                    if (result) {
                        FilterArray.put(jsonObject);
                    } else {
                        continue;
                    }
                }
            } catch (Exception ex) {
                // A row lacking one of the five keys throws out of the loop, leaving FilterArray
                // with only the matches found before it.
                ex.printStackTrace();
            }
            // 将过滤后数据填充到ListView
            myadapter = new MyYDadapter(context, FilterArray);
            list.setAdapter(myadapter);
        }

    }

    /**
     * Result holder for Asyn1; only body is read in this class, as the success or failure marker.
     */
    public class Info {
        private String body;
        private ArrayList<YudingInfo> d;
        private ArrayList<YudingZT> i;

        public ArrayList<YudingZT> getI() {
            return i;
        }

        public void setI(ArrayList<YudingZT> i) {
            this.i = i;
        }

        public ArrayList<YudingInfo> getD() {
            return d;
        }

        public void setD(ArrayList<YudingInfo> d) {
            this.d = d;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }

    /**
     * Row adapter used by NewYdTask, the search filter and UpdateView; it builds rows like
     * YDadapter but keeps its own public mView cache and YdArray, which UpdateView replaces and
     * clears from outside.
     */
    class MyYDadapter extends BaseViewAdapter {
        public JSONArray YdArray;
        public HashMap<Integer, View> mView;

        public MyYDadapter(Context context, JSONArray ydarr) {
            super(context);
            YdArray = ydarr;
            this.YdArray = ydarr;
            mView = new HashMap<>();
        }

        @Override
        public int getCount() {
            return YdArray.length();
        }

        @Override
        public Object getItem(int i) {
            try {
                return YdArray.get(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return i;
        }

        @Override
        public View getView(int position, View convertview, ViewGroup arg2) {
            // A cached row is returned unchanged even if its record changed, which is why
            // UpdateView must clear mView before rebinding.
            View itemview = mView.get(position);
            if (null == itemview)
            {
                itemview = mLayoutInflater.inflate(R.layout.yd_item, null);

                TextView ydtext1 = (TextView) itemview.findViewById(R.id.ydtext1);
                TextView ydtext2 = (TextView) itemview.findViewById(R.id.ydtext2);
                TextView ydtext3 = (TextView) itemview.findViewById(R.id.ydtext3);
                TextView ydtext4 = (TextView) itemview.findViewById(R.id.ydtext4);
                TextView ydtext5 = (TextView) itemview.findViewById(R.id.ydtext5);
                TextView ydtext6 = (TextView) itemview.findViewById(R.id.ydtext6);
                try {
                    JSONObject obj = (JSONObject) YdArray.get(position);

                    String yding_name = obj.getString("ContactUser");
                    String yding_phone = obj.getString("ContactPhone");

                    String yding_name1 = obj.getString("LianXiRen");
                    String yding_phone2 = obj.getString("LianXiDianHua");

                    // An empty contact name or phone falls back to LianXiRen or LianXiDianHua, and
                    // the phone is passed through CommonTool.addstar.
                    if (yding_name.equals("")) {
                        yding_name = yding_name1;
                    }

                    if (yding_phone.equals("")) {
                        yding_phone = yding_phone2;
                    }
                    yding_phone = CommonTool.addstar(yding_phone);

                    ydtext1.setText(yding_name);
                    // The table name comes from ZT_Name here, not YDZT_Name as in YDadapter.
                    ydtext2.setText(obj.getString("ZT_Name"));
                    ydtext3.setText(yding_phone);
                    String time = obj.getString("YD_EatTime");
                    // Slash format first, dash format if that throws; 19 hours and 5 minutes
                    // display as 19点5分 with no zero padding.
                    if(!time.equals("")) {
                        Date date = null;
                        try {
                            date = new SimpleDateFormat("yyyy/mm/dd HH:mm:ss").parse(time);
                        }catch (Exception ex){
                            date = new SimpleDateFormat("yyyy-mm-dd HH:mm:ss").parse(time);
                        }
                        int hours = date.getHours();
                        int minute = date.getMinutes();
                        ydtext4.setText(hours + "点" + minute + "分");
                    }
                    ydtext5.setText("客户经理：  " + obj.getString("Memo_3"));
                    // ydtext6 is shown when YDStatus is 2 or ZT_JKStatus is 1; both checks only
                    // ever set it visible, never hide it.
                    if(obj.getString("YDStatus").equals("2")) {
                        ydtext6.setVisibility(View.VISIBLE);
                    }
                    if(obj.getString("ZT_JKStatus").equals("1")) {
                        ydtext6.setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                mView.put(position, itemview);
            }
            return itemview;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }

    /**
     * Main load path. The String result is always null, so the outcome is judged from the response
     * field, which stays null when the server time or the table query fails.
     */
    class NewYdTask extends AsyncTask<String, String, String> {

        Object response = null;
        @Override
        protected String doInBackground(String... params) {
            try {
                Object rst = WebServiceTool.callWebservice(WEB_SERVICE_BASE,"GetServerTime", new String[]{}, "");
                if(Utils.isEmpty(SharedData.testcb))
                {
                    Object cbRst = WebServiceTool.callWebservice(WEB_SERVICE_BASE,"GetNowCanBie", new String[]{"cp_id"}, Constants.BIZ_CAIPU_ID);
                    CanBie ret_cb = WebServiceTool.toObject(cbRst,CanBie.class);
                    SharedData.testcb = ret_cb.CB_ID;
                }
                // The table query runs only when the server time came back, because that time is
                // its eat_time argument.
                if(rst != null)
                {
                    // Values line up with the names by position: canbie_id the stored CB_ID,
                    // eat_time the server time, md_id Constants.MD_ID, four empty strings,
                    // yd_status 1, renshu -1, zt_status 1, and order a clause sorting by ZT_No
                    // converted to int.
                    response = WebServiceTool.callWebservice(WEB_SERVICE_YUDING,
                            "ListZTInfoJsonAllNew", new String[]{"canbie_id","eat_time","md_id","tm_id","phone","username","zt_name","yd_status","renshu","zt_status","order"}, SharedData.testcb, rst.toString(),Constants.MD_ID,"","","","",1,-1,1," order by  Convert(int,view_ztinfo.ZT_No) ");
                }

                if(response != null)
                {
                    JSONArray YDarr = new JSONArray();
                    // YdArray is reset before parsing, so if parsing throws it is left empty or
                    // partly filled while response is non-null, and onPostExecute still binds it
                    // as a success.
                    YdArray = new JSONArray();
                    YDarr = new JSONArray(response.toString());
                    Log.e("iTEMS",YDarr.toString());
                    for (int j = 0; j < YDarr.length(); j++) {

                        JSONObject jsonObject = YDarr.getJSONObject(j);
                        // 只保留有预定的桌台
                        String yd = jsonObject.getString("YD_Guid");
                        // Rows whose YD_Guid is an empty string are dropped; a row without that
                        // key throws and ends the loop.
                        if(!yd.equals("")){
                            YdArray.put(jsonObject);
                        }
                    }

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            pDialog.dismiss();
            pDialog = null;
            // Failure is reported only when no response arrived at all.
            if (response == null) {
                CommonTool.showtoast(context, "加载预定信息失败，请重试");
            } else {
                CommonTool.showtoast(context, "加载成功");
                // A fresh MyYDadapter discards the old row cache, so refreshed data is always
                // rebuilt.
                myadapter = new MyYDadapter(context, YdArray);
                list.setAdapter(myadapter);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pDialog == null) {
                pDialog = CreatDialog.createLoadingDialog(context, "获取预定信息中");
                pDialog.show();
            }
        }
    }

    /**
     * Sends UpdateZTStatus for one table with the new JKStatus and, on the exact reply 修改成功!,
     * applies the same change locally through UpdateView. It shows its own progressDialog and
     * leaves pDialog untouched.
     */
    class UpdateZtStatus extends AsyncTask<String, String, String>{

        private String DeskID, JkStatus;
        private Object response;
        private Dialog progressDialog;
        /**
         * Built the same way as the activity's field, which it shadows inside this task; both read
         * SharedData.ip and port when their object is created.
         */
        public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/YuDingService.asmx";

        public UpdateZtStatus(String deskid,String jkstatus)
        {
            this.DeskID = deskid;
            this.JkStatus = jkstatus;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                response = WebServiceTool.callWebservice(WEB_SERVICE_YUDING,"UpdateZTStatus",new String[]{"md_id","zt_id","JKStatus"},
                        Constants.MD_ID,this.DeskID,this.JkStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            progressDialog.dismiss();
            if(response == null){
                CommonTool.showtoast(context,"服务器访问异常，请重试");
            }
            else{
                // Any other reply text is reported as failure and the list is left unchanged.
                if(response.toString().equals("修改成功!")){
                    CommonTool.showtoast(context,"修改成功");
                    UpdateView(DeskID, JkStatus);
                }
                else {
                    CommonTool.showtoast(context,"修改失败，请重试");
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = CreatDialog.createLoadingDialog(context, "更新桌台状态·····");
            progressDialog.show();
        }
    }

    JSONArray FilterArray;
    YDadapter adapter;
    private MyYDadapter myadapter;
    ListView list;
    TextView text;
    EditText inputSearch;
    Button clbtn;
    Button zk_yd_back,zk_yd_refersh;
    /**
     * Full loaded list: NewYdTask and Asyn1 replace it, Watcher reads it, and UpdateView edits its
     * rows in place.
     */
    JSONArray YdArray = new JSONArray();
    /**
     * Loading dialog shared by Asyn1 and NewYdTask; null means none is showing.
     */
    Dialog pDialog;
    private SimpleDialog sdlg ;

    /**
     * The service URLs are fixed from SharedData.ip and port when the activity is created; later
     * changes to those values are not picked up by this instance.
     */
    public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":"
            + SharedData.port
            + "/webserver/WebService/YuDingService.asmx";
    public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":"
            + SharedData.port
            + "/webserver/WebService/BaseService.asmx";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yuding);
        sdlg = new SimpleDialog(context);
        list = (ListView) findViewById(R.id.ydlist);
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        clbtn = (Button) findViewById(R.id.clearbtn);
        zk_yd_back = (Button) findViewById(R.id.zk_yd_back);
        zk_yd_refersh = (Button) findViewById(R.id.zk_yd_refersh);
        clbtn.setOnClickListener(this);
        zk_yd_back.setOnClickListener(this);
        zk_yd_refersh.setOnClickListener(this);
        // Loading starts before the listeners are attached, but onPostExecute runs on the main
        // thread only after onCreate returns, so the listeners are in place when rows appear.
        NewYdTask newYdTask = new NewYdTask();
        newYdTask.execute();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The row is read from myadapter.YdArray, the list currently bound, so a
                    // position in a filtered list maps to the filtered row. A status of 1 offers
                    // to set 0; anything else offers to set 1.
                    JSONObject jsonObject = myadapter.YdArray.getJSONObject(i);
                    String curJKStatus = jsonObject.getString("ZT_JKStatus");
                    final String ZT_ID = jsonObject.getString("ZT_ID");
                    if (curJKStatus.equals("1")) {
                        sdlg.showConfirmDialog("确定取消桌台的进客状态吗？", new String[0], new SimpleDialog.DialogCallback() {
                            @Override
                            public void onPositive(Object data) {
                                // The request is sent only after the user confirms and
                                // CommonTool.isWifiOK passes.
                                if(!CommonTool.isWifiOK(context)){
                                    CommonTool.showtoast(context, "网络连接不正常，请重试");
                                }
                                else{
                                    UpdateZtStatus updateZtStatus = new UpdateZtStatus(ZT_ID, "0");
                                    updateZtStatus.execute();
                                }
                            }
                        });
                    } else {
                        //标记进客
                        sdlg.showConfirmDialog("确定标记桌台进客吗？", new String[0], new SimpleDialog.DialogCallback(){
                            @Override
                            public void onPositive(Object data) {
                                if(!CommonTool.isWifiOK(context)){
                                    CommonTool.showtoast(context, "网络连接不正常，请重试");
                                }
                                else{
                                    UpdateZtStatus updateZtStatus = new UpdateZtStatus(ZT_ID, "1");
                                    updateZtStatus.execute();
                                }
                            }
                        });
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        inputSearch.addTextChangedListener(new Watcher());
    }

    @Override
    public void onClick(View arg0) {
        if (arg0 == clbtn) {
            // Clearing the text fires Watcher, which rebinds every row of YdArray.
            inputSearch.setText("");
        }else if (arg0==zk_yd_back){
            this.finish();
        }else if (arg0==zk_yd_refersh){
            // A new task is made each time because an AsyncTask instance can be executed only
            // once.
            NewYdTask newYdTask = new NewYdTask();
            newYdTask.execute();
        }
    }

    /**
     * Applies a confirmed change locally. Only the first row whose ZT_ID matches is edited; then
     * the adapter is pointed back at the full YdArray, its row cache is cleared so every row
     * rebuilds with the new ZT_JKStatus, and the list is rebound, so any search filter stops
     * applying.
     */
    void UpdateView(String deskid,String JKStatus){
        try {
            for(int i = 0;i<YdArray.length();i++){
                JSONObject obj = YdArray.getJSONObject(i);
                if(obj.getString("ZT_ID").equals(deskid)){
                    obj.put("ZT_JKStatus", JKStatus);
                    break;
                }
            }
            //更新ui
            myadapter.mView.clear();
            myadapter.YdArray = YdArray;
            list.setAdapter(myadapter);
            myadapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
