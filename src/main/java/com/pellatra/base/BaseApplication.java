/*
 * Runs the app's process-wide startup and keeps global state in static fields that other classes
 * read. onCreate sets up crash reporting, logging, toasts, the database, preferences, server URLs
 * and MQTT, in that order. Barcode scans arrive as device broadcasts through one of two receivers,
 * and both feed scanCode. scanCode sends each scan either to a kitchen-display lookup or to the
 * single registered listener. On one device model it binds an external printer service whose
 * connection fills the static printer handle. A lifecycle counter reconnects MQTT when the app
 * returns to the foreground.
 */
package com.pellatra.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.events.MqttMessageEvent;
import com.pellatra.interfaces.AgentVoiceOrderListener;
import com.pellatra.interfaces.ScanCodeListener;
import com.pellatra.kdsserver.KdsUtils;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.model.BaseTMLCDish;
import com.pellatra.mqtt.MqttManager;
import com.pellatra.mqtt.MqttMessageHandler;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.request.TokenManager;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.ToastUtils;
import com.hjq.toast.Toaster;
import com.kp.ktsdkservice.printer.AidlPrinter;
import com.kp.ktsdkservice.printer.AidlPrinterListener;
import com.kp.ktsdkservice.service.AidlDeviceService;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.pgyer.pgyersdk.pgyerenum.Features;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.sunmi.pay.hardware.aidlv2.readcard.ReadCardOptV2;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import rfid.ivrjack.IvrJackAdapter;
import rfid.ivrjack.IvrJackService;
import rfid.ivrjack.IvrJackStatus;

public class BaseApplication extends MultiDexApplication implements Thread.UncaughtExceptionHandler, IvrJackAdapter {
    /**
     * Assigned in onCreate, so getInstance and getContext return null or fail before the
     * application has been created.
     */
    private static BaseApplication mInstance;
    private static final String SOURCE = "source_byte";
    private static final String DATA = "data";
    /**
     * registerReceiver listens for exactly one of these two actions, chosen by whether the device
     * is a Z1.
     */
    private static final String ACTION_DATA_CODE_RECEIVED = "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED";
    private static final String ACTION_DATA_CODE_RECEIVED1 = "com.android.action.GETDATA_FROM_UART";
    public static String PayURL = "";
    public static String commonCookie = "EasyTimeStudio_CurrentUser=%7B%22UID%22%3A%2200000000000000000000000000000001%22%2C%22GroupID%22%3A1570%2C%22StoreID%22%3A1570212%2C%22UserID%22%3A%22DEMO%22%2C%22TrueName%22%3A%22DEMO%22%2C%22Password%22%3A%22%22%2C%22CurrentToken%22%3A%22%22%2C%22AllStore%22%3Afalse%2C%22StoreList%22%3A%22%22%2C%22MACBind%22%3A%22100%22%2C%22Telephone%22%3A%2213800000000%22%2C%22QQ%22%3A%22%22%2C%22WXID%22%3A%22%22%2C%22ShouQuanCode%22%3A%22%22%2C%22CheckCode%22%3A0%2C%22LastCheckTime%22%3A%222024-05-22T09%3A29%3A17%22%2C%22IsManager%22%3Atrue%2C%22IsEnable%22%3Atrue%2C%22YouMian%22%3A200%2C%22PasswordBak%22%3A%22%22%2C%22AddTime%22%3A%222024-05-22T09%3A29%3A17%22%2C%22AddUser%22%3A%2200000000000000000000000000000002%22%2C%22UpdateTime%22%3A%222024-06-05T16%3A50%3A42%22%2C%22UpdateUser%22%3A%2200000000000000000000000000000001%22%2C%22OtherAccountType%22%3A%22%22%2C%22OtherUserName%22%3A%22%22%2C%22OtherPassWord%22%3A%22%22%2C%22IsGuestManager%22%3Atrue%2C%22YouMianBiLi%22%3A80%2C%22ZheKouBiLi%22%3A50%7D";

    /**
     * Set only in registerReceiver. It makes the scan receiver read the "uart_data" extra instead
     * of "data".
     */
    public static boolean isZ1;
    public static ReadCardOptV2 mReadCardOptV2;

    public static boolean isCanPrintBill;

    /**
     * Filled in onCreate from the "isOpenNetOrder" global setting; any value other than "true"
     * (case ignored) gives false.
     */
    public static boolean isNet;
    public static int signalRCount = 0;

    /**
     * Refreshed by each call to isLANDIP5.
     */
    public static boolean isP5;

    public static AgentVoiceOrderListener agentVoiceOrderListener;

    /**
     * Static, so only one scan listener exists app-wide; setCodeListener replaces any earlier one.
     */
    public static ScanCodeListener codeListener;

    public static final int MEITUANCOUPONTYPE=1;//美团团购

    public static final int DOUYINCOUPONTYPE=3;//抖音团购
    public static final int KUAISHOUCOUPONTYPE=4;//快手团购

    public static final int GAODECOUPONTYPE=6;//高德团购

    public static final int JINGDONGCOUPONTYPE=7;//京东团购

    public static final int CARD_SUCCESS = 300;
    public static final int CARD_FAIL = 301;

    /**
     * The lock only guards the read; the field is written once in onCreate.
     */
    public static synchronized BaseApplication getInstance() {
        return mInstance;
    }

    public static Context getContext() {
        return getInstance().getApplicationContext();
    }

    /**
     * 判断是否是商米P系列设备
     */
    public static boolean isSunMiP() {
        Logger.w("isSunMiP:" + getPhoneModel());
        // Both tests must pass: brand "sunmi" with model "P2" gives true, while the same brand
        // with model "V2" gives false.
        return ("SUNMI".equalsIgnoreCase(getPhoneBrand()) && getPhoneModel().startsWith("P")) ? true : false;
    }

    public static boolean isSprocomm() {
        // Case-insensitive substring match, and a null manufacturer yields false.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("sprocomm");
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        Log.w("lxl", "brand>>" + Build.BRAND);
        return Build.BRAND;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that getInstance and getContext work for the rest of startup and for every
        // later caller.
        mInstance = this;
        AppCompatDelegate.setDefaultNightMode( AppCompatDelegate.MODE_NIGHT_NO );

        // 获取当前包名
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
// 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
// 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash reports upload only from the main process, or when the name can't be read (null);
        // a secondary process named "<package>:remote" does not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
// 初始化Bugly
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;
        // Both Beta fields are assigned before Bugly.init so that the init sees the custom dialog
        // layout and the disabled auto-check.
        Beta.autoCheckUpgrade = false;//关闭自动检查更新
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // Registers the scan receiver early, before any of the preference-based setup.
        registerReceiver();
        Logger.addLogAdapter(new AndroidLogAdapter());
        Toaster.init(this);
        Toaster.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        FlowManager.init(this);

        // Opens the "momodian" preference store; every getData call below reads from it, so this
        // must come first.
        SharedPreferencesUtil.getInstance(this,"momodian");
       String baseTMLCDishStr=(String) SharedPreferencesUtil.getData("baseTMLCDishStr","");
        // An empty or missing cached string leaves SharedData.tmlcdish untouched.
        if(!TextUtils.isEmpty(baseTMLCDishStr)){
            SharedData.tmlcdish= CommonTool.ConverList(baseTMLCDishStr,BaseTMLCDish.class);
        }
        ToastUtils.init(this);
        // Printer path for one exact device string. getAidlPrinter here only returns the current
        // static field; the real handle arrives later in onServiceConnected. mHandler is created
        // only in this branch.
        if (Build.DEVICE.equals("k61v1_32_bsp_L_221_v510_pos")) {
            aidlPrinter = ((BaseApplication) getApplicationContext()).getAidlPrinter();
            mHandler = new Handler(Looper.getMainLooper());
            bindService();
        }

        // KP18 devices get a second receiver, so their scans reach scanCode through
        // resultBroadcast as well.
        if (isKP18D()){
            Log.v("lxl","是kp18d，注册广播！");
            IntentFilter filter = new IntentFilter();
            filter.addAction(BROADCAST_ACTION);
            registerReceiver(resultBroadcast, filter);
        }
        isLANDIP5();
        String signalrStoreid = (String) SharedPreferencesUtil.getData("storeid", "");
        if (!TextUtils.isEmpty(signalrStoreid)) {
            // A stored storeid that is not numeric makes parseInt throw NumberFormatException and
            // aborts the rest of onCreate.
            NetOrderSignalRServer.signalRStoreid = Integer.parseInt(signalrStoreid);
        }
        String openNetOrder= AndroidUtils.getGlobalSetting(this,"isOpenNetOrder",false);
        isNet= Boolean.parseBoolean(openNetOrder);
        TokenManager.getValidToken(); //每次启动APP先获取一次token
        
       // Defaults to "v2". Only the exact value "v8" selects the v8 hosts; any other value falls
       // back to the v2 hosts.
       String api_domain=AndroidUtils.getGlobalSetting(context,"api_domain","v2");
        
        if (api_domain.equals("v8")){
            CommonUtils.USEURl ="http://v8.api.example";
            CommonUtils.URL ="http://v8.api.example";
            CommonUtils.URLS ="http://v8.api.example";
            CommonUtils.v3_URL ="http://v8.api.example";
        }else {
            CommonUtils.USEURl ="http://v2.api.example";
            CommonUtils.URL ="http://v2.api.example";
            CommonUtils.URLS ="http://v2.api.example";
            CommonUtils.v3_URL ="http://v2.api.example";
        }


        // Runs last, after preferences and settings are ready, because the reconnect path reads
        // both.
        initMqtt();
    }

    /**
     * Wires MQTT messages into EventBus, logs connection events, initialises MqttMessageHandler
     * and installs the foreground tracker. Nothing here connects; connecting happens only in
     * checkAndReconnectMqtt.
     */
    private void initMqtt() {
        MqttManager.getInstance().setOnMqttMessageListener(new MqttManager.OnMqttMessageListener() {
            @Override
            public void onMessageReceived(String topic, String message) {
                Log.d("Mqtt", "收到推送消息 - topic: " + topic + ", message: " + message);
                // 通过 EventBus 分发消息到各个页面
                EventBus.getDefault().post(new MqttMessageEvent(topic, message));
            }
        });

        MqttManager.getInstance().setOnMqttConnectListener(new MqttManager.OnMqttConnectListener() {
            @Override
            public void onConnected() {
                Log.d("Mqtt", "MQTT 连接成功");
            }

            @Override
            public void onDisconnected() {
                Log.d("Mqtt", "MQTT 连接断开");
            }

            @Override
            public void onConnectFailed(String error) {
                Log.e("Mqtt", "MQTT 连接失败: " + error);
            }
        });

        MqttMessageHandler.init(this);

        // 监听应用前后台状态，App 回到前台时检查并重连 MQTT
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts activities that are started but not yet stopped. The check runs before the
            // increment, so only the step from 0 to 1 counts as returning to the foreground.
            // Example: the first start sees 0 and checks, a second start sees 1 and does not, and
            // after both stop the next start sees 0 again.
            private int activityCount = 0;

            @Override
            public void onActivityStarted(Activity activity) {
                if (activityCount == 0) {
                    // 从后台回到前台
                    Log.d("Mqtt", "App 回到前台，检查 MQTT 连接状态");
                    checkAndReconnectMqtt();
                }
                activityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /**
     * The IP comes first from the saved "mqtt_server_ip" preference and then from the
     * "server.address" global setting. If both are empty, the method only logs a warning and does
     * not connect.
     */
    private void checkAndReconnectMqtt() {
        if (!MqttManager.getInstance().isConnected()) {
            // 读取保存的 MQTT 服务器 IP，没有则使用服务器地址设置
            String ip = (String) SharedPreferencesUtil.getData("mqtt_server_ip", "");
            if (Utils.isEmpty(ip)) {
                ip = AndroidUtils.getGlobalSetting(this, "server.address");
            }
            if (!Utils.isEmpty(ip)) {
                Log.d("Mqtt", "MQTT 已断开，从后台回到前台，发起重连: " + ip);
                MqttManager.getInstance().connect(this, ip);
            } else {
                Log.w("Mqtt", "MQTT 已断开，但没有可用的 IP 地址进行重连");
            }
        } else {
            Log.d("Mqtt", "MQTT 连接正常");
        }
    }

    public boolean isLANDIP5(){
        // Exact, case-sensitive model match.
        isP5=("LANDI P5".equals(getPhoneModel()))?true:false;
        Log.v("zzzzzz","机器是联迪P5:"+isP5);
        return isP5;
    }

    /**
     * Reads the process's own /proc cmdline. That text ends in NUL characters, and trim removes
     * them because they are at or below the space character. Any read error returns null.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Intent intent = new android.content.Intent(this,
                New_LauncherActivity.class);
        //重新启动程序
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        System.exit(0);
    }


    /*****************扫码处理*******************/
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra key depends on isZ1. A missing extra passes null on to scanCode.
            String scanCode = "";
            if (isZ1) {
                scanCode = intent.getStringExtra("uart_data");
            } else {
                scanCode = intent.getStringExtra("data");
            }
            scanCode(scanCode);
        }
    };



    /*************打印服务核心代码*****************/
    private static AidlPrinter aidlPrinter;
    /**
     * Starts as LostPrinter. It becomes FoundPrinter in onServiceConnected and LostPrinter again
     * on disconnect. NoPrinter is left at the int default 0.
     */
    public int Printer = LostPrinter;
    public static int NoPrinter;
    public static int FoundPrinter = 2;
    public static int LostPrinter = 3;
    public static int CheckPrinter = 1;


    private static Handler mHandler;
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("HanJia", "进入---绑定成功----");
            if (service != null) {
                AidlDeviceService sManager = AidlDeviceService.Stub.asInterface(service);
                try {
                    aidlPrinter = AidlPrinter.Stub.asInterface(sManager.getPrinter());
                    int state = aidlPrinter.getPrinterState();
                    Printer = FoundPrinter;
                    Log.d("HanJia", "进入---绑定成功----" + state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("HanJia", "serviceConnection--null--");
            serviceConnection = null;
            Printer = LostPrinter;
        }
    };


    public static AidlPrinterListener createPrintCallback(final Context context) {
        return new AidlPrinterListener.Stub() {

            @Override
            public void onError(int error) throws RemoteException {
                Log.d("HanJia", "print fail " + error);
                // A bit test: error 3 gives 3 & 2 = 2, which shows the out-of-paper toast, while
                // error 1 shows the generic error. Callbacks arrive on a binder thread, so the
                // toasts are posted to mHandler, which exists only after the printer-device branch
                // of onCreate has run.
                if ((error & 2) != 0) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, context.getString(R.string.nopaper), Toast.LENGTH_SHORT).show();
                        }

                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, context.getString(R.string.othererror), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onPrintFinish() throws RemoteException {
                Log.d("HanJia", "print success");
            }

        };
    }


    public void bindService() {
        Intent intent = new Intent();
        Log.e("isServiceBound", "isServiceBound " + isServiceBound + " serviceConnection " + serviceConnection);
        // Explicit component in another package; that service app must be installed for the bind
        // to succeed.
        intent.setClassName("com.kp.ktsdkservice", "com.kp.ktsdkservice.service.DeviceService");
        boolean bbind = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        Log.e("HanJia isServiceBound", "bbind " + bbind + " ");
        // A true result only means the bind was requested; aidlPrinter is set later,
        // asynchronously, in onServiceConnected.
        if (bbind) {
            Toast.makeText(getApplicationContext(), getString(R.string.printer_service_binding_successful), Toast.LENGTH_SHORT).show();
            isServiceBound = true;
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.printer_service_binding_fail), Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isServiceBound = false;

    public void unbindService() {
        Log.e("isServiceBound", "isServiceBound " + isServiceBound + " serviceConnection " + serviceConnection);
        // The flag and the null check keep a second call from unbinding again.
        if (isServiceBound && serviceConnection != null) {
            Log.e("isServiceBound", "serviceConnection!=null");
            unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    public AidlPrinter getAidlPrinter() {
        Log.e("HanJia", "aidlPrinter= " + aidlPrinter);
        return aidlPrinter;
    }

    /*****************打印服务核心代码结束*******************/


    private void registerReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        //Z1 设备通过串口广播接收扫码数据
        if (BaseApplication.getPhoneModel().equals("Z1") && BaseApplication.getPhoneBrand().equals("Z1")) {
            intentFilter.addAction(ACTION_DATA_CODE_RECEIVED1);
            isZ1 = true;
        } else {
            intentFilter.addAction(ACTION_DATA_CODE_RECEIVED);
        }
        registerReceiver(receiver, intentFilter);
    }


    /**
     * The IvrJackAdapter callbacks are empty, so connect, disconnect and status events from the
     * reader are ignored.
     */
    @Override
    public void onConnect(String device) {

    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onStatusChange(IvrJackStatus status) {

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so the update check is set up before any other initialisation.
        super.attachBaseContext(base);
        initPgyerSDK(this);
    }

    /**
     * 初始化蒲公英SDK
     */
    private static void initPgyerSDK(BaseApplication baseApplication) {
        new PgyerSDKManager.Init()
                .setContext(baseApplication)
                .enable(Features.CHECK_UPDATE)
                .start();
    }


    public IvrJackService reader = null;

    /**
     * Each call creates a new service and drops any earlier reference. This object is passed as
     * both the context and the adapter.
     */
    public void openReader() {
        Log.e("openReader", "open");
        reader = new IvrJackService();
        reader.open(this, this);
    }

    public void closeReader() {
        reader.close();
    }


    /*************************Kp18d*********************************/

    String BROADCAST_ACTION = "com.kte.scan.result";
    String BROADCAST_CODE = "code";
    String BROADCAST_TYPE = "type";
    String BROADCAST_CODE_SRC = "code_src";
    /**
     * Accepts only the exact scan action, reads the "code" extra and forwards it to scanCode.
     */
    private BroadcastReceiver resultBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BROADCAST_ACTION.equals(intent.getAction())) {
                String textCode;
                textCode = intent.getStringExtra(BROADCAST_CODE);
                scanCode(textCode);
            }
        }
    };

    /**
     * Both conditions must hold: model "KP18" and brand "Smart_PDA".
     */
    public boolean isKP18D() {
        return (BaseApplication.getPhoneModel().equals("KP18") && BaseApplication.getPhoneBrand().equals("Smart_PDA"));
    }



    private void scanCode(String scanCode) {
        // The setting is read again on every scan. When it is true, the code goes to the
        // kitchen-display lookup and the listener is skipped. Otherwise the scan goes to the
        // listener, and it is dropped if none is registered.
        Boolean isQuickSanHuaDanHao = Boolean.valueOf(Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isQuickSanHuaDanHao", false)));
        if (isQuickSanHuaDanHao) {
            KdsUtils.getInstance().getDishByHuaCaiNumber(getContext(), scanCode);
            return;
        }


        if (codeListener != null) {
            codeListener.scanCode(scanCode);

        }
    }

    public void setCodeListener(ScanCodeListener listener) {
        codeListener = listener;
    }

    public void setAgentVoiceOrderListener(AgentVoiceOrderListener listener) {
        agentVoiceOrderListener = listener;
    }

}
