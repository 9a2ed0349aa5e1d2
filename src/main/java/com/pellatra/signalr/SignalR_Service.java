/*
 * Runs a SignalR link to the pay center for one order and turns the server's replies into payment
 * outcomes. reconnect() builds and starts a fresh Connection, the server's status strings arrive
 * in onMessageReceived, and each outcome is posted to the Handler so toasts, dialogs and state
 * changes run on its looper thread. initParam must be called before the server confirms the
 * connection, because that confirmation sends payInfo at once. Pay results are parsed in back(): a
 * success is either saved and posted over HTTP or announced as a BackEvent, depending on
 * paySource.
 */
package com.pellatra.signalr;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.model.ResponsedResult;
import com.pellatra.base.BaseApplication;
import com.pellatra.events.BackEvent;
import com.pellatra.jiesuan.JieSuanOptionDlg;
import com.pellatra.jiesuan.PayLoadingDialog;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Enum.E_RESPONSED_RESULT;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.Tools;
import com.pellatra.model.DonePayOrder;
import com.pellatra.request.MyHttpUtil;
import com.cynovo.kivvidevicessdk.KivviDevice;
import com.cynovo.kivvidevicessdk.Utils.ENV;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Timer;
import java.util.TimerTask;

import microsoft.aspnet.signalr.client.Connection;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.MessageReceivedHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SignalR_Service implements ErrorCallback, MessageReceivedHandler {
    private static final String TAG = "SignalR_Service";
    /**
     * Set true only when the server sends STATUS_CONN_SUCC, and cleared on failure, error and
     * stop(); while true, reconnect() does nothing.
     */
    public boolean isConnected;
    private String payType = "";
    private double payMoney = 0.0;
    private Timer timer;
    private TimerTask timerTask;
    private String outTradeNo = "";
    private String orderCode = "";
    private String ZtID = "";
    private String settlementWayUID = "";
    /**
     * Guards hasReceivePay so finishJieSuan handles a success at most once per instance; nothing
     * resets the flag.
     */
    private Object lockPay = new Object();
    private boolean hasReceivePay = false;
    /**
     * Sent to the server in payInfo; on success, 0 saves and posts the settlement, and any other
     * value posts BackEvent "102".
     */
    private int paySource = 0;
    private Activity context;
    private Connection connection = null;
    private AlertDialog alertDialog;
    private String url = BaseApplication.PayURL + "/PayCenter";
    private String payInfo = "";
    private JieSuanOptionDlg.E_PAY_MANNER payManner = JieSuanOptionDlg.E_PAY_MANNER.支付宝;

    private SignalResultBack signalResultBack;
    /**
     * Connection callbacks only post messages here, so the reactions run on the looper of the
     * thread that created this object, not on the caller's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case CONNECTED:
                    Log.w(TAG, "已连接 ");
                    isConnected = true;
                    // payInfo goes out only after the server confirms the connection, which is why
                    // initParam must run first.
                    sendData();
                    break;
                case NOTCONNECTED:
                    Log.w(TAG, "已有连接 ");
                    break;
                case DATA:
                    Log.w(TAG, "连接获取参数");
                    if (message.obj.toString() != null) {


                        Log.w(TAG, "handleMessage: " + message.obj.toString());
                        back(message.obj.toString());
                    }
                    break;
                case CONNECT_FAIL:
                    CommonTool.showtoast(context, "连接失败");
                    Log.w(TAG, "连接失败 ");
                    isConnected = false;
                    // Since isConnected is now false, reconnect() replaces the connection; its
                    // confirmation calls sendData again, so a failure loops back through here
                    // until the server accepts.
                    reconnect();
                    break;
                case CONNECT_ERROR:
                    Log.w(TAG, "连接错误 ");
                    isConnected = false;
                    reconnect();
                    break;
                case PAY_TIMEOUT:
                    // Arrives PAY_TIMEOUT_TIME after showCode; the user is alerted and the link
                    // stopped only if the code dialog is still open.
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                        CommonTool.ShowAlert(context,"支付","等待支付超时，请重新发起支付");
                        stop();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public SignalR_Service(Activity context) {
        this.context = context;
    }

    public SignalR_Service() {
    }


    /**
     * Each call replaces the connection with a new one that reports received data and errors to
     * this object; closed and connected each get their own ConnectThead.
     */
    private void createConnection() {
        connection = new Connection(url, "", new Logger() {
            @Override
            public void log(String s, LogLevel logLevel) {
                Log.i(TAG, "log: " + s);
            }
        });
        connection.closed(new ConnectThead());
        connection.connected(new ConnectThead());
        connection.received(this);
        connection.error(this);

    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public SignalR_Service setListener(SignalResultBack l){
        this.signalResultBack = l;
        return this;
    }

    /**
     * When not connected, a missing connection is created and then stopped and created again, so
     * every call starts a brand-new Connection. Any exception posts CONNECT_ERROR, which calls
     * back into this method.
     */
    public void reconnect() {
        try {
            if (isConnected) return;

            if (connection == null) {
                createConnection();
            }
            if (connection != null) {
                connection.stop();
                createConnection();
                connection.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.obtainMessage(CONNECT_ERROR).sendToTarget();
        }

    }

    /**
     * Stores the order fields and builds payInfo as a query string. paytype is the ordinal of the
     * pay-manner enum, so reordering its constants changes the value sent; totalmoney goes through
     * CommonTool.formatMoneyString.
     */
    public void initParam(Activity context, int paySource, JieSuanOptionDlg.E_PAY_MANNER payManner, String storeID, String orderId, String orderCode, double payMoney, String ordermemo, String ZtID, String WayUID) {
        this.context = context;
        this.payManner = payManner;
        this.payMoney = payMoney;
        this.orderCode = orderCode;
        this.paySource = paySource;
        this.ZtID = ZtID;
        this.settlementWayUID = WayUID;
        Log.i("initParam: ", orderId);
        payInfo = "action=pay" +
                "&storeid=" + storeID +
                "&paytype=" + payManner.ordinal() +
                "&paymethod=1" +
                "&totalmoney=" + CommonTool.formatMoneyString(payMoney) +
                "&undiscountmoney=0" +
                "&orderid=" + orderId +
                "&ordercode=" + orderCode +
                "&ordermemo=" + ordermemo +
                "&paySource=" + paySource;
    }

    /**
     * When not connected, CONNECT_FAIL shows a toast and reconnects, and the new connection's
     * confirmation calls this again.
     */
    public void sendData() {
        if (isConnected) {
            connection.send(payInfo);
        } else {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();
        }

    }

    /**
     * Null or empty data is dropped; anything else is handed to back() through the Handler.
     */
    private void onReceived(String data) {
        Log.i(TAG, "onReceived1: " + data);
        if (data != null && !TextUtils.isEmpty(data)) {
            handler.obtainMessage(DATA, data).sendToTarget();
        }

    }


    /**
     * Keeps the Connection object, so a later reconnect() stops and replaces it.
     */
    public void stop() {
        if (connection != null) {
            connection.stop();
            isConnected = false;
        }
    }

    @Override
    public void onError(Throwable error) {
        handler.obtainMessage(CONNECT_ERROR, "error").sendToTarget();
    }

    /**
     * Gson's getAsString needs a JSON primitive. The status strings are matched exactly: fail and
     * block both map to CONNECT_FAIL, alert-block only logs, and any other text is treated as a
     * pay result.
     */
    @Override
    public void onMessageReceived(JsonElement data) {
        Log.i(TAG, "onMessageReceived: " + data.getAsString());
        String message = data.getAsString();
        if (STATSU_CONN_FAIL.equals(message)) {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();
        } else if (STATUS_CONN_BLOCK.equals(message)) {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();
        } else if (STATUS_CONN_SUCC.equals(message)) {
            handler.obtainMessage(CONNECTED).sendToTarget();
        } else if (STATUS_CONN_ALERT_BLOCK.equals(message)) {
            handler.obtainMessage(NOTCONNECTED).sendToTarget();
        } else {
            onReceived(message);
        }
    }

    /**
     * Values for Message.what; PAY_TIMEOUT (666) is declared separately.
     */
    public static final int CONNECTED = 0X01;
    public static final int UNCONNECTED = 0X00;
    public static final int CONNECTING = 0X02;
    public static final int CONNECT_ERROR = 0X03;
    public static final int CONNECT_FAIL = 0X04;
    public static final int DATA = 0X05;
    public static final int NOTCONNECTED = 0X06;
    public static final int UPDATE_ADAPTER_TIME = 0X07;


    /**
     * Whole-message status strings from the server, compared with equals.
     */
    private final String STATSU_CONN_FAIL = "STATSU_CONN_FAIL";
    private final String STATUS_CONN_BLOCK = "STATUS_CONN_BLOCK";
    private final String STATUS_CONN_SUCC = "STATUS_CONN_SUCC";
    private final String STATUS_CONN_ALERT_BLOCK = "STATUS_CONN_ALERT_BLOCK";
    private final String STATUS_CONN_ERROR = "STATUS_CONN_ERROR";


    /**
     * Expects JSON with a boolean Result. With Result false, the loading dialog is hidden and
     * Message is shown. Status 1 is success; 4 stores OutTradeNo; 3 and every other status hide
     * the loading dialog only when OutTradeNo differs from the stored one. Example: after Status 4
     * with "A1 ", a Status 3 with "A1" leaves it shown. A missing key throws JSONException, which
     * is logged and shown.
     */
    private void back(Object result) {
        Log.w("SignalRResult:", result.toString());
        try {
            JSONObject object = new JSONObject(result.toString());
            Log.w("SignalAResult:", object.toString());
            if (object.getBoolean("Result")) {
                if (object.getInt("Status") == 1) {//操作成功
                    CommonTool.showtoast(context, "支付成功 ");
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    if (paySource == 0) {
                        finishJieSuan(object);
                    } else {
                        EventBus.getDefault().post(new BackEvent("102"));
                    }
                } else if (object.getInt("Status") == 4) {
                    // Trimmed so later comparisons ignore surrounding whitespace.
                    outTradeNo=object.getString("OutTradeNo").trim();
                } else if (object.getInt("Status") == 3) {
                    if (!outTradeNo.equals(object.getString("OutTradeNo").trim())) {
                        PayLoadingDialog.PayLoadingDialog_hide();
                    }

                    CommonTool.showtoast(context, "系统异常");

                } else {
                    if (!outTradeNo.equals(object.getString("OutTradeNo").trim())) {
                        PayLoadingDialog.PayLoadingDialog_hide();
                    }

                    CommonTool.showtoast(context, "系统异常");
                }
            } else {
                PayLoadingDialog.PayLoadingDialog_hide();
                CommonTool.showtoast(context, object.getString("Message"));

            }
        } catch (JSONException e) {
            ErrorLog.writeLog("SignalAPay onReceived()", e);
            CommonTool.showtoast(context, e.getMessage());
        }
    }

    private static final int PAY_TIMEOUT = 666;

    /**
     * Pending timeouts are removed first, so only one PAY_TIMEOUT is ever queued. The image comes
     * from CommonTool.getDefaultFilePath("qrcode", url). On a confirmed cancel, BackEvent "101" is
     * posted and the timeout withdrawn before the dialog is dismissed.
     */
    private void showCode(String url) {
        handler.removeMessages(PAY_TIMEOUT);
        handler.sendEmptyMessageDelayed(PAY_TIMEOUT, PAY_TIMEOUT_TIME);
        View view = LayoutInflater.from(context).inflate(R.layout.pay_code_dialog, null);
        alertDialog = new AlertDialog.Builder(context, R.style.Theme_Transparent)
                .setView(view)
                .create();

        ImageView ivPayCodeImg = view.findViewById(R.id.iv_pay_code_img);
        TextView tvPayTitle = view.findViewById(R.id.tv_PayTitle);
        tvPayTitle.setText(payManner.name() + "支付" + CommonTool.formatMoneyString(payMoney)+"元");
        String qrCodepath = CommonTool.getDefaultFilePath("qrcode", url);
        ivPayCodeImg.setImageBitmap(BitmapFactory.decodeFile(qrCodepath));
        alertDialog.show();
        Button btncanclpay = (Button) view.findViewById(R.id.btnCancelPay);
        btncanclpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                final String manner = payManner.name();
                CommonTool.ShowAlertWithYseNo(context, "提示", "确定要取消" + manner + "支付吗？", new CommonTool.AlertCallback() {
                    @Override
                    public void doConfirm() {
                        EventBus.getDefault().post(new BackEvent("101"));
                        handler.removeMessages(PAY_TIMEOUT);
                        alertDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Forwards the settlement with FLAG_PAY_JIESUAN_FROM, settlementWayUID and ZtID; the
     * ShiShouMoney argument carries the OutTradeNo passed in by finishJieSuan.
     */
    private void addJieSuan(String payOrderID, int BackPayType, String ShiShouMoney, double InvoiceMoney) {
        MyHttpUtil httpUtil = new MyHttpUtil(context);
        View.OnClickListener onClickListener = null;
        httpUtil.addJieSuan(payOrderID, BackPayType, ShiShouMoney, InvoiceMoney, null, null, null, settlementWayUID, MyHttpUtil.FLAG_PAY_JIESUAN_FROM, ZtID, null);
    }

    /**
     * The check-and-set under lockPay makes a repeated success message save and post nothing. opt*
     * reads give "", 0 or NaN for missing keys. Gson maps the whole reply onto DonePayOrder, then
     * the local orderCode, ZtID and way UID replace the reply's values. The record is saved before
     * the HTTP call.
     */
    public void finishJieSuan(JSONObject object) {
        synchronized (lockPay) {
            if (hasReceivePay) return;
            hasReceivePay = true;
        }
        Log.i("结果", object.toString());
        String payOrderID = object.optString("OrderID");
        Log.i("initParam1: ", payOrderID);
        int BackPayType = object.optInt("BackPayType");
        double InvoiceMoney = object.optDouble("RequestMoney");
        String ShiShouMoney = object.optString("OutTradeNo");
        DonePayOrder donePayOrder = new Gson().fromJson(object.toString(), DonePayOrder.class);
        donePayOrder.setPay_OrderID(orderCode);
        donePayOrder.setZt_ID(ZtID);
        donePayOrder.setWayUID(settlementWayUID);
        donePayOrder.setShiShouMoney(InvoiceMoney);
        donePayOrder.save();
        addJieSuan(payOrderID, BackPayType, ShiShouMoney, InvoiceMoney);
    }

    /**
     * 60 * 1000 = 60000 ms, so the code dialog waits one minute.
     */
    private static final long PAY_TIMEOUT_TIME = 60 * 1000;


    /**
     * True only when ENV.EquipmentType() returns 1; sendQRCode checks this first.
     */
    public boolean isExistPar6() {
        return ENV.EquipmentType() == 1;
    }

    /**
     * Sends the URL as UTF-8 bytes under "data" with action "exscreen.cmd.qrcode". Result 0 means
     * success; any other code fails with the device's "result" text. Exceptions are logged and
     * returned as failures.
     */
    public ResponsedResult sendQRCode(String url) {
        try {
            if (!isExistPar6()) return new ResponsedResult(E_RESPONSED_RESULT.失败, "未发现par6设备");

            KivviDevice device = new KivviDevice();
            device.Set("data", url.getBytes("utf-8"));
            int result = device.Action("exscreen.cmd.qrcode");
            if (result == 0) return new ResponsedResult(E_RESPONSED_RESULT.成功, "");
            return new ResponsedResult(E_RESPONSED_RESULT.失败, "错误码: " + result + " 错误描述：" + device.GetString("result"));
        } catch (Exception e) {
            ErrorLog.writeLog("KivviDeviceManager sendQRCode()", e);
            return new ResponsedResult(E_RESPONSED_RESULT.失败, e.getMessage());
        }
    }

}
