/*
 * Runs the login screen of an ordering client. It reads the user, the password and, in networked
 * mode, a store code. It works out which back-office server to talk to and checks that the device
 * may use the service. Only then does it load base data and open the next screen. A login press
 * flows through the click handler into tryLogin, then UpdateAsyn, which either refreshes
 * everything with UpdateBasedata and SaveBaseData or reads the local copy; both routes end in
 * ListData, the device authorization call and ListData1. The steps share the addr and port fields,
 * the single pDialog loading dialog, hasUpdateBaseData and many static fields of SharedData,
 * Share, Constants and CommonUtils that later screens read, and onResume must have filled those
 * statics before a login press, since the task URLs are built from addr, port and SharedData.ip.
 */
package com.pellatra.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.act.New_LauncherAct;
import com.pellatra.act.New_LauncherActNormal;
import com.pellatra.act.ZiZhuActivity;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.dialog.Dialog_input_store;
import com.pellatra.dialog.LoadView;
import com.pellatra.entity.BaseDishPlatform;
import com.pellatra.entity.ChuCaiFangShi;
import com.pellatra.entity.DishSortFormWeiXin;
import com.pellatra.entity.MenDian;
import com.pellatra.entity.Mobile_Manage;
import com.pellatra.entity.Operator;
import com.pellatra.entity.ServerModel;
import com.pellatra.entity.SettlementWay;
import com.pellatra.entity.TaoCan;
import com.pellatra.entity.XunDianBean;
import com.pellatra.entity.XunDianBean_Table;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.jiesuan.OtherEvent_Result_Listeners;
import com.pellatra.lib.BitmapCache;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.model.BaseTMLCDish;
import com.pellatra.model.SystemNameModel;
import com.pellatra.model.UserModel;
import com.pellatra.mqtt.MqttManager;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.newentity.BaseDictionary;
import com.pellatra.newentity.BaseDish;
import com.pellatra.newentity.BaseDishType;
import com.pellatra.newentity.BaseKouWei;
import com.pellatra.newentity.BasePackageDish;
import com.pellatra.newentity.BasePackageDishZuoFa;
import com.pellatra.newentity.BasePackageReplaceDish;
import com.pellatra.newentity.BaseTaoCan;
import com.pellatra.newentity.BaseTingMianLouCeng;
import com.pellatra.newentity.BaseZhuoTaiView;
import com.pellatra.newentity.BaseZuoFa;
import com.pellatra.newentity.DishSpecs;
import com.pellatra.newentity.SysGroupUser;
import com.pellatra.order.BlueToothSettings;
import com.pellatra.order.ChooseDeskActivity;
import com.pellatra.order.DateUtils;
import com.pellatra.request.HttpUtils;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.request.MyObserver;
import com.pellatra.service.NetCloudService;
import com.pellatra.service.WeiXinOrderService;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.AlwaysLive;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.app.dialog.AppDialog;
import com.king.app.dialog.AppDialogConfig;
import com.king.app.updater.AppUpdater;
import com.orhanobut.logger.Logger;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.pgyer.pgyersdk.callback.CheckoutVersionCallBack;
import com.pgyer.pgyersdk.model.CheckSoftModel;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * Permission handling is generated from the annotations: LoginActivityPermissionsDispatcher asks
 * for the four permissions listed on requestPermissions and routes the user's answers back through
 * onRequestPermissionsResult.
 */
@RuntimePermissions
public class LoginActivity extends BaseLaunchActivity implements View.OnClickListener {
    private Button loginbtn, logincal, check_up, btn_setting;
	/**
	 * Target of the NumOclick keypad, which appends digits to it and removes its last character.
	 */
	private EditText commonEdit;
	/**
	 * Text of the loading dialog that the login button creates before any network call starts.
	 */
	private String message = "";
    /**
     * Formats lastSaveTime for the CheckNeedUpdate call; its pattern matches the one
     * initLastSaveTime parses, so a time saved as lastsavetime1 round-trips with its milliseconds
     * intact.
     */
    private SimpleDateFormat df;
    /**
     * lastSaveTime holds the time of the last base data save; initLastSaveTime fills it just
     * before UpdateAsyn sends it to the server.
     */
    private Date  currentTime, lastSaveTime;
    /**
     * One loading dialog is shared by the login click and every task in the chain. UpdateBasedata,
     * SaveBaseData and ListData1 each replace it with a new dialog in onPreExecute. A dismiss
     * therefore always acts on the most recently created dialog, and an older one is no longer
     * reachable through this field.
     */
    private Dialog pDialog;
    private UseDatabase usedatabase;
    private NumDialog numberDialog;
/**
 * Link shown only when the isOpenXunDian setting is true; tapping it opens SettingXunDian.
 */
private TextView tvQieHuanMenDian;
    /**
     * Created on the first local-mode login without a server address and reused afterwards; each
     * login press installs a fresh result listener bound to that press's user and password.
     */
    private Dialog_input_store dialog_input_store;
    /**
     * Row that toggles the remember-password flag through onClick.
     */
    private LinearLayout ll_rp;
    /**
     * Store code row, shown only in networked mode (BaseApplication.isNet), where the store code
     * is required to log in.
     */
    @BindView(R.id.ll_store_id)
    LinearLayout llStoreId;
    private TextView update;//版本号更新提示
    /**
     * Mirrors the last CheckNeedUpdate answer from UpdateAsyn; when it is true, ListData skips
     * reading the stored table data and goes straight to checking the stored TaoCan data.
     */
    private boolean hasUpdateBaseData = false;
    @BindView(R.id.et_user)
    EditText etUser;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_store)
    EditText etStore;
    @BindView(R.id.img_remember_pwd)
    ImageView imgRememberPwd;

    /**
     * Read from the isOpenWeiXinStart setting in onResume; UpdateBasedata uses it to decide
     * whether dishes matched with ListWeiXinDish entries get their start count from the server or
     * zero.
     */
    private boolean isOpenWeiXinStart = false;


    /**
     * Binds the views, applies stored settings and wires the buttons. The login button starts the
     * whole chain, and the permission request and the remember-password display run last, once
     * every view is bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        ButterKnife.bind(this);
        WebServiceTool.init();
        MyLogger.DEBUG = false;
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SharedData.setAppDir(getFilesDir() + "/");


        loginbtn = findViewById(R.id.btn_ok);
        logincal = findViewById(R.id.btn_cancel);
        update = findViewById(R.id.textupdate);
        check_up = findViewById(R.id.check_up);
        btn_setting = findViewById(R.id.setting);
        tvQieHuanMenDian = findViewById(R.id.tv_qiehuanmendian);
        ll_rp = findViewById(R.id.ll_rp);
        ll_rp.setOnClickListener(this);
        simpledlg = new SimpleDialog(context);
        usedatabase = new UseDatabase(context);
        //是否显示门店编码的输入
        if (BaseApplication.isNet){
            llStoreId.setVisibility(View.VISIBLE);
        }else {
            llStoreId.setVisibility(View.GONE);
        }
        // A cookie saved under newcookie replaces BaseApplication.commonCookie, which later
        // HttpUtils calls in this class are constructed with; an empty value leaves the current
        // cookie as it is.
        String cookie = (String) SharedPreferencesUtil.getData("newcookie", "");
        if (!TextUtils.isEmpty(cookie)){
            BaseApplication.commonCookie = cookie;
        }
        String globalSetting = AndroidUtils.getGlobalSetting(this, "IsPushToAppWhenReceivedNoConfirmedOrder", "0");
        String isConfirm = AndroidUtils.getGlobalSetting(this, "IsConfirmNoCashedWXOrder", "0");
        // Both settings must be exactly "1", the same pair ListData1 checks before starting
        // WeiXinOrderService; only then is the user asked to exempt the app from battery
        // optimization, and only if it is not exempt already.
        if (isConfirm.equals("1")&&globalSetting.equals("1")){
            //请求加入白名单
            if (!AlwaysLive.isIgnoringBatteryOptimizations(this)){
                AlwaysLive.requestIgnoreBatteryOptimizations(this);
            }

        }
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, SettingActivity.class);
                startActivity(intent);
            }
        });
        check_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Update check through the Pgyer SDK; both callbacks only show a dialog, a toast
                // or a log line and never affect the login.
                PgyerSDKManager.checkSoftwareUpdate(new CheckoutVersionCallBack() {
                    @Override
                    public void onSuccess(CheckSoftModel checkSoftModel) {
                        Log.v("zzzzzz","有新版本="+checkSoftModel.toString());
                        // The build number in the response must be numeric; otherwise
                        // Integer.parseInt throws inside the callback and neither the dialog nor
                        // the toast appears.
                        int currentVersion = Integer.parseInt(checkSoftModel.getBuildVersionNo());
                        // Only a build number above 3112 offers an update: for example, 3113 opens
                        // the dialog, while 3112 shows the already-latest toast.
                        if (currentVersion>3112){
                            final AppDialogConfig config = new AppDialogConfig(LoginActivity.this);
                            config.setTitle("更新提醒").setOk("更新").setContent(checkSoftModel.getBuildUpdateDescription())
                                    .setOnClickOk(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The OK button downloads from the URL in the response
                                            // through AppUpdater and then closes the dialog.
                                            new AppUpdater.Builder().setUrl(checkSoftModel.getDownloadURL()).build(LoginActivity.this).start();
                                            AppDialog.INSTANCE.dismissDialog();
                                        }
                                    });
                            AppDialog.INSTANCE.showDialog(LoginActivity.this,config);
                        }else {
                            Toast.makeText(LoginActivity.this,"已经是最新版本！",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        Log.v("zzzzzz","获取新版本失败="+s);
                    }
                });
            }
        });
        update.setText("示例软件工作室  " + AndroidUtils.getAppVersion(context));  //设置版本号显示

        // Login press: the API domain is reset, the network checked, the keyboard hidden and the
        // loading dialog shown. Then one of two paths runs. Local mode resolves the server address
        // if needed and calls tryLogin; networked mode verifies the store login and the device
        // before calling tryLogin.
        loginbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every attempt starts on the v2 domain, because an earlier attempt may have
                // switched the CommonUtils URLs and the api_domain setting to v8 in its error
                // handler.
                resetDomainToV2();
                // Checked before the loading dialog is created, so a failed check leaves no dialog
                // to dismiss.
                if (!CommonTool.isWifiOK(context)) {
                    CommonTool.showtoast(context,"网络未连接，请检查网络");
                    return;
                }

                ((InputMethodManager) getSystemService(LoginActivity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getEditText(R.id.et_pwd).getWindowToken(), 0);
                message =  "登陆中·········";
                pDialog = CreatDialog.createLoadingDialog(context, message);
                pDialog.show();

                // Local mode: with no server address stored, the user must enter a store code in
                // Dialog_input_store and the address is looked up in the cloud; with an address,
                // tryLogin runs at once.
                if (!BaseApplication.isNet){
                    if (Utils.isEmpty(addr)) {
                        final String userid =  getEditTextString(R.id.et_user);
                        final String password = getEditTextString(R.id.et_pwd);
                        // An empty user or password stops here and closes the loading dialog
                        // before the store dialog would open.
                        if (TextUtils.isEmpty(userid)||TextUtils.isEmpty(password)){
                            showToast("请输入账号密码");
                            pDialog.dismiss();
                        }else {
                            if (dialog_input_store==null){
                                dialog_input_store = new Dialog_input_store(LoginActivity.this);
                            }
                            dialog_input_store.setOtherEvent_result_listeners(new OtherEvent_Result_Listeners<String>() {
                                @Override
                                public void OtherEventBackResult(String bean) {
                                    // Lookup step 1: the store code from the dialog, the user and
                                    // the password return a JSON object whose GroupID the host
                                    // lookups need; a response without GroupID throws and lands in
                                    // the catch below.
                                    new HttpUtils("v2").getGroupIdAndCookie(bean,userid,password).subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                                        @Override
                                        public void result(String s, int StatusCode) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(s);
                                                String groupid = jsonObject.getString("GroupID");

                                                // Lookup step 2: the newer host lookup returns
                                                // MainClientAddress as host and port joined by a
                                                // colon.
                                                new HttpUtils(BaseApplication.commonCookie, true).GetNewHostMachineHandler(groupid, bean).subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                                                    @Override
                                                    public void result(String s, int StatusCode) {
                                                        Log.v("genewthost","获取最新主机ip地址成功："+s);
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(s);
                                                            String MainClientAddress = jsonObject.getString("MainClientAddress");
                                                            if (!TextUtils.isEmpty(MainClientAddress)){
                                                                // Only a value with exactly one colon is used:
                                                                // host:8080 splits into two parts, saved as
                                                                // server.address and server.port. A value with no
                                                                // colon, or with several, gives another length,
                                                                // nothing further happens and tryLogin is not
                                                                // called.
                                                                String[] split = MainClientAddress.split(":");
                                                                if (split.length==2){
                                                                    Log.v("genewthost","获取最新主机ip："+split[0]);
                                                                    Log.v("genewthost","获取最新主机port："+split[1]);
                                                                    AndroidUtils.saveGlobalSetting(context, "server.address", split[0]);
                                                                    AndroidUtils.saveGlobalSetting(context, "server.port", split[1]);
                                                                    // addr and port are re-read from the settings just
                                                                    // saved, so the service URLs that UpdateAsyn and
                                                                    // later tasks build from these fields point at the
                                                                    // new host.
                                                                    addr = AndroidUtils.getGlobalSetting(context, "server.address");
                                                                    port = AndroidUtils.getGlobalSetting(context, "server.port");
                                                                    tryLogin();
                                                                }
                                                            }else {
                                                                // An empty MainClientAddress falls back to the older
                                                                // host lookup, which returns a ServerModel; only its
                                                                // IP is saved, so server.port and port keep their
                                                                // previous values.
                                                                Log.v("genewthost","genewthost没有拿到ip地址再换老的方法");
                                                                new HttpUtils(BaseApplication.commonCookie, true).GetHostMachineHandler(groupid, bean).subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                                                                    @Override
                                                                    public void result(String s, int StatusCode) {
                                                                        Log.v("gethost","获取最新主机ip地址成功："+s);
                                                                        try {
                                                                            ServerModel serverModel = new Gson().fromJson(s, ServerModel.class);
                                                                            String nowIp = serverModel.getIPAddress();
                                                                            Log.v("gethost","更新一下主机ip地址："+serverModel.getIPAddress());
                                                                            AndroidUtils.saveGlobalSetting(context, "server.address", serverModel.getIPAddress());
                                                                            addr = AndroidUtils.getGlobalSetting(context, "server.address");
                                                                            tryLogin();
                                                                        }catch (Exception e){
                                                                            Log.v("gethost","解析主机地址数据失败！");
                                                                            showToast("未获取到前台ip地址,请先设置服务器参数");
                                                                        }

                                                                    }

                                                                    @Override
                                                                    public void error(Throwable e) {
                                                                        showToast("未获取到前台ip地址,请设置服务器参数");
                                                                        Log.v("gethost","获取最新主机ip地址失败"+e.toString());

                                                                    }
                                                                }));
                                                            }
                                                        } catch (Exception e) {
                                                            Log.v("genewthost","获取最新主机ip地址失败："+e.getMessage());
                                                        }

                                                    }

                                                    @Override
                                                    public void error(Throwable e) {
                                                        Log.v("genewthost","获取最新主机ip地址失败："+e.getMessage());
                                                    }
                                                }));

                                            } catch (Exception e) {
                                                if (s.contains("密码不正确")){
                                                    showToast("密码不正确");
                                                }else {
                                                    showToast("请先设置服务器参数");
                                                }
                                            }
                                            Log.v("getGroupIdAndCookie","s="+s);
                                        }
                                        @Override
                                        public void error(Throwable e) {
                                            // An error mentioning 错误的门店号 (wrong store number)
                                            // moves every CommonUtils base URL to the v8 domain,
                                            // stores api_domain v8 and repeats the same lookup
                                            // chain once. The repeat has no further retry, and any
                                            // other error only shows a toast.
                                            if (e.toString().contains("错误的门店号")){
                                                CommonUtils.USEURl = "http://v8.service.example";
                                                CommonUtils.URL = "http://v8.service.example";
                                                CommonUtils.URLS = "http://v8.service.example";
                                                CommonUtils.v3_URL = "http://v8.service.example";
                                                AndroidUtils.saveGlobalSetting(context, "api_domain", "v8");
                                                new HttpUtils("v2").getGroupIdAndCookie(bean,userid,password).subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                                                    @Override
                                                    public void result(String s, int StatusCode) {
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(s);
                                                            String groupid = jsonObject.getString("GroupID");

                                                            new HttpUtils(BaseApplication.commonCookie, true).GetNewHostMachineHandler(groupid, bean).subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                                                                @Override
                                                                public void result(String s, int StatusCode) {
                                                                    Log.v("genewthost","获取最新主机ip地址成功："+s);
                                                                    try {
                                                                        JSONObject jsonObject = new JSONObject(s);
                                                                        String MainClientAddress = jsonObject.getString("MainClientAddress");
                                                                        if (!TextUtils.isEmpty(MainClientAddress)){
                                                                            String[] split = MainClientAddress.split(":");
                                                                            if (split.length==2){
                                                                                Log.v("genewthost","获取最新主机ip："+split[0]);
                                                                                Log.v("genewthost","获取最新主机port："+split[1]);
                                                                                AndroidUtils.saveGlobalSetting(context, "server.address", split[0]);
                                                                                AndroidUtils.saveGlobalSetting(context, "server.port", split[1]);
                                                                                addr = AndroidUtils.getGlobalSetting(context, "server.address");
                                                                                port = AndroidUtils.getGlobalSetting(context, "server.port");
                                                                                tryLogin();
                                                                            }
                                                                        }else {
                                                                            Log.v("genewthost","genewthost没有拿到ip地址再换老的方法");
                                                                            new HttpUtils(BaseApplication.commonCookie, true).GetHostMachineHandler(groupid, bean).subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                                                                                @Override
                                                                                public void result(String s, int StatusCode) {
                                                                                    Log.v("gethost","获取最新主机ip地址成功："+s);
                                                                                    try {
                                                                                        ServerModel serverModel = new Gson().fromJson(s, ServerModel.class);
                                                                                        String nowIp = serverModel.getIPAddress();
                                                                                        Log.v("gethost","更新一下主机ip地址："+serverModel.getIPAddress());
                                                                                        AndroidUtils.saveGlobalSetting(context, "server.address", serverModel.getIPAddress());
                                                                                        addr = AndroidUtils.getGlobalSetting(context, "server.address");
                                                                                        tryLogin();
                                                                                    }catch (Exception e){
                                                                                        Log.v("gethost","解析主机地址数据失败！");
                                                                                        showToast("未获取到前台ip地址,请先设置服务器参数");
                                                                                    }

                                                                                }

                                                                                @Override
                                                                                public void error(Throwable e) {
                                                                                    showToast("未获取到前台ip地址,请设置服务器参数");
                                                                                    Log.v("gethost","获取最新主机ip地址失败"+e.toString());

                                                                                }
                                                                            }));
                                                                        }
                                                                    } catch (Exception e) {
                                                                        Log.v("genewthost","获取最新主机ip地址失败："+e.getMessage());
                                                                    }

                                                                }

                                                                @Override
                                                                public void error(Throwable e) {
                                                                    Log.v("genewthost","获取最新主机ip地址失败："+e.getMessage());
                                                                }
                                                            }));


                                                        } catch (Exception e) {
                                                            if (s.contains("密码不正确")){
                                                                showToast("密码不正确");
                                                            }else {
                                                                showToast("请先设置服务器参数");
                                                            }
                                                        }
                                                        Log.v("getGroupIdAndCookie","s="+s);
                                                    }

                                                    @Override
                                                    public void error(Throwable e) {
                                                        showToast("请先设置服务器参数");
                                                        Log.v("getGroupIdAndCookie","error:"+e.toString());
                                                    }
                                                }));
                                            }else {
                                                showToast("请先设置服务器参数");
                                                Log.v("getGroupIdAndCookie","error:"+e.toString());
                                            }
                                        }
                                    }));
                                    // The loading dialog is closed as soon as the lookup chain has
                                    // been subscribed.
                                    pDialog.dismiss();
                                }
                            });
                            // The back callback does nothing, so closing the store dialog simply
                            // ends this attempt.
                            dialog_input_store.setBackListener(new Dialog_input_store.BackListener() {
                                @Override
                                public void onback() {

                                }
                            });
                            dialog_input_store.show();
                            // The loading dialog is closed while the store dialog waits for input;
                            // the login continues only from the store dialog's result listener.
                            pDialog.dismiss();
                        }

                        return;
                    } else {
                        tryLogin();
                    }
                }else {
                    // Networked mode needs store code, user and password; if any of them is empty,
                    // the attempt ends.
                    final String storeid = getEditTextString(R.id.et_store);
                    final String userid =  getEditTextString(R.id.et_user);
                    final String password = getEditTextString(R.id.et_pwd);
                    if (TextUtils.isEmpty(userid)||TextUtils.isEmpty(password)||TextUtils.isEmpty(storeid)){
                        showToast("请先输入登陆信息！");
                        pDialog.dismiss();
                        return;
                    }
                    resetDomainToV2();
                    // Logs in to the store through the cloud. The GroupID and StoreID in the
                    // response are used for the device check and for SignalR, and are kept in
                    // preferences, where checkIpIsConnectAndLogin and the store field read them
                    // back.
                    new HttpUtils("v2").getGroupIdAndCookie(storeid,userid,password).subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                        @Override
                        public void result(String s, int StatusCode) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String groupid = jsonObject.getString("GroupID");
                                String storeId = jsonObject.getString("StoreID");
                                // StoreID must be an integer string, so "1024" sets signalRStoreid
                                // to 1024; a non-numeric value throws before anything is saved,
                                // and the catch below reports it as a login error.
                                NetOrderSignalRServer.signalRStoreid = Integer.parseInt(storeId);
                                SharedPreferencesUtil.putData("groupid",groupid);
                                SharedPreferencesUtil.putData("storeid",storeId);
                                String nowModel = Build.MODEL;
                                // The device model with its spaces removed, together with the
                                // device identifier, is what checkDevice checks for this group and
                                // store.
                                String model = replaceTemp(nowModel);
                                String imei = Tools.getIMEIDeviceId(LoginActivity.this);
                                new HttpUtils(BaseApplication.commonCookie,true).checkDevice(groupid,storeId,model,imei).subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                                    @Override
                                    public void result(String s, int StatusCode) {
                                        // Boolean.parseBoolean accepts only "true", in any letter
                                        // case, so any other body, including an error text, counts
                                        // as a device without the service.
                                        if (Boolean.parseBoolean(s)){
                                            // NetCloudService is started first, and tryLogin runs
                                            // 500 ms later through a Handler created on the
                                            // current thread.
                                            Intent intent = new Intent(LoginActivity.this, NetCloudService.class);
                                            startService(intent);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tryLogin();
                                                }
                                            },500);

                                        }else {
                                            // Closes both the loading dialog and LoadView and ends
                                            // the attempt.
                                            ToastUtils.show("此设备未购买服务");
                                            pDialog.dismiss();
                                            LoadView.hide();
                                        }
                                    }

                                    @Override
                                    public void error(Throwable e) {
                                        showToast("checkDevice error"+e.toString());
                                    }
                                }));
                            } catch (Exception e) {
                                if (s.contains("密码不正确")){
                                    showToast("密码不正确");
                                }else {
                                    showToast("请先设置服务器参数");
                                }
                            }
                        }

                        @Override
                        public void error(Throwable e) {
                                // Same v8 retry as in local mode: the base URLs and api_domain
                                // switch to v8 and the store login is repeated once with the same
                                // inputs. Any other error closes the dialog and shows the error
                                // message.
                                if (e.toString().contains("错误的门店号")){
                                    CommonUtils.USEURl = "http://v8.service.example";
                                    CommonUtils.URL = "http://v8.service.example";
                                    CommonUtils.URLS = "http://v8.service.example";
                                    CommonUtils.v3_URL = "http://v8.service.example";
                                    AndroidUtils.saveGlobalSetting(context, "api_domain", "v8");
                                    new HttpUtils("v2").getGroupIdAndCookie(storeid,userid,password).subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                                        @Override
                                        public void result(String s, int StatusCode) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(s);
                                                String groupid = jsonObject.getString("GroupID");
                                                String storeId = jsonObject.getString("StoreID");
                                                NetOrderSignalRServer.signalRStoreid = Integer.parseInt(storeId);
                                                SharedPreferencesUtil.putData("groupid",groupid);
                                                SharedPreferencesUtil.putData("storeid",storeId);
                                                String nowModel = Build.MODEL;
                                                String model = replaceTemp(nowModel);
                                                String imei = Tools.getIMEIDeviceId(LoginActivity.this);
                                                new HttpUtils(BaseApplication.commonCookie,true).checkDevice(groupid,storeId,model,imei).subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                                                    @Override
                                                    public void result(String s, int StatusCode) {
                                                        if (Boolean.parseBoolean(s)){
                                                            Intent intent = new Intent(LoginActivity.this, NetCloudService.class);
                                                            startService(intent);
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    tryLogin();
                                                                }
                                                            },500);

                                                        }else {
                                                            ToastUtils.show("此设备未购买服务");
                                                            pDialog.dismiss();
                                                            LoadView.hide();
                                                        }
                                                    }

                                                    @Override
                                                    public void error(Throwable e) {
                                                        showToast("checkDevice error"+e.toString());
                                                    }
                                                }));
                                            } catch (Exception e) {
                                                if (s.contains("密码不正确")){
                                                    showToast("密码不正确");
                                                }else {
                                                    showToast("请先设置服务器参数");
                                                }
                                            }
                                        }

                                        @Override
                                        public void error(Throwable e) {
                                            pDialog.dismiss();
                                            ToastUtils.show(e.getMessage());

                                        }
                                    }));
                                }else {
                                    pDialog.dismiss();
                                    ToastUtils.show(e.getMessage());
                                }
                        }
                    }));
                }
            }
        });


        // Cancel clears only the user and password; the store code stays.
        logincal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setEditTextString(R.id.et_user, "");
                setEditTextString(R.id.et_pwd, "");
            }
        });
        // Asks for storage, phone-state and network-state permissions through the generated
        // dispatcher; a grant only logs, and a denial is not handled here.
        LoginActivityPermissionsDispatcher.requestPermissionsWithPermissionCheck(this);
        // true marks the first call, so a remembered name and password are filled into the fields.
        setRememberPwdInterface(true);
        //判断是否打开巡店
        boolean isOpenXunDian = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isOpenXunDian", false));
        if (isOpenXunDian){
            tvQieHuanMenDian.setVisibility(View.VISIBLE);
        }
        // The extra xundian is passed to SettingXunDian with the intent.
        tvQieHuanMenDian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, SettingXunDian.class);
                intent.putExtra("xundian","xundian");
                startActivity(intent);
            }
        });
    }
    /**
     * Runs only once all four permissions are granted, and only logs.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_NETWORK_STATE})
    void requestPermissions(){
        Logger.w("权限请求成功");
    }
    /**
     * Forwards the result to the generated dispatcher, which calls requestPermissions when every
     * permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        LoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 去除字符串内的空格
     * @param tempStr 带空格的字符串
     * @return 去除空格的字符串
     */
    public String replaceTemp(String tempStr) {
        // replace removes every space, not just those at the ends, so "SM T 820" becomes "SMT820";
        // tabs and other whitespace stay, and a null argument throws.
        return tempStr.replace(" ","");
    }

    /**
     * 获取会员结算单独记录的配置
     */
    private void getCardPayAboutConfig() {
        new MyHttpUtil(this).getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String s, int flag) {
                Log.v("zzzzzz", "当前权限IsConfirmNoCashedWXOrder = " + s);
                SystemNameModel nameModel = new Gson().fromJson(s, SystemNameModel.class);
                AndroidUtils.saveGlobalSetting(LoginActivity.this,"IsSeparateRecordMemberSettlement",nameModel.getConfigValue());
            }
        },"IsSeparateRecordMemberSettlement");
    }

    /**
     * Only the remember row is handled here. Each tap flips the stored isremember flag and redraws
     * the checkbox, passing false so that the fields the user typed are not overwritten.
     */
    @Override
	public void onClick(View v) {
        if (v.getId() == R.id.ll_rp) {
            boolean isRemember = Tools.getPreferencesValue("pellatra", "isremember", false);
            if (isRemember) {
                Tools.savePreferences("pellatra", "isremember", false);
            } else {
                Tools.savePreferences("pellatra", "isremember", true);
            }
            setRememberPwdInterface(false);
        }
    }

    /**
     * 记住密码界面变形
     */
    private void setRememberPwdInterface(boolean isFirst) {
        // Reads the remember flag and the stored store id; a non-empty store id always goes into
        // the store field, whatever the flag.
        boolean isRemember = Tools.getPreferencesValue("pellatra", "isremember", false);
        String storeid = (String) SharedPreferencesUtil.getData("storeid", "");
        if (!TextUtils.isEmpty(storeid)){
            etStore.setText(storeid);
        }
        // Name and password are filled in only on the first call with remembering on; ListData
        // stores an empty password when remembering was off, so this field can still come back
        // empty.
        if (isRemember && isFirst) {
            String name = Tools.getPreferencesValue("pellatra", "name", "");
            String password = Tools.getPreferencesValue("pellatra", "password", "");
            etUser.setText(name);
            etPwd.setText(password);
        }
        // The checkbox image follows the flag, using bitmaps from BitmapCache.
        if (isRemember) {
            imgRememberPwd.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.mipmap.checked));
        } else {
            imgRememberPwd.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.mipmap.check_no));
        }
    }



    /**
     * Shared end point of every login path. It returns at once while isSignin is true and checks
     * the entered user and password again. Networked mode then goes straight to UpdateAsyn, while
     * local mode first confirms the server address through checkIpIsConnectAndLogin.
     */
    private void tryLogin() {
        if (isSignin) return;
        String username = getEditTextString(R.id.et_user);
        String password = getEditTextString(R.id.et_pwd);
        if (Utils.isEmpty(username) || Utils.isEmpty(password)) {
            showToast("用户名或者密码不能为空");
            pDialog.dismiss();
        } else {
            MyLogger.showLogWithLineNum(5,  "开始登陆" + DateUtils.getCurrentDate()+"时间");
            if (BaseApplication.isNet){
                //检查数据，更新数据
                UpdateAsyn updateAsyn = new UpdateAsyn();
                updateAsyn.execute();
            }else {
                checkIpIsConnectAndLogin();
            }
        }
    }

    /**
     * 检测ip地址是否连接成功
     */
    private void checkIpIsConnectAndLogin() {
        new MyHttpUtil(context).checkIpIsConnect(new RequestListener() {
            @Override
            public void backResult(String result) {
                if (result.equals("success")){
                    Log.v("gethost","主机ip地址连接成功，无需获取最近ip地址");
                    new UpdateAsyn().execute();
                }else {
                    Log.v("gethost","主机ip地址连接失败，尝试获取最近ip地址");
                    final String storeid = (String)SharedPreferencesUtil.getData("storeid", "");
                    final String groupid = (String)SharedPreferencesUtil.getData("groupid", "");
                    final String cookie = (String)SharedPreferencesUtil.getData("cookie", "");
                    // Without both a saved store id and a saved group id there is nothing to look
                    // up, so the login continues with the current address.
                    if (TextUtils.isEmpty(storeid)||TextUtils.isEmpty(groupid)){
                        new UpdateAsyn().execute();
                    }else {
                        new HttpUtils(BaseApplication.commonCookie,true).GetNewHostMachineHandler(groupid, storeid).subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                            @Override
                            public void result(String s, int StatusCode) {
                                Log.v("genewthost","获取最新主机ip地址成功："+s);
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    String MainClientAddress = jsonObject.getString("MainClientAddress");
                                    if (!TextUtils.isEmpty(MainClientAddress)){
                                        String[] split = MainClientAddress.split(":");
                                        if (split.length==2){
                                            Log.v("genewthost","获取最新主机ip："+split[0]);
                                            Log.v("genewthost","获取最新主机port："+split[1]);
                                            // The new host and port are saved only when the
                                            // currently stored server.address is a valid IPv4
                                            // address; a stored host name is kept, and UpdateAsyn
                                            // runs in both cases.
                                            boolean validIPv4 = Tools.isValidIPv4(AndroidUtils.getGlobalSetting(context, "server.address"));
                                            if (validIPv4){
                                                AndroidUtils.saveGlobalSetting(context, "server.address", split[0]);
                                                AndroidUtils.saveGlobalSetting(context, "server.port", split[1]);
                                                new UpdateAsyn().execute();
                                            }else {
                                                new UpdateAsyn().execute();
                                            }
                                        }
                                    }else {
                                        Log.v("genewthost","genewthost没有拿到ip地址再换老的方法");
                                        // The older lookup uses the cookie saved by ListData
                                        // rather than BaseApplication.commonCookie.
                                        new HttpUtils(cookie,true).GetHostMachineHandler(groupid, storeid).subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                                            @Override
                                            public void result(String s, int StatusCode) {
                                                Log.v("gethost","获取最新主机ip地址成功："+s);
                                                try {
                                                    ServerModel serverModel = new Gson().fromJson(s, ServerModel.class);
                                                    String nowIp = serverModel.getIPAddress();
                                                    String ipAddress = AndroidUtils.getGlobalSetting(context, "server.address");
                                                    if (!TextUtils.isEmpty(ipAddress)){
                                                        // Same rule as above: the IP from ServerModel
                                                        // replaces server.address only when the stored
                                                        // address is already a valid IPv4 address.
                                                        boolean validIPv4 = Tools.isValidIPv4(ipAddress);
                                                        if (validIPv4){
                                                            Log.v("gethost","更新一下主机ip地址："+serverModel.getIPAddress());
                                                            AndroidUtils.saveGlobalSetting(context, "server.address", serverModel.getIPAddress());
                                                            new UpdateAsyn().execute();
                                                        }else {
                                                            new UpdateAsyn().execute();
                                                        }
                                                    }

                                                }catch (Exception e){
                                                    Log.v("gethost","解析主机地址数据失败！");
                                                    // Parse and network failures still run UpdateAsyn
                                                    // against the address already stored.
                                                    new UpdateAsyn().execute();
                                                }

                                            }

                                            @Override
                                            public void error(Throwable e) {
                                                Log.v("gethost","获取最新主机ip地址失败"+e.toString());
                                                new UpdateAsyn().execute();
                                            }
                                        }));
                                    }
                                } catch (Exception e) {
                                    Log.v("genewthost","获取最新主机ip地址失败："+e.getMessage());
                                    new UpdateAsyn().execute();
                                }

                            }

                            @Override
                            public void error(Throwable e) {
                                Log.v("genewthost","获取最新主机ip地址失败："+e.getMessage());
                                new UpdateAsyn().execute();
                            }
                        }));
                    }
                }
            }
        });
    }

    /**
     * Fetches version text on a new thread and passes it to dealMessage as message 1; an exception
     * is only printed, so no message is sent and nothing changes on screen.
     */
    public void CheckUpdataApk() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String result = CommonTool.ExceuteWebNow("http://v2.service.example/qiantaiweb/ClientFile/Android/mobile1/clientversion.ashx");
                    sendMessage(1, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void dealMessage(Message msg) {
        // Message 1 carries the version text; the part before the first semicolon is compared with
        // the installed version by CommonTool.compareVersion.
        switch (msg.what) {
            case 1:
                String updata = msg.obj.toString();
                if (!updata.trim().equals("")) {
                    String arr[] = updata.split(";");
                    // The length check matters for text made only of separators: ";;" is not blank
                    // after trimming, yet split drops trailing empty strings and returns an empty
                    // array.
                    if (arr.length >= 1) {
                        String upVersion = arr[0];
                        String Version = AndroidUtils.getAppVersion(context);
                        CommonTool.compareVersion(upVersion, Version);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("-----------onActivityResult");
        // Refreshes addr and port from the settings when another screen returns; port falls back
        // to "80" when it is unset.
        addr = AndroidUtils.getGlobalSetting(context, "server.address");
        port = AndroidUtils.getGlobalSetting(context, "server.port", "80");

    }


    //初始化最后保存基础数据的时间
    private void initLastSaveTime(){
        // An empty lastsavetime1 yields a fixed early date, so the first CheckNeedUpdate call
        // compares against a time before any save; a stored value is trimmed and parsed with the
        // millisecond pattern.
        String lastsavetime = AndroidUtils.getGlobalSetting(context,"lastsavetime1");
        if(Utils.isEmpty(lastsavetime)){
            SimpleDateFormat TempSdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                lastSaveTime = TempSdf.parse("1949-10-01");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else{
            SimpleDateFormat baseSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            try {
                lastSaveTime = baseSdf.parse(lastsavetime.trim());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs after a successful refresh in UpdateBasedata: it rebuilds cafsdish from cafs and writes
     * the base data to local storage in the background, then hands over to ListData.
     */
    class SaveBaseData extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // cafsdish is cleared first so that a repeated save does not add entries twice;
                // entries whose name contains 整 are left out, so of three entries where one name
                // contains it, two are kept.
                SharedData.cafsdish.clear();
                //名称不含“整”的出菜方式加入点菜用集合
                for (int i = 0; i < SharedData.cafs.size(); i++) {
                    ChuCaiFangShi top = SharedData.cafs.get(i);
                    if (!top.ChuCaiFangShi_Name.contains("整")) {
                        SharedData.cafsdish.add(top);
                    }
                }
                // General, ZT and TaoCan data are saved by separate calls; any exception is only
                // printed, and ListData still runs afterwards.
                SharedData.saveBaseData();
                //开台数据特殊处理
                SharedData.saveZtBaseData();
                SharedData.saveTaoCanBaseData();
               System.gc();
            } catch (Exception ex) {
                ex.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the dialog created in onPreExecute; ListData then runs without a visible
            // loading dialog.
            pDialog.dismiss();
            new ListData().execute();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "基础数据更新成功，保存中····");
            // 显示进度框
            pDialog.show();
        }
    }


    class DeleteHisWuXianLSH extends  AsyncTask<String, String, String>{

        public String WEB_SERVICE_WX = "http://" + SharedData.ip + ":"
                + SharedData.port
                + "/webserver/WebService/WuXianService.asmx";

        @Override
        protected String doInBackground(String... params) {
            return null;
        }
    }



    /**
     * First step after tryLogin: asks the server whether base data has changed since lastSaveTime,
     * then either refreshes everything through UpdateBasedata or reads the local copy and
     * continues to ListData.
     */
    class UpdateAsyn extends AsyncTask<String, String, String> {
        /**
         * Built when the task object is created, from addr and port as they are at that moment.
         */
        public String WEB_SERVICE_BASE = "http://" + addr + ":" + port
                + "/webserver/WebService/BaseService.asmx";
        /**
         * Defaults to true; onPostExecute stops on a blank answer before reading it.
         */
        boolean isUpdate = true;

        String checkupdate = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                initLastSaveTime();
                checkupdate = RemoteTool.callRemote(context, "CheckNeedUpdate",
                        new String[]{df.format(lastSaveTime)});
                // Only "1" means a refresh is needed, so "0" or any other non-blank text sets
                // isUpdate and hasUpdateBaseData to false; null or blank leaves both unchanged.
                if(checkupdate!=null&&!checkupdate.trim().equals("")){
                    isUpdate = checkupdate.equals("1");
                    hasUpdateBaseData = isUpdate;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(checkupdate==null||checkupdate.trim().equals("")){
                pDialog.dismiss();
                CommonTool.showtoast(context,"服务器访问异常,请重试");
                return;
            }
            if (isUpdate) {
                // The current dialog is closed because UpdateBasedata shows its own in
                // onPreExecute.
                pDialog.dismiss();
                //如果需要更新才执行基础信息表更新，否则直接从数据库查询
                UpdateBasedata updateBasedata = new UpdateBasedata("基础信息有更新，请稍候····");
                updateBasedata.execute();

            } else {
                //首先读取本地文件
                boolean result1 = SharedData.readBaseData();
                if (result1){
                    new ListData().execute();

                }
                else{
                    pDialog.dismiss();
                    new UpdateBasedata("重新加载基础数据").execute();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Asks the server whether this device's MAC address is registered, passing the manufacturer as
     * its name. "true" continues with UpdateAsyn; anything else closes the dialog and tells the
     * user the phone has no permission.
     */
    class Check extends AsyncTask<String, String, String> {
        Object op;
        public String WEB_SERVICE_BASE = "http://" + addr + ":" + port
                + "/webserver/WebService/BaseService.asmx";

        @Override
        protected String doInBackground(String... params) {
            try {

                Mobile_Manage m = new Mobile_Manage();
                m.Mb_Mac = CommonTool
                        .getMacAddress(getApplicationContext());
                m.Mb_Name = Build.MANUFACTURER;
                op = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ifexistMac",
                        new String[]{"MacAddress", "AddOpera","MobileName"},
                        CommonTool.getMacAddress(getApplicationContext()),"", Build.MANUFACTURER);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result means the call threw or returned nothing, and the login stops with a
            // server access error.
            if (op == null) {
                pDialog.dismiss();
                CommonTool.showtoast(context, "服务器访问异常");
                return;
            }
            if (Boolean.parseBoolean(op.toString())) {
                //连接成功继续执行
                UpdateAsyn checkdata = new UpdateAsyn();
                checkdata.execute();
            } else {
                pDialog.dismiss();
                showInfoDialog("此手机没有权限，请先去数据维护中勾选");
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

    }

    /**
     * 更新基础数据
     */
    class UpdateBasedata extends AsyncTask<String, String, Info> {
        public String WEB_SERVICE_BASE = "http://" + addr + ":" + port
                + "/webserver/WebService/BaseService.asmx";

        public String WEB_SERVICE_Scomb = "http://" + addr + ":" + port
                + "/webserver/WebService/ScombService.asmx"; //查询套餐

        public String ScmService = "http://" + addr + ":" + port
                + "/webserver/WebService/ScmService.asmx";

        /**
         * Server time from GetServerTimeForPad. It is stored as lastsavetime1 after a successful
         * refresh, so the next CheckNeedUpdate asks about changes since this load.
         */
        String updatetime;
        Object[] tmds;
        /**
         * Text for the loading dialog this task creates in onPreExecute.
         */
        String Message;

        public UpdateBasedata(String message) {
            this.Message = message;
        }

        @Override
        protected Info doInBackground(String... params) {
            Info data = new Info();
            try {
                //拉取当前门店的团购券
                if (BaseApplication.isNet){
                    new MyHttpUtil(context).getBaseDishPlatform(new RequestListener() {
                        @Override
                        public void backResult(String result) {
                            if (CommonTool.isNull(result)){
                                Log.v("zzzzzz","当前门店没有团购券信息");
                            }else {
                                List<BaseDishPlatform> platformList = CommonTool.ConverList(result, BaseDishPlatform.class);
                                CommonTool.saveBaseDishPlatform(platformList);
                            }
                        }
                    });
                    new MyHttpUtil(context).getListSpecs(new RequestListener() {
                        @Override
                        public void backResult(String result) {
                            try {
                                // Each spec is logged, and the raw text is stored under DishSpecs
                                // only when it is non-empty; a parse failure is only logged.
                                List<DishSpecs> specsList = CommonTool.ConverList(result, DishSpecs.class);
                                for (int i = 0; i < specsList.size(); i++) {
                                    Log.v("dishspecs",specsList.get(i).toString());
                                }
                                if (!TextUtils.isEmpty(result)){
                                    SharedPreferencesUtil.putData("DishSpecs",result);
                                }
                            }catch (Exception e){
                                Log.v("zzzzzz","getListSpecs error"+e.toString());
                            }
                        }
                    });
                    if (BaseApplication.isNet){
                        new MyHttpUtil(context).getSettlementWay(new RequestListener() {
                            @Override
                            public void backResult(String result) {
                                if (CommonTool.isNull(result)){
                                    CommonTool.showtoast(LoginActivity.this,"未获取到支付方式");
                                }else {
                                    List<SettlementWay> settlementWays = CommonTool.ConverList(result, SettlementWay.class);
                                    CommonTool.saveSettlementWayModel(settlementWays);
                                }
                            }
                        });
                    }
                }
                new MyHttpUtil(context).ListAllUnit(new RequestListener() {
                    @Override
                    public void backResult(String result) {
                        // Units are stored as the raw response text under baseUnit.
                        SharedPreferencesUtil.putData("baseUnit",result);
                    }
                });
                String temp = RemoteTool.callRemote(context, "GetSystemConfigByName", null);
                // The MenDian record comes from GetSystemConfigByName; if toObject yields null,
                // the field access throws and the whole task reports 异常.
                MenDian menDian = (MenDian) RemoteTool.toObject(temp, MenDian.class, false);
                Constants.MD_ID = menDian.MD_ID;
                // BIZ_CAIPU_ID is set to the fixed "100001" here; ListData replaces it with the
                // operator's CP_ID once the operator is found.
                Constants.BIZ_CAIPU_ID = "100001";
                SharedPreferencesUtil.putData("storeName",menDian.MD_Name);

                String serverTime = RemoteTool.callRemote(context, "GetServerTimeForPad", null);

                if(serverTime==null||serverTime==""){

                }else{
                    updatetime = serverTime.toString();
                }


                String tingmian = RemoteTool.callRemote(context, "ListTingMian", null);

                if (tingmian=="")
                {
                }
                else{
                    SharedData.tmlc = RemoteTool.toObjectList(tingmian,
                            BaseTingMianLouCeng.class, true);

                    // tmlc is sorted by its memo field right after loading.
                    SharedData.sortTmlcByMemo();
                }
                temp = RemoteTool.callRemote(context,"ListChuCaiFangShi", null);
                // cafs is stored unfiltered; SaveBaseData later derives cafsdish from it.
                SharedData.cafs = RemoteTool.toObjectList(temp,
                        ChuCaiFangShi.class, false);

                String tuidan = RemoteTool.callRemote(context, "ListTuiDanReason", null);
                if(tuidan==null||tuidan==""){
                    //没有退单信息
                }
                else{
                    SharedData.tdzs = RemoteTool.toObjectList(tuidan,
                            BaseDictionary.class, true);
                }
                String simpleCaipinTypeList = RemoteTool.callRemote(context, "ListDishType", null);
                SharedData.dishTypes = RemoteTool.toObjectList(simpleCaipinTypeList, BaseDishType.class, true);
                String simpleCaipinList = RemoteTool.callRemote(context, "ListAllDishNew", null);
                SharedData.dishes = RemoteTool.toObjectList(simpleCaipinList,BaseDish.class, true);

                //获取微信起点的菜品
                String weixinDish = RemoteTool.callRemote(context, "ListWeiXinDish", null);
                // Parsed with Gson into a DishSortFormWeiXin list; a null or empty response leaves
                // the list null, and the start-count pass below is skipped.
                SharedData.weixinDishList = new Gson().fromJson(weixinDish, new TypeToken<List<DishSortFormWeiXin>>() {}.getType());

                List<DishSortFormWeiXin> weixinDishList = SharedData.weixinDishList;
                if(weixinDishList!=null){
                    // Every dish is compared with every ListWeiXinDish entry by dish id. A match
                    // gets the entry's Memo1 as its start count when isOpenWeiXinStart is on, and
                    // zero when it is off: a dish whose entry has Memo1 3 gets start count 3 plus
                    // a log line. Unmatched dishes keep their value, and with several matching
                    // entries the last one wins.
                    for (int i = 0; i < SharedData.dishes.size(); i++) {
                        for (int j = 0; j <weixinDishList.size(); j++) {
                            if (SharedData.dishes.get(i).getDish_ID().equals(weixinDishList.get(j).getDishUID())){
                                if (!isOpenWeiXinStart){
                                    SharedData.dishes.get(i).setStartCount(0);
                                }else {
                                    SharedData.dishes.get(i).setStartCount(weixinDishList.get(j).getMemo1());
                                    if (weixinDishList.get(j).getMemo1()>0){
                                        Log.v("zzzzzz","菜品名称："+SharedData.dishes.get(i).getDish_Name()+"--菜品起点数："+SharedData.dishes.get(i).getStartCount());
                                    }
                                }

                            }
                        }
                    }
                }


                temp = RemoteTool.callRemote(context, "ListZuoFa", null);
                SharedData.allZuofa = RemoteTool.toObjectList(temp,
                        BaseZuoFa.class, true);

                //非网络版才获取菜品做法
                if (!BaseApplication.isNet){
                    temp = RemoteTool.callRemote(context, "ListDishZuoFaFull", null);
                    if(temp==null||temp==""){
                        //没有做法信息
                    }
                    else{
                        SharedData.dishzuofa = new JSONArray();
                        SharedData.allpcdish = new JSONArray();
                        JSONArray jsarr = new JSONArray(temp.toString());
                        if(jsarr.toString().contains("IfZuoFa")){
                            for (int i = 0; i < jsarr.length(); i++) {

                                JSONObject jsb = jsarr.getJSONObject(i);
                                // getString throws when an object lacks IfZuoFa even though
                                // another object has it, and that fails the whole task.
                                String ifzuofa = jsb.getString("IfZuoFa");
                                if(ifzuofa.equals("1")){
                                    SharedData.dishzuofa.put(jsb);
                                }else{
                                    SharedData.allpcdish.put(jsb);
                                }
                            }
                        }else{
                            SharedData.dishzuofa = jsarr;
                        }
                    }
                }

                temp = RemoteTool.callRemote(context, "ListKouWei", null);
                SharedData.kouwei = RemoteTool.toObjectList(temp,
                        BaseKouWei.class, true);



                //查询所有开台桌子的数据
                temp = RemoteTool.callRemote(context, "ListAllZhuoTai", null);
                // All ZhuoTai entries are converted to JSON and sorted by DisplayID before they
                // are stored; Allzt is cleared first.
                JSONArray allzhuotai = RemoteTool.convertListToJson(RemoteTool.toObjectList(temp, BaseZhuoTaiView.class, true));
                SharedData.Allzt = null;
                SharedData.Allzt = RemoteTool.sortJsonArrayByDate(allzhuotai, "DisplayID");
                String record = RemoteTool.callRemote(context,"GetNowCanBieID", null);
                // The value returned by GetNowCanBieID is kept in SharedData.testcb as it is.
                SharedData.testcb = (record);

                String taocan = RemoteTool.callRemote(context, "ListAllTaoCan", null);
                if(taocan.trim()==""){
                    //没有套餐
                }else{
                    // The taocan list is rebuilt from scratch on each load.
                    SharedData.taocan = new ArrayList<>();
                    List<TaoCan> taocans = new ArrayList<>();
                    taocans = RemoteTool.toObjectList(taocan, BaseTaoCan.class, true);
                    Log.w("getTaocanDish", "Taocai,ListAllTaoCan: "+taocan);
                    for(TaoCan t:taocans){
                        // Only entries with both Scomb_IsPackage and Scomb_IsTemp equal to 1 are
                        // dropped; an entry with 1 and 0 is kept.
                        if ((t.Scomb_IsPackage==1)&&(t.Scomb_IsTemp==1)){
                            Logger.w("Cmmmutils_dish：临时套餐");
                        }else {
                            SharedData.taocan.add(t);
                        }
                    }
                }

                temp = RemoteTool.callRemote(context, "ListPackageDish", null);
                Log.w("getTaocanDish", "Taocai,ListPackageDish: "+temp);
                // ListPackageDish, ListPackageReplaceDish and ListPackageDishZuoFa results are
                // each stored only when non-empty; otherwise the earlier lists stay.
                if(!temp.toString().equals("")){

                    SharedData.taocandish = RemoteTool.toObjectList(temp, BasePackageDish.class, true);
                    Log.w("getTaocanDish", "Taocai,ListPackageDish: "+SharedData.taocandish.toString());
                }
                temp = RemoteTool.callRemote(context, "ListPackageReplaceDish", null);
                if(!temp.toString().equals("")){

                    SharedData.selectDish = RemoteTool.toObjectList(temp, BasePackageReplaceDish.class, true);
                    Log.w("getTaocanDish", "Taocai:,ListPackageReplaceDish:"+SharedData.selectDish.toString());
                }
                temp = RemoteTool.callRemote(context, "ListPackageDishZuoFa", null);
                if(temp.trim()!=""){

                    SharedData.tcdishzuofa = (ArrayList) RemoteTool.toObjectList(temp, BasePackageDishZuoFa.class, true);
                    Log.w("getTaocanDish", "Taocai:,ListPackageDishZuoFa:"+temp.toString());
                }
                // An empty body marks success for onPostExecute; any exception above marks 异常
                // instead.
                data.setBody("");
            } catch (Exception ex) {
                data.setBody("异常");
            }
            return data;
        }

        @Override
        protected void onPostExecute(Info data) {
            super.onPostExecute(data);
            if(data.getBody().equals("异常")){
                pDialog.dismiss();
                CommonTool.showtoast(context, "初始化数据失败,请重新加载");
            }
            else{
                // Even without an exception, any of these lists still being null counts as a
                // failed update. lastsavetime1 is then not written, so the next login asks about
                // the same period again.
                if (SharedData.allZuofa == null || SharedData.kouwei == null
                        || SharedData.dishTypes == null
                        || SharedData.dishes == null || SharedData.tmlc == null
                        || SharedData.cafs == null || SharedData.tdzs == null
                        || SharedData.zsyy == null
                        ) {
                    pDialog.dismiss();
                    CommonTool.showtoast(context, "基础信息更新异常，请重新更新");
                } else {
                    // Networked mode: settlement ways are fetched and handled on the UI thread,
                    // and then the network base data response is parsed before saving; a null
                    // settlement result only shows a toast, and the chain stops there.
                    if (BaseApplication.isNet){
                        new MyHttpUtil(context).getSettlementWay(new RequestListener() {
                            @Override
                            public void backResult(String result) {
                                LoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (CommonTool.isNull(result)){
                                            CommonTool.showtoast(LoginActivity.this,"未获取到支付方式");
                                        }else {
                                            List<SettlementWay> settlementWays = CommonTool.ConverList(result, SettlementWay.class);
                                            CommonTool.saveSettlementWayModel(settlementWays);
                                            new HttpUtils(true).getNetBaseData(new RequestListener() {
                                                @Override
                                                public void backResult(String result) {
                                                    try {
                                                        //保存群组用户
                                                        String SysGroupUser = result.substring(result.indexOf("<SysGroupUser><![CDATA["),result.indexOf("]]></SysGroupUser>")).replace("<SysGroupUser><![CDATA[", "");
                                                        SharedPreferencesUtil.putData("BaseSysGroupUser",SysGroupUser);
                                                        // JSON booleans for IsEnable are turned into
                                                        // numbers, so "IsEnable" : true becomes "IsEnable":1
                                                        // and false becomes 0.
                                                        String BaseZuoFaType = result.substring(result.indexOf("<BaseZuoFaType><![CDATA["),result.indexOf("]]></BaseZuoFaType>")).replace("<BaseZuoFaType><![CDATA[", "")
                                                                .replaceAll("\"IsEnable\"\\s*:\\s*true", "\"IsEnable\":1").replaceAll("\"IsEnable\"\\s*:\\s*false", "\"IsEnable\":0");
                                                        SharedPreferencesUtil.putData("BaseZuoFaType",BaseZuoFaType);
                                                        //保存桌台楼层菜品
                                                        resolveBaseTMLCDish(result);
                                                        pDialog.dismiss();
                                                        CommonTool.showtoast(context, "更新基础数据成功");
                                                        // The server time becomes lastsavetime1 only after
                                                        // the network data is handled; SaveBaseData then
                                                        // persists everything and continues to ListData.
                                                        AndroidUtils.saveGlobalSetting(context,
                                                                "lastsavetime1", updatetime);
                                                        SaveBaseData savedata = new SaveBaseData();
                                                        savedata.execute();
                                                    }catch (Exception e){
                                                        Log.v("zzzzzz1","出错了："+e.toString());
                                                        pDialog.dismiss();
                                                        CommonTool.showtoast(context, "更新基础数据成功");
                                                        AndroidUtils.saveGlobalSetting(context,
                                                                "lastsavetime1", updatetime);
                                                        SaveBaseData savedata = new SaveBaseData();
                                                        savedata.execute();
                                                        Log.v("zzzzzz","解析BaseCaiWuKeMu出错="+e.toString());
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });
                    }else {
                        // Local mode has no extra network data, so the save starts at once.
                        pDialog.dismiss();
                        CommonTool.showtoast(context, "更新基础数据成功");
                        AndroidUtils.saveGlobalSetting(context,
                                "lastsavetime1", updatetime);
                        SaveBaseData savedata = new SaveBaseData();
                        savedata.execute();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces pDialog with a new dialog showing the message passed to the constructor.
            pDialog = CreatDialog.createLoadingDialog(context, Message);
            pDialog.show();
        }

    }
    /**
     * 保存基础数据的开台信息
     *
     * @param data 基础数据接口返回的内容
     */
    private void resolveBaseTMLCDish(String data) {
        // Extracts the BaseTMLCDish section from the network base data the same way UpdateBasedata
        // extracts its sections. An empty section or "[]" returns early and leaves the stored
        // value and SharedData.tmlcdish as they were, and a missing marker throws to the caller.
        String tmldstart = "<BaseTMLCDish><![CDATA[";
        String tmldlast = "]]></BaseTMLCDish>";
        String baseTMLCDishStr = data.substring(data.indexOf(tmldstart), data.indexOf(tmldlast)).replace(tmldstart, "");
        Log.v("zzzzzz", "baseTMLCDishStr= " + baseTMLCDishStr);
        if (CommonTool.isNull(baseTMLCDishStr)  || baseTMLCDishStr.equals("[]"))
        {
            Log.v("zzzzzz", "baseTMLCDishStr=无厅面楼层菜品");
            return;
        }
        // The raw text is stored under baseTMLCDishStr and also parsed into SharedData.tmlcdish.
        SharedPreferencesUtil.putData("baseTMLCDishStr",baseTMLCDishStr);
        SharedData.tmlcdish = CommonTool.ConverList(baseTMLCDishStr,BaseTMLCDish.class);
    }

    /**
     * Runs on every return to this screen. It copies the stored server address and port into addr,
     * port and the statics the tasks use, and writes any default settings that are missing. It
     * also restores Bluetooth and view state and refills the login fields.
     */
    @Override
	protected void onResume() {
        super.onResume();

        try {
            // A stored address wins over the current addr; with neither, the user is asked to set
            // server parameters.
            if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "server.address"))) {
                addr = AndroidUtils.getGlobalSetting(context, "server.address");
                Constants.SERVER = addr;
                SharedData.ip = addr;
                // KDSURL always uses port 8088, whatever server.port holds.
                CommonUtils.KDSURL= "http://" + addr + ":8088/";

            } else if (Utils.isEmpty(addr)) {
                showToast("请先设置服务器参数");
            }

            if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "server.port", "80"))) {
                // An unset port is read as "80".
                port = AndroidUtils.getGlobalSetting(context, "server.port", "80");
                Constants.PORT = port;
                SharedData.port = port;
                MyLogger.showLogWithLineNum(5,  "端口号" + port);
            }
            if (!Utils.isEmpty(addr)) {
                // The voice agent and the skewer counter are reached on the back office's server.
                CommonUtils.AGENT_POST_URL = "http://" + addr + ":" + port + "/";
                // The agent URL is the base URL followed by agent/, and the two skewer URLs add
                // skewers/predict and skewers/collection to the same base.
                CommonUtils.AGENT_URL = CommonUtils.AGENT_POST_URL + "agent/";
                CommonUtils.LIUYANG_PREDICT_URL = CommonUtils.AGENT_POST_URL + "skewers/predict";
                CommonUtils.LIUYANG_COLLECTION_URL = CommonUtils.AGENT_POST_URL + "skewers/collection";
            }


            if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "Edit_Style"))) {
                SharedData.InputStyle = AndroidUtils.getGlobalSetting(context, "Edit_Style");

            }
            if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "wifilist"))) {
                // Wifi lists are stored as one string joined by <>, so a<>b gives two entries.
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


            // Defaults are written only when a setting is empty, so a user's choice is kept:
            // Input_Style xitong, KaiTai_Style last, ifguqing yes, Quick_Style mohu, mdorder no.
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

            //读取蓝牙连接信息
            SharedPreferences spBT = getSharedPreferences("ConfigFile",
                    Context.MODE_PRIVATE);
            // The Bluetooth device name and address saved in the ConfigFile preferences are loaded
            // into BlueToothSettings; both are empty when never saved.
            BlueToothSettings.BluetoothDeviceName = spBT.getString(
                    "bluetoothdevicename", "");
            BlueToothSettings.BluetoothDeviceAddress = spBT.getString(
                    "bluetoothdeviceaddress", "");

            //判断是否打开巡店
            boolean isOpenXunDian = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isOpenXunDian", false));
            // isOpenXunDian mode shows the link and refills the saved name and password whatever
            // the remember flag; the saved password is empty unless remembering was on at the last
            // login.
            if (isOpenXunDian){
                tvQieHuanMenDian.setVisibility(View.VISIBLE);
                etUser.setText(Tools.getPreferencesValue("pellatra", "name", ""));
                etPwd.setText(Tools.getPreferencesValue("pellatra", "password", ""));
            }else {
                tvQieHuanMenDian.setVisibility(View.GONE);
            }
            //是否显示门店编码的输入
            if (BaseApplication.isNet){
                llStoreId.setVisibility(View.VISIBLE);
            }else {
                llStoreId.setVisibility(View.GONE);
            }

            // Networked mode also refills name, password and store id; since onResume follows
            // onCreate, this overrides what setRememberPwdInterface filled in there.
            if (BaseApplication.isNet){
                String name = Tools.getPreferencesValue("pellatra", "name", "");
                String password = Tools.getPreferencesValue("pellatra", "password", "");
                etUser.setText(name);
                etPwd.setText(password);
                String firstStoreId = (String) SharedPreferencesUtil.getData("storeid", "");
                etStore.setText(firstStoreId);
            }
            // Read here, so UpdateBasedata uses the value from the last time this screen resumed.
            isOpenWeiXinStart = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isOpenWeiXinStart", false));

        } catch (Exception e) {
            // An exception skips the remaining settings in this block and is only logged.
            e.printStackTrace();
            MyLogger.showLogWithLineNum(5,  "异常" + e.toString());
        }
    }


    private void initMqttConnection() {
        // Connects MqttManager to the mqtt_server_ip preference, or to server.address when that is
        // empty; with neither set, it only logs a warning.
        String serverIp = (String) SharedPreferencesUtil.getData("mqtt_server_ip", "");
        if (Utils.isEmpty(serverIp)) {
            serverIp = AndroidUtils.getGlobalSetting(context, "server.address");
        }
        if (!Utils.isEmpty(serverIp)) {
            Log.d("Mqtt", "发起 MQTT 连接，IP: " + serverIp + ", 端口: " + 1883);
            MqttManager.getInstance().connect(context, serverIp);
        } else {
            Log.w("Mqtt", "MQTT 连接失败: server.address 为空");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any loading dialog when the screen stops, for example after ListData1 opens the
        // next screen; a local copy is used for the null check.
        Dialog pDialog = this.pDialog;
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * Last step of a login: chooses and opens the next screen from the stored settings, then
     * finishes this activity so that Back does not return to the login.
     */
    class ListData1 extends AsyncTask<String,String,Info> {
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":"
                + SharedData.port
                + "/webserver/WebService/BaseService.asmx";


        public String WEB_SERVICE_Scomb = "http://" + SharedData.ip + ":"
                + SharedData.port
                + "/webserver/WebService/ScombService.asmx";

        Object tjdish;

        boolean hasError = false;

        @Override
        protected Info doInBackground(String... params) {
            Info data = new Info();
            try {
                data.setBody("");
            } catch (Exception ex) {
                data.setBody("异常");
            }
            return data;
        }

        @Override
        protected void onPostExecute(Info data) {
            super.onPostExecute(data);
            if (data.getBody().equals("异常") || hasError) {
                pDialog.dismiss();
                CommonTool.showtoast(context, "获取餐别，权限，促销菜品数据失败，请重试");
            } else {
                System.gc();

                // Crash reports are tagged with the operator id that ListData stored.
                CrashReport.setUserId(SharedData.operatorId);

                boolean isOnlyKaiTai = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(LoginActivity.this, "isOnlyKaiTai", false));
                boolean isZiZhu = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(LoginActivity.this, "isZiZhu", false));
                CommonTool.showtoast(context, "加载完成" + Share.operatorName);
                // isZiZhu wins over isOnlyKaiTai. Failing both, the IsConfirmNoCashedWXOrder and
                // IsPushToAppWhenReceivedNoConfirmedOrder settings both at "1" start
                // WeiXinOrderService and open New_LauncherAct; anything else opens
                // New_LauncherActNormal.
                if (isZiZhu){
                    startActivity(ZiZhuActivity.class);
                }else if (isOnlyKaiTai){
                    startActivity(ChooseDeskActivity.class);
                }else {
                    String isPush = AndroidUtils.getGlobalSetting(LoginActivity.this, "IsPushToAppWhenReceivedNoConfirmedOrder", "0");
                    String isConfirm = AndroidUtils.getGlobalSetting(LoginActivity.this, "IsConfirmNoCashedWXOrder", "0");
                    if (isConfirm.equals("1")&&isPush.equals("1")){
                        //启动微信订单后台
                        Intent intent = new Intent(LoginActivity.this, WeiXinOrderService.class);
                        startService(intent);
                        Intent intent1 = new Intent();
                        intent1.setClass(LoginActivity.this, New_LauncherAct.class);
                        startActivity(intent1);
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, New_LauncherActNormal.class);
                        startActivity(intent);
                    }
                }
                // The dialog from onPreExecute is closed and the activity finished right after the
                // next screen is started.
                pDialog.dismiss();
                LoginActivity.this.finish();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "获取餐别，操作员权限,促销特价菜品");
            pDialog.show();
        }

    }

    /**
     * 根据账号密码获取操作员信息并进行设备授权
     */
    class ListData extends AsyncTask<String, String, Info> {
        public String WEB_SERVICE_BASE = "http://" + addr + ":" + port
                + "/webserver/WebService/BaseService.asmx";

        @Override
        protected Info doInBackground(String... params) {
            Info data = new Info();
            try {

                String operator = RemoteTool.callRemote(context, "GetOperatorByPwd", new String[]{getEditTextString(R.id.et_user), getEditTextString(R.id.et_pwd)});
                // An empty operator response stores nothing here; onPostExecute then reports wrong
                // credentials.
                if(operator==null||operator==""){

                }else{
                    Operator op5 = (Operator) RemoteTool.toObject(operator, SysGroupUser.class, true);
                    Share.operatorId = op5.Operator_ID;
                    Share.operatorPSD = op5.Operator_Password;
                    Share.operatorName = op5.Operator_Name;
                    Share.Operator_Code = op5.Operator_Code;
                    Share.MD_ID = op5.MD_ID;
                    Share.CP_ID = op5.CP_ID;
                    SharedData.operatorId = op5.Operator_ID;

                    Constants.MD_ID = op5.MD_ID;
                    Constants.BIZ_CAIPU_ID = op5.CP_ID;

                    // The operator id, code and name, the entered password, MD_ID and CP_ID are
                    // persisted as global settings.
                    AndroidUtils.saveGlobalSetting(context,
                            "Operator_ID", op5.Operator_ID);
                    AndroidUtils.saveGlobalSetting(context,
                            "Opreator_Code", op5.Operator_Code);
                    AndroidUtils.saveGlobalSetting(context,
                            "Operator_Name", op5.Operator_Name);
                    AndroidUtils.saveGlobalSetting(context,
                            "Operator_Password", getEditTextString(R.id.et_pwd));
                    AndroidUtils.saveGlobalSetting(context,
                            "Md_ID", Constants.MD_ID);
                    AndroidUtils.saveGlobalSetting(context,
                            "Cp_ID", Constants.BIZ_CAIPU_ID);

                }

                // The raw operator text travels in Info; onPostExecute parses it again as a
                // UserModel.
                data.setGetOperatorByPwd(operator);
                data.setBody("");
                data.setLog("");
            } catch (Exception ex) {
                data.setBody("异常");
                data.setLog(ex.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(Info data) {
            super.onPostExecute(data);
            if (data.getBody().equals("异常")) {
                pDialog.dismiss();
                CommonTool.showtoast(context, "登录失败,错误信息"+data.getLog());
            }
            if(data.getGetOperatorByPwd()==null||data.getGetOperatorByPwd().toString().trim().equals(""))
            {
                pDialog.dismiss();
                CommonTool.showtoast(context, "用户名密码不正确");

            }else{

                // The name is always saved; the password is saved only with remembering on, and
                // otherwise an empty string replaces it.
                Tools.savePreferences("pellatra", "name", getEditTextString(R.id.et_user));
                Tools.savePreferences("pellatra", "password", Tools.getPreferencesValue("pellatra", "isremember", false) ? getEditTextString(R.id.et_pwd) : "");

                String userUID = data.getGetOperatorByPwd().toString();
                // 操作员信息含密码和登录凭据，不写入日志
                Logger.w("getGetOperatorByPwd");
                // Four rights queries for the operator are started; nothing here reads their
                // results.
                new MyHttpUtil(LoginActivity.this).hasUserRights(Share.operatorId,"3016");

                new MyHttpUtil(LoginActivity.this).hasUserRights(Share.operatorId,"3003");
                new MyHttpUtil(LoginActivity.this).JieSuan(Share.operatorId);
                new MyHttpUtil(LoginActivity.this).hasCashRights(Share.operatorId);
                // The dialog is closed one second later, whatever the outcome of the calls below.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pDialog!=null){
                            pDialog.dismiss();
                        }
                    }
                },1000);
                if (!CommonTool.isNull(userUID)){
                    UserModel userModel = new Gson().fromJson(userUID, UserModel.class);
                    // Store and group ids are kept in CommonUtils and in preferences; ZBStroeID is
                    // the group id times 100, so group 12 gives "1200".
                    CommonUtils.StoreID = userModel.getStoreID()+"";
                    CommonUtils.GroupID = userModel.getGroupID()+"";
                    SharedPreferencesUtil.putData("storeid", CommonUtils.StoreID);
                    SharedPreferencesUtil.putData("groupid", CommonUtils.GroupID);
                    CommonUtils.UID = userModel.getUID()+"";
                    CommonUtils.ZBStroeID = (userModel.getGroupID()*100)+"";
                    CommonUtils.UserName = userModel.getTrueName()+"";
                    // The cookie value is derived from the raw operator text and stored under
                    // cookie, which checkIpIsConnectAndLogin passes to the older host lookup.
                    String cookieValue = CommonTool.getOsDisplay(userUID);
                    CommonUtils.cookie = "EasyTimeStudio_CurrentUser=" + cookieValue;
                    SharedPreferencesUtil.putData("cookie",CommonUtils.cookie);
                    Log.v("zzzzzz","userModel="+userModel.toString());
                    //如果是巡店批量登陆，保存店铺信息到本地数据库
                    boolean isOpenXunDian = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(LoginActivity.this, "isOpenXunDian", false));
                    // isOpenXunDian mode keeps one XunDianBean per store id: an existing row gets
                    // the current credentials, address, port and store name, and otherwise a new
                    // row is saved.
                    if (isOpenXunDian){
                        XunDianBean xunDianBean = new XunDianBean();
                        xunDianBean.setStoreId(userModel.getStoreID());
                        String ipAddress = AndroidUtils.getGlobalSetting(LoginActivity.this.context, "server.address");
                        xunDianBean.setIp(ipAddress);
                        String port = AndroidUtils.getGlobalSetting(LoginActivity.this.context, "server.port");
                        xunDianBean.setPort(port);
                        xunDianBean.setUsername(getEditTextString(R.id.et_user));
                        xunDianBean.setPassword(getEditTextString(R.id.et_pwd));
                        xunDianBean.setStoreName(Constants.MD_NAME);
                        XunDianBean xunDianBean1 = new Select().from(XunDianBean.class).where(XunDianBean_Table.storeId.eq(xunDianBean.getStoreId())).querySingle();
                        if (xunDianBean1!=null){
                            xunDianBean1.setUsername(xunDianBean.getUsername());
                            xunDianBean1.setPassword(xunDianBean.getPassword());
                            xunDianBean1.setIp(xunDianBean.getIp());
                            xunDianBean1.setPort(xunDianBean.getPort());
                            xunDianBean1.setStoreName(Constants.MD_NAME);
                            xunDianBean1.update();
                        }else {
                            xunDianBean.save();
                        }
                    }

                    String storeId = String.valueOf(userModel.getStoreID());
                    String groupId = String.valueOf(userModel.getGroupID());
                    String moduleId = "1001";
                    String model = Build.MODEL;
                    String hardwareId = Tools.getIMEIDeviceId(LoginActivity.this);
                    String ip = Tools.getIpAddressString();
                    String userId = userModel.getUserID();
                    CommonUtils.USERID = userId;//保存登陆的USERID
                    CommonUtils.USERUID = userModel.getUID();//保存登陆的USERUID
                    Bugly.setUserId(LoginActivity.this,CommonUtils.StoreID);
                    /**
                     * 设备申请授权接口有效期是7天，如果机器在7天之中，获取在线状态，就授权一次继续，如果7天都没有在线，就本次拦截
                     */
                    Log.v("zzznet","storeId="+storeId+",groupId="+groupId+",moduleId="+moduleId+",hardwareID="+hardwareId+",ip="+ip+",userId="+userId+",source=mmgj");
                    // Device authorization. A success stores today's date under
                    // CommonUtils.AUTHKEY; ListData1 then runs only if the ZT data is fresh or
                    // readable and the stored TaoCan data reads back, and otherwise the user is
                    // told to update the stored data in settings.
                    new HttpUtils("v2").MachineControlAuthHandler(storeId, groupId, moduleId, model, hardwareId, ip, userId).subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                        @Override
                        public void result(String s, int StatusCode) {
                            LoadView.hide();
                            Log.v("zzznet","授权接口返回成功 允许使用"+s);
                            String date = DateUtils.getCurrentDate();
                            SharedPreferencesUtil.putData(CommonUtils.AUTHKEY, date);
                            // hasUpdateBaseData short-circuits the ZT data read, while the TaoCan
                            // data is read in every case.
                            if (hasUpdateBaseData||SharedData.readZtBaseData()){
                                if (!SharedData.readTaoCanBaseData()){
                                    pDialog.dismiss();
                                    showInfoDialog("有基础数据发生变动，请到设置更新存储数据！");
                                    return;
                                }else {
                                    MyLogger.showLogWithLineNum(5,  "加载本地存储完毕" + DateUtils.getCurrentDate()+"时间");
                                    //查询本地数据，并跳转
                                    ListData1 listData1 = new ListData1();
                                    listData1.execute();
                                }
                            }else{
                                pDialog.dismiss();
                                showInfoDialog("有基础数据发生变动，请到设置更新存储数据！");
                                return;
                            }
                        }

                        @Override
                        public void error(Throwable e) {
                            LoadView.hide();
                            Log.v("zzznet","授权接口返回失败 e="+e.getLocalizedMessage());

                            if (Tools.getIMEIDeviceId(LoginActivity.this).equals("867477031598677")||
                                    Tools.getIMEIDeviceId(LoginActivity.this).equals("56da94dc5e47bde4")||
                                    Tools.getIMEIDeviceId(LoginActivity.this).equals("860357050324790")||
                                    Tools.getIMEIDeviceId(LoginActivity.this).equals("861964060569592")||
                                    Tools.getIMEIDeviceId(LoginActivity.this).equals("U8BBB19324155322")||
                                    Tools.getIMEIDeviceId(LoginActivity.this).equals("866316044442237")||
                                    Tools.getIMEIDeviceId(LoginActivity.this).equals("51d3b6d2265005e6")||
                                    Tools.getIMEIDeviceId(LoginActivity.this).equals("358240051111110")
                            ){
                                if (hasUpdateBaseData||SharedData.readZtBaseData()){
                                    if (!SharedData.readTaoCanBaseData()){
                                        pDialog.dismiss();
                                        showInfoDialog("有基础数据发生变动，请到设置更新存储数据！");
                                        return;
                                    }else {
                                        MyLogger.showLogWithLineNum(5,  "加载本地存储完毕" + DateUtils.getCurrentDate()+"时间");
                                        //查询本地数据，并跳转
                                        ListData1 listData1 = new ListData1();
                                        listData1.execute();
                                    }
                                }else{
                                    pDialog.dismiss();
                                    showInfoDialog("有基础数据发生变动，请到设置更新存储数据！");
                                    return;
                                }
                                return;
                            }
                            // A failure with no address associated with the host name falls back
                            // to the last successful authorization date. With no date stored, a
                            // toast is shown. A date for which getIntervalDays gives below 8, say
                            // 7, continues like a success, and 8 or more blocks the login.
                            if (e.getLocalizedMessage().contains("No address associated with hostname")){
                                String date = (String) SharedPreferencesUtil.getData(CommonUtils.AUTHKEY, "");
                                if (TextUtils.isEmpty(date)){
                                    if (e.getLocalizedMessage().equals("设备已超限额")){
                                        Toast.makeText(LoginActivity.this.context,e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                                    }else {
                                        Toast.makeText(LoginActivity.this.context,"当前设备暂无获取授权信息，请先授权或检查设备网络连接情况",Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    int intervalDays = DateUtils.getIntervalDays(date);
                                    Log.v("zzznet","当前离线天数为"+intervalDays);
                                    if (intervalDays<8){

                                        if (hasUpdateBaseData||SharedData.readZtBaseData()){
                                            if (!SharedData.readTaoCanBaseData()){
                                                pDialog.dismiss();
                                                showInfoDialog("有基础数据发生变动，请到设置更新存储数据！");
                                                return;
                                            }else {
                                                MyLogger.showLogWithLineNum(5,  "加载本地存储完毕" + DateUtils.getCurrentDate()+"时间");
                                                //查询本地数据，并跳转
                                                ListData1 listData1 = new ListData1();
                                                listData1.execute();
                                            }
                                        }else{
                                            pDialog.dismiss();
                                            showInfoDialog("有基础数据发生变动，请到设置更新存储数据！");
                                            return;
                                        }
                                    }else {
                                        Toast.makeText(LoginActivity.this.context,"当前设备已经长时间处于离线状态，请先联网授权后在使用！",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }else {
                                // Any other error only shows its message, and the login stops.
                                Toast.makeText(LoginActivity.this.context,e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }));

                }

            }
        }

    }


    /**
     * Carries the result from doInBackground to onPostExecute in UpdateBasedata, ListData and
     * ListData1.
     */
    public class Info{
        //正常为“”，出现异常为“异常”
        private String body;
        //如果出现为异常，记录异常信息，否则为“”
        private String log;

        /**
         * Raw operator response from GetOperatorByPwd; it stays null when the task threw before
         * setting it, which onPostExecute reports as wrong credentials.
         */
        private Object GetOperatorByPwd;

        private Boolean add;

        private String op;

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public Object getGetOperatorByPwd() {
            return GetOperatorByPwd;
        }

        public void setGetOperatorByPwd(Object getOperatorByPwd) {
            GetOperatorByPwd = getOperatorByPwd;
        }

        public String getLog() {
            return log;
        }

        public void setLog(String log) {
            this.log = log;
        }

        public Boolean getAdd() {
            return add;
        }

        public void setAdd(Boolean add) {
            this.add = add;
        }

        public String getOp() {
            return op;
        }

        public void setOp(String op) {
            this.op = op;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "body='" + body + '\'' +
                    ", log='" + log + '\'' +
                    ", GetOperatorByPwd=" + GetOperatorByPwd +
                    ", add=" + add +
                    ", op='" + op + '\'' +
                    '}';
        }
    }

    /**
     * Keypad handler for commonEdit: digit buttons append their digit, the delete button removes
     * the last character, and the cursor then moves to the end.
     */
    class NumOclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
               case R.id.one:
                    commonEdit.setText(commonEdit.getText() + "1");
                    break;
                case R.id.two:
                    commonEdit.setText(commonEdit.getText() + "2");
                    break;
                case R.id.three:
                    commonEdit.setText(commonEdit.getText() + "3");
                    break;
                case R.id.four:
                    commonEdit.setText(commonEdit.getText() + "4");
                    break;
                case R.id.five:
                    commonEdit.setText(commonEdit.getText() + "5");
                    break;
                case R.id.six:
                    commonEdit.setText(commonEdit.getText() + "6");
                    break;
                case R.id.seven:
                    commonEdit.setText(commonEdit.getText() + "7");
                    break;
                case R.id.eight:
                    commonEdit.setText(commonEdit.getText() + "8");
                    break;
                case R.id.nine:
                    commonEdit.setText(commonEdit.getText() + "9");
                    break;
                case R.id.numinput_deletebtn:

                    String text = commonEdit.getText().toString();
                    // Empty or blank text returns before the cursor move, so text of two spaces is
                    // left as it is rather than shortened.
                    if (text == null || text.trim().length() == 0) return;
                    // Removes one character from the end, so "123" becomes "12".
                    commonEdit.setText(text.substring(0, text.length() - 1));
                    break;

            }
            commonEdit.setSelection(commonEdit.getText().length());
        }

    }

    /**
     * Points all four CommonUtils base URLs at the v2 domain and stores api_domain v2; the error
     * handlers switch the same fields to v8.
     */
    private void resetDomainToV2() {
        CommonUtils.USEURl = "http://v2.service.example";
        CommonUtils.URL = "http://v2.service.example";
        CommonUtils.URLS = "http://v2.service.example";
        CommonUtils.v3_URL = "http://v2.service.example";
        AndroidUtils.saveGlobalSetting(context, "api_domain", "v2");
    }
}
