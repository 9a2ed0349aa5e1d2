/*
 * Runs a camera barcode scanner for a pending order, turns a decoded payment code into a pay
 * request, and hands that request to a PayDialog. The order data comes from Intent extras read in
 * onCreate. The camera opens once the activity is resumed and the preview surface exists, through
 * onResume or surfaceCreated, and it closes again in onPause. Each decoded text reaches
 * handleDecode, which picks the payment kind from the first two digits, looks up the matching
 * SettlementWay row in the local database and, on success, sets isPay so that later decodes are
 * ignored. EventBus events drive the rest: status 103 starts a polling timer whose ticks query the
 * pay result over HTTP and pass the JSON to the signal service, while status 333 or a BackEvent of
 * "102" closes the screen.
 */
package com.pellatra.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pellatra.R;
import com.pellatra.dialog.LoadView;
import com.pellatra.dialog.PayDialog;
import com.pellatra.entity.SettlementWay;
import com.pellatra.entity.SettlementWay_Table;
import com.pellatra.events.BackEvent;
import com.pellatra.events.CommentEvent;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.model.PayParamsModel;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.signalr.SignalScanPayR_Service;
import com.pellatra.zxing.camera.CameraManager;
import com.pellatra.zxing.decoding.CaptureActivityHandler;
import com.pellatra.zxing.decoding.InactivityTimer;
import com.pellatra.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanPayActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private static final String TAG = "ScanPayActivity";
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;

    private TimerTask timerTask;
    private Timer timer;

    private static final int UPDATE_ADAPTER_TIME = 201;
    /**
     * Counts polling ticks since the last reset. mhandler adds one per tick, and stopTime and
     * event 103 set it back to zero. It appears only in log lines.
     */
    private int up_time = 0;
    private int paySource = 0;
    /**
     * Set to 0 for a code read as 支付宝 and to 1 for 微支付 in handleDecode, then passed into
     * PayParamsModel.
     */
    private int payType;


    /** 直接支付的信号量服务*/
    private SignalScanPayR_Service signalScanPayR_service;
    /** 已经支付*/
    private boolean isPay = false;
    double needPayMoney;
    String orderCode;
    String ZtID;
    String StoreID;
    String orderUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sacn_pay);

        CameraManager.init(getApplication());

        EventBus.getDefault().register(this);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        initData();
    }

    //接受Intent传值
    private void initData() {
        Intent intent = getIntent();

        // Missing extras give 0 for the amount and for paySource and null for the strings, and
        // these values reach PayParamsModel unchanged.
        needPayMoney = intent.getDoubleExtra("needPayMoney", 0);
        orderCode = intent.getStringExtra("OrderCode");
        ZtID = intent.getStringExtra("ZtID");
        StoreID = intent.getStringExtra("StoreID");
        orderUid = intent.getStringExtra("uid");
        paySource=intent.getIntExtra("paySource",0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // hasSurface is true only between surfaceCreated and surfaceDestroyed. If the surface
        // already exists, the camera opens now; otherwise the surfaceCreated callback opens it
        // later.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Both values go to CaptureActivityHandler when it is next created, and nothing here sets
        // them to anything but null.
        decodeFormats = null;
        characterSet = null;


    }

    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        // Once a pay dialog has been opened isPay stays true, so later decodes return here, and
        // onDestroy no longer posts BackEvent "101".
        if (isPay)
            return;
        Log.i("handleDecode: ", rawResult.getText());
        String btnType = "";
        // Example: a text starting "28" matches here, sets payType 0 and later queries CWKMTypeID
        // "1006". A text starting "13" takes the next branch with payType 1 and "1007".
        if (rawResult.getText().startsWith("25")
                || rawResult.getText().startsWith("26")
                || rawResult.getText().startsWith("27")
                || rawResult.getText().startsWith("28")
                || rawResult.getText().startsWith("29")
                || rawResult.getText().startsWith("30")) {

            Log.i("handleDecode: ", "支付宝");
            btnType = "支付宝";
            payType=0;

        }
        else if (rawResult.getText().startsWith("10")
                || rawResult.getText().startsWith("11")
                || rawResult.getText().startsWith("12")
                || rawResult.getText().startsWith("13")
                || rawResult.getText().startsWith("14")
                || rawResult.getText().startsWith("15")) {

            btnType = "微支付";
            payType=1;

        }
        else{
            // A rejected code hands control back to the decode handler before returning, so
            // scanning carries on in the same screen.
            handler.continuePreviewAndDecode();
            CommonTool.showtoast(this, "支付二维码不正确");
            return;
        }

        final String finalBtnType = btnType;
        // querySingle returns the first row whose type ID matches the kind's code or whose name
        // equals the kind's label, or null when neither matches.
        settlementWay = new Select().from(SettlementWay.class)
                .where(SettlementWay_Table.CWKMTypeID.eq(finalBtnType.equals("支付宝") ? "1006" : "1007"))
                .or(SettlementWay_Table.CWKMName.eq(finalBtnType))
                .querySingle();

        if (settlementWay == null) {
            handler.continuePreviewAndDecode();
            CommonTool.showtoast(this, "未找到" + finalBtnType + "结算方式");
            Logger.w("handleDecode" + "未找到" + finalBtnType + "结算方式");
            return;
        }
        settlementWayUID = settlementWay.getUID();
        if (settlementWayUID == null) {
            return;
        }

        if (signalScanPayR_service != null) {
            signalScanPayR_service.stop();
        }
        // isPay is set before the dialog opens, so a second decode arriving in the meantime
        // returns at the top instead of building a second request.
        isPay = true;

        // The order code fills two consecutive argument slots, the scanned text itself is passed
        // along, and "0" goes in as given.
        PayParamsModel model = new PayParamsModel(
                StoreID,
                ZtID,
                payType,
                "0",
                needPayMoney,
                orderUid,
                orderCode,
                orderCode,
                rawResult.getText(),
                settlementWayUID,
                paySource
        );
        addPayDialog(model,orderUid);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a close that happens before any pay dialog opened posts BackEvent "101".
        if (!isPay) {
            EventBus.getDefault().post(new BackEvent("101"));
        }
        LoadView.hide();
        if (signalScanPayR_service != null) {
            signalScanPayR_service.status = 0;
            signalScanPayR_service.stop();
        }
        // Unregistering pairs with the register in onCreate; without it EventBus would keep a
        // reference to this finished activity.
        EventBus.getDefault().unregister(this);
        // Cancels any timer that event 103 started, so no further ticks are scheduled after
        // destroy.
        stopTime();
        if(payDialog!=null){
            payDialog.dismiss();
        }
        inactivityTimer.shutdown();
    }


    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * An IOException or RuntimeException from opening the camera returns quietly and leaves
     * handler null, so no decoding starts. An existing handler is reused rather than replaced.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is waited on and then nulled, so the next initCamera builds a fresh one.
        // Closing the driver afterwards pairs with openDriver in initCamera.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume registers the callback again instead of opening the
        // camera on a surface that no longer exists.
        hasSurface = false;

    }

    public Handler getHandler() {
        return handler;
    }


    /**
     * 主动轮询查询支付结果
     */
    public void startTask() {

        // Each call creates a new Timer that first fires 5000 ms after the call and then every
        // 5000 ms until stopTime cancels it.
        timer = new Timer();

        timerTask = new TimerTask() {

            @Override
            public void run() {

                Log.w("ScanPayActivity", "主动轮询" + up_time);

                // The Timer runs on its own background thread, so a tick only posts a message.
                // mhandler, created along with the activity on the main thread, receives it there
                // and starts the query.
                Message message = new Message();
                message.what = UPDATE_ADAPTER_TIME;
                message.obj = mhandler.sendMessage(message);
            }
        };

        timer.schedule(timerTask, 5000, 5000);

    }


    /**
     * Each UPDATE_ADAPTER_TIME message adds one to up_time and requests the pay result once. Other
     * message codes are ignored.
     */
    private Handler mhandler = new Handler() {

        @Override

        public void handleMessage(Message msg) {

            if (msg.what == UPDATE_ADAPTER_TIME) {

                up_time += 1;

                Log.w("ScanPayActivity", "查询中" + up_time);

                getResult();
            }

        }

    };

    /**
     * The null checks let this run when no timer exists, as in onDestroy without a prior event
     * 103.
     */
    public void stopTime() {

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        up_time = 0;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    /**
     * Queries the pay result for orderUid and passes the parsed JSON to
     * signalScanPayR_service.back when that service exists. A reply that does not parse as JSON
     * hides the loading view instead.
     */
    private void getResult() {
        new MyHttpUtil(true).getPayResult(ScanPayActivity.this,orderUid, new RequestListener() {
            @Override
            public void backResult(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (signalScanPayR_service != null) {
                        signalScanPayR_service.back(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoadView.hide();
                }
            }
        });
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. Status 103 zeroes the
     * tick count and the service status and then starts polling, 333 closes the screen, and other
     * statuses are ignored.
     */
    @Subscribe
    public void onEventMainThread(CommentEvent event) {
        String msg = event.getMsg();
        Log.d("lxl", "eventbus收到了消息:" + event.getStatus());
        switch (event.getStatus()) {

            case 103:
                up_time = 0;
                if (signalScanPayR_service != null) {
                    signalScanPayR_service.status=0;
                }
                startTask();
                break;

            case 333:
                finish();
                break;
        }
    }

    /**
     * The "101" that onDestroy posts also reaches this method, because unregistering comes later,
     * and it falls to the default case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BackEvent event) {
        String msg = event.getMsg();

        switch (msg) {
            case "102":
                finish();
                break;

            default:
                break;
        }
    }
    private String settlementWayUID = "";
    /**
     * Starts as an empty entity and is replaced by each lookup in handleDecode, which can set it
     * to null.
     */
    private SettlementWay settlementWay = new SettlementWay();
    private PayDialog payDialog;

    /**
     * 支付dialog
     *
     * @param payParamsModel 封装了支付参数
     */
    private void addPayDialog(final PayParamsModel payParamsModel, String orderUid) {

        // Each call replaces payDialog with a new dialog, and onDestroy dismisses whichever one is
        // current.
        payDialog = new PayDialog(this, payParamsModel);

        payDialog.setData(orderUid);

        payDialog.showDialog();
        // Cancelling hides the loading view and closes this screen; onDestroy then skips BackEvent
        // "101" because isPay is already true.
        payDialog.setCancelListener(new PayDialog.CancelListener() {
            @Override
            public void onCancel() {
                LoadView.hide();
                finish();

            }
        });
    }

   /**
    * These hold the same two-digit prefixes that handleDecode tests inline for each payment kind.
    */
   String[] zfbString={"25","26","27","28","29","30"};
   String[] wxString={"10","11","12","13","14","15"};
}
