/*
 * Login screen for a client that talks to a web service. onResume copies the server address, port
 * and other stored settings into static state in Constants, SharedData and BlueToothSettings, and
 * fills in defaults for missing keys. Pressing OK checks the input and wifi, then runs a chain of
 * async tasks, each started from the previous one's onPostExecute: LoginRights (is this device
 * allowed) → CheckUpdata (is a data update needed) → LoginCheck (operator by code and password) →
 * GetOtherData (rights, meal period, specials, base data). On full success it opens
 * R_DandanLauncherActivity and closes itself. All tasks share one loading-dialog field, which only
 * works because they run one after another.
 */
package com.pellatra.newpackage;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Callback;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.base.BaseLaunchActivity;
import com.pellatra.entity.CanBie;
import com.pellatra.entity.Mobile_Manage;
import com.pellatra.entity.Operator;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.order.BlueToothSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

/**
 * The activity is its own click listener, so both buttons go through the onClick switch on the
 * view id.
 */
public class R_LoginActivity extends BaseLaunchActivity implements View.OnClickListener {

    private EditText edit_user;
    private EditText edit_pwd;
    private Button login_btn;
    private Button cancle_btn;

    private Button setting_btn;
    /**
     * Shared by every task: each one creates and shows it in onPreExecute, then dismisses it and
     * sets it to null in onPostExecute, before the next task's onPreExecute runs.
     */
    private Dialog pDialog;
    private TextView txtVersonCode;
    private String versionName = "1.0";
    private SimpleDateFormat df;
    /**
     * Set by initLastSaveTime and formatted into the request in CheckUpdata; it stays null until a
     * parse succeeds.
     */
    private Date lastSaveTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        WebServiceTool.init();

        //init
        initView();

        // The trailing slash lets later code append file names straight onto the app's private
        // files directory.
        SharedData.setAppDir(getFilesDir()+"/");
    }

    protected void initView() {
        edit_user = getEditText(R.id.et_user);
        edit_pwd = getEditText(R.id.et_pwd);
        login_btn = getButton(R.id.btn_ok);
        cancle_btn = getButton(R.id.btn_cancel);
        txtVersonCode = getTextView(R.id.textupdate);
        // The label is the fixed prefix followed by whatever AndroidUtils reports as the app
        // version.
        txtVersonCode.setText("当前测试版本" + AndroidUtils.getAppVersion(context));
        login_btn.setOnClickListener(this);
        cancle_btn.setOnClickListener(this);
    }

    /**
     * Chooses the parse pattern by whether "lastsavetime1" is stored: with no value a fixed early
     * date is used, otherwise the text must match the millisecond pattern that CheckUpdata formats
     * with. A stored value without the ".SSS" part fails to parse, and lastSaveTime keeps its
     * previous value.
     */
    private void initLastSaveTime() {
         /*读取最后一次保存的时间*/
        SimpleDateFormat dateformat1 = null;
        String timstr = AndroidUtils.getGlobalSetting(context, "lastsavetime1");
        Log.e("timstr", "" + timstr);
        if (Utils.isEmpty(timstr)) {
            dateformat1 = new SimpleDateFormat("yyyy-MM-dd");
            try {
                lastSaveTime = dateformat1.parse("1949-10-01");
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        } else {
            dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            try {
                lastSaveTime = dateformat1.parse(timstr.trim());
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Both fields are cleared only after the user confirms; the negative branch does
                // nothing beyond the base behaviour.
                simpleDialog.showInfoDialog("确定清空用户名密码吗？", new SimpleDialog.DialogCallback() {

                    @Override
                    public void onPositive() {
                        super.onPositive();
                        setTextViewText(R.id.et_user, "");
                        setTextViewText(R.id.et_pwd, "");
                    }

                    @Override
                    public void onNegative() {
                        super.onNegative();

                    }
                });

                break;
            case R.id.btn_ok:

                /******************检查是否配置服务器地址*******************************/
                if (Utils.isEmpty(addr)) {

                    showInfoDialog("请先设置服务器地址");
                    return;
                }
                // Only exactly empty strings are rejected here; a password of spaces still goes on
                // to the server.
                if (getEditTextString(R.id.et_user).equals("")
                        || getEditTextString(R.id.et_pwd).equals("")) {
                    CommonTool.showtoast(context, "用户名密码不能为空");
                    return;
                }
                if (!CommonTool.isWifiOK(context)) {
                    showInfoDialog("请检查wifi连接是否正常");
                    return;
                }

                // Starts the task chain; every later step is triggered from the previous task's
                // onPostExecute.
                new LoginRights().execute();


        }

    }

    @Override
    protected void onResume() {
        super.onResume();//文件 global中

        try {

            // Defaults are "" for the address and "80" for the port when nothing has been saved
            // yet.
            addr = AndroidUtils.getGlobalSetting(  context, "server.address", "");
            port = AndroidUtils.getGlobalSetting(  context, "server.port", "80");

            // Only a non-empty address is pushed into Constants and SharedData, so an earlier
            // value there is kept when none is stored.
            if (!Utils.isEmpty(addr)) {
                Constants.setServer( addr);
                Constants.setPort( port);
                SharedData.ip = addr;
                SharedData.port = port;
            } else {
                showInfoDialog("请先配置服务器地址");
            }



            // Optional settings overwrite the SharedData values only when present. The wifi lists
            // are stored as one string joined by "<>", so "a<>b" becomes {"a","b"}.
            if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "Edit_Style"))) {
                SharedData.InputStyle = AndroidUtils.getGlobalSetting(context, "Edit_Style");
            }

            if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "wifilist"))) {
                SharedData.wifilist = AndroidUtils.getGlobalSetting(context, "wifilist").split("<>");
            }

            if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "oldwifilist"))) {
                SharedData.oldwifilist = AndroidUtils.getGlobalSetting(context, "oldwifilist").split("<>");
            }
            if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "printnumber"))) {
                SharedData.printnumber = AndroidUtils.getGlobalSetting(context, "printnumber");
            }
            if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "ifopenTmprice"))) {
                SharedData.IfOpenTmprice = AndroidUtils.getGlobalSetting(context, "ifopenTmprice");
            }
            // Missing keys get a default written back, so later readers always find a value;
            // existing values are never overwritten.
            if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "Input_Style"))) {
                AndroidUtils.saveGlobalSetting(context, "Input_Style", "xitong");
            }
            if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "KaiTai_Style"))) {
                AndroidUtils.saveGlobalSetting(context, "KaiTai_Style", "last");
            }
            if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "ifguqing"))) {
                AndroidUtils.saveGlobalSetting(context, "ifguqing", "yes");
            }
            if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "Quick_Style"))) {
                AndroidUtils.saveGlobalSetting(context, "Quick_Style", "mohu");
            }
            if (AndroidUtils.getGlobalSetting(context, "mdorder", "").equals("")) {
                AndroidUtils.saveGlobalSetting(context, "mdorder", "no");
            }
            // Mode 0 is private mode; both Bluetooth values default to an empty string when
            // nothing has been saved.
            SharedPreferences settings2 = getSharedPreferences("ConfigFile", 0);
            BlueToothSettings.BluetoothDeviceName = settings2.getString("bluetoothdevicename", "");
            BlueToothSettings.BluetoothDeviceAddress = settings2.getString("bluetoothdeviceaddress", "");
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.showLogWithLineNum(Log.WARN, "加载配置信息出错");
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    //删除历史流水号
    class DeleteHisWuXianLSH extends AsyncTask<String, String, String> {

        public String WEB_SERVICE_WX = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/WuXianService.asmx";

        @Override
        protected String doInBackground(String... params) {
            WebServiceTool.callWebservice(WEB_SERVICE_WX, "DeleteHisWuXianLSH", new String[0]);
            return null;
        }
    }

    //0，先登录获得权限
    //1，加载权限
    //2，获得当前餐别
    //3，获得当前特价清单
    //4.读取基础资料
    //5，读取套餐基础资料
    //6，读取特价菜基础资料
    //7，读取桌台基础资料
    class GetOtherData extends AsyncTask<String, String, String> {
        /**
         * Raw web service replies, kept as fields so they outlive the calls in doInBackground.
         */
        private Object objRights, nowCanBie, nowTjDish;
        /**
         * Error text is appended step by step; an empty string at the end means every step
         * succeeded.
         */
        private String ErrorName = "";
        private boolean readresult = false;//执行状态

        @Override
        protected String doInBackground(String... params) {
            try {

                // Rights are requested for a "|"-separated list of right names and for the
                // operator id that LoginCheck stored just before starting this task.
                objRights = WebServiceTool.callWebservice(Constants.WEB_SERVICE_BASE, "GetOperatorRightsForAndroid",
                        new String[]{"rightname", "op_id"}, "点菜|预定|已送单|结算收银", SharedData.operatorId);
                if (objRights != null) {
                    SharedData.opRights = new JSONArray(objRights.toString());

                } else {
                    ErrorName = "加载权限失败";

                }//加载权限完成

                //加载当前餐别
                nowCanBie = WebServiceTool.callWebservice(Constants.WEB_SERVICE_BASE, "GetNowCanBie", new String[0]);
                if (nowCanBie != null) {
                    // Only the CB_ID of the returned meal-period object is kept in SharedData.
                    SharedData.testcb = (WebServiceTool.toObject(nowCanBie, CanBie.class)).CB_ID;

                } else {
                    ErrorName += "加载当前餐别失败";

                }//加载当前餐别完成

                //获得当前特价清单
                nowTjDish = WebServiceTool.callWebservice(Constants.WEB_SERVICE_BASE, "GetNowTeJiaCaiPinByMobile",
                        new String[]{"cp_id"}, Constants.BIZ_CAIPU_ID);
                if (nowTjDish != null) {
                    Log.e("nowtjdish", nowTjDish + "");
                    // A reply whose text is "anyType{}" is skipped, so the previous
                    // SharedData.tjcarray is left as it was.
                    if (!nowTjDish.toString().equals("anyType{}")) {
                        SharedData.tjcarray = new JSONArray(nowTjDish.toString());
                    }
                } else {
                    ErrorName += "加载特价菜失败";

                } // 获得当前特价清单 toarray

                //此处读数据库了
                if (SharedData.readBaseData()) {
                    readresult = true;

                } else {
                    readresult = false;
                    ErrorName += "读取基础数据失败";

                }//读取菜品资料完成

                if (SharedData.readTaoCanBaseData()) {
                    readresult = true;

                } else {
                    readresult = false;
                    ErrorName += "读取套餐数据失败";

                }

                //读特价菜数据
                if (SharedData.readTjBaseData()) {
                    readresult = true;

                } else {
                    readresult = false;
                    ErrorName += "读取特价菜数据失败";

                }

                if (SharedData.readZtBaseData()) {
                    readresult = true;

                } else {
                    readresult = false;
                    ErrorName += "读取桌台数据失败";

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The returned value is the same string that onPostExecute tests through the field.
            return ErrorName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "加载登陆人权限，特价菜····");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            pDialog = null;
            // On success the launcher opens and finish() removes the login screen, so Back does
            // not return here.
            if (Utils.isEmpty(ErrorName)) {
                //返回启动页面
                startActivity(R_DandanLauncherActivity.class);
                finish();

            } else {
                Log.e("ErrorName",ErrorName);
                // result equals ErrorName, so the user sees every failure message joined together.
                AndroidUtils.MyLogo(R_LoginActivity.this, result);
            }

        }
    }

    //获取当前人员
    class LoginCheck extends AsyncTask<String, String, Operator> {

        private Object object;


        @Override
        protected Operator doInBackground(String... params) {
            Operator op = null;
            try {
                // The operator code is sent as typed and the password is sent as its MD5 hash, so
                // the server compares hashes.
                object = WebServiceTool.callWebservice(Constants.WEB_SERVICE_BASE,
                        "GetOperatorByPwd",
                        new String[]{"operator_code", "operator_password"},
                        getEditTextString(R.id.et_user),
                        CommonTool.MD5(getEditTextString(R.id.et_pwd)));
                if (object != null) {
                    op = WebServiceTool.toObject(object, Operator.class);
                    // The operator's name is also saved to global settings so it can be read later
                    // outside this task.
                    AndroidUtils.saveGlobalSetting(context, "Operator_Name", op.Operator_Name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // op stays null if the server gave no reply or any exception occurred, including
            // during conversion.
            return op;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "验证登陆····");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Operator op) {

            super.onPostExecute(op);

            pDialog.dismiss();
            pDialog = null;
            // A null operator covers no match, no reply and errors alike, so one generic message
            // is shown.
            if (op == null) {

                AndroidUtils.MyLogo(R_LoginActivity.this, "用户名或者密码错误，请重试");
            } else {
                // 加载 登录人权限，特价菜，执行读取基础资料操作。
                SharedData.operatorId = op.Operator_ID;
                Share.operatorName= op.Operator_Name;
                Constants.BIZ_CAIPU_ID = op.CP_ID;
                Constants.MD_ID = op.MD_ID;

                new GetOtherData().execute();
            }
        }
    }

    class CheckUpdata extends AsyncTask<String, String, Boolean> {

        private Object checkupdate = null;


        @Override
        protected Boolean doInBackground(String... params) {
            // Starts as true, but onPostExecute decides failure from checkupdate being null, not
            // from this value.
            Boolean hasNew = true;
            try {
                // Runs on the background thread and writes lastSaveTime; if it stays null, format
                // throws, the exception is caught, and checkupdate remains null.
                initLastSaveTime();
                df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                checkupdate = WebServiceTool.callWebservice(Constants.WEB_SERVICE_BASE, "CheckNeedUpdate",
                        new String[]{"lastUpdateTime"}, df.format(lastSaveTime));
                Log.e("检查更新", df.format(lastSaveTime) + "结果" + checkupdate);
                if (checkupdate != null) {
                    // parseBoolean is true only for the text "true" (any case); any other reply
                    // counts as "no update" and login goes on.
                    hasNew = Boolean.parseBoolean("" + checkupdate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasNew;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "检查更新····");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean hasNew) {

            super.onPostExecute(hasNew);
            pDialog.dismiss();
            pDialog = null;
            if (checkupdate == null) {

                AndroidUtils.MyLogo(R_LoginActivity.this, "检查更新失败，请重新登陆");
            } else {
                // When an update is needed, login continues only if the download manager reports
                // exactly "更新成功"; any other result stops the chain with a message.
                if (hasNew) {//return true 需要下载更新
                    new R_DownLoadManger(context, new Callback<String>() {

                        @Override
                        public void invoke() {

                        }

                        @Override
                        public void invoke(String result) {
                            if (result.equals("更新成功")) {
                                AndroidUtils.MyLogo(R_LoginActivity.this, "更新成功：" + result);
                                new LoginCheck().execute();
                            } else {
                                AndroidUtils.MyLogo(R_LoginActivity.this, "更新失败：" + result);
                            }


                        }

                        @Override
                        public void invoke(Object... objects) {

                        }

                    }).callUpdate();
                } else {
                    new LoginCheck().execute();
                }

            }
        }
    }

    class LoginRights extends AsyncTask<String, String, Boolean> {

        private Object op = null;


        @Override
        protected Boolean doInBackground(String... params) {
            // Starts as false, so an unparseable or missing reply never grants access.
            Boolean hasNew = false;
            try {
                Mobile_Manage ma = new Mobile_Manage();
                ma.Mb_Mac = CommonTool.getMacAddress(getApplicationContext());
                ma.Mb_Name = android.os.Build.MANUFACTURER;
                // The device's MAC address and manufacturer are sent with an empty AddOpera; the
                // server's boolean reply decides whether this device may log in.
                op = WebServiceTool.callWebservice(Constants.WEB_SERVICE_BASE, "ifexistMac",
                        new String[]{"MacAddress", "AddOpera", "MobileName"},
                        CommonTool.getMacAddress(getApplicationContext()), "", Build.MANUFACTURER);
                Log.e("是否有登陆权限", "" + op);
                if (op != null) {
                    hasNew = Boolean.parseBoolean("" + op);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasNew;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "验证登陆权限中····");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean hasNew) {

            super.onPostExecute(hasNew);
            pDialog.dismiss();
            pDialog = null;
            Log.e("当前op", op + "");
            // A null reply means the server could not be reached or an exception occurred; only a
            // "true" reply moves on to CheckUpdata.
            if (op == null) {

                CommonTool.showtoast(context, "服务器访问失败，请检查服务器是否正常运行");
            } else {
                if (hasNew) {//return true 当前手机有登陆权限
                    new CheckUpdata().execute();
                } else {
                    showInfoDialog("当前手机没有勾选权限，请先去勾选权限，数据维护---->手机登陆权限管理");
                }

            }
        }
    }

}
