/*
 * Runs a scan-to-pay exchange over a SignalR connection. initParam builds the payment request
 * string and reconnect opens the connection. Once the server answers with the success keyword, the
 * request is sent. Every connection callback is reposted as a message to one Handler, so
 * connection state, retries and result handling all run on that handler's thread. A success result
 * is checked against the expected order, then either saved locally and submitted for settlement
 * (paySource 0) or announced with an event, and it is processed only once.
 */
package com.pellatra.signalr;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pellatra.base.BaseApplication;
import com.pellatra.dialog.LoadView;
import com.pellatra.events.BackEvent;
import com.pellatra.events.CommentEvent;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.ErrorLog;
import com.pellatra.model.DonePayOrder;
import com.pellatra.request.MyHttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import microsoft.aspnet.signalr.client.Connection;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.MessageReceivedHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both connection callback interfaces so that createConnection can register this object
 * for incoming messages and errors.
 */
public class SignalScanPayR_Service implements ErrorCallback, MessageReceivedHandler {
    /**
     * 未连接
     */
    public static final int UNCONNECTED = 0;
    /**
     * 已连接
     */
    public static final int CONNECTED = 1;
    /**
     * 连接中
     */
    public static final int CONNECTING = 2;
    /**
     * 连接错误
     */
    public final static int CONNECT_ERROR = 3;
    /**
     * 失败
     */
    public final static int CONNECT_FAIL = 4;
    /**
     * 有数据返回
     */
    public final static int DATA = 5;
    /**
     * 已有连接
     */
    public static final int NOTCONNECTED = 6;

    /**
     * Keywords the server sends as plain strings; onMessageReceived checks each message against
     * them before treating it as payment data.
     */
    private final String STATSU_CONN_FAIL = "STATSU_CONN_FAIL";
    private final String STATUS_CONN_BLOCK = "STATUS_CONN_BLOCK";
    private final String STATUS_CONN_SUCC = "STATUS_CONN_SUCC";
    private final String STATUS_CONN_ALERT_BLOCK = "STATUS_CONN_ALERT_BLOCK";
    private final String STATUS_CONN_ERROR = "STATUS_CONN_ERROR";

    public static final int UPDATE_ADAPTER_TIME = 7;

    private static final String TAG = "SignalR_Service";

    /**
     * Read only when createConnection first builds the connection, so later changes to this field
     * do not affect an existing connection.
     */
    private String url = BaseApplication.PayURL + "/PayCenter";
    private Connection connection;
    private static SignalScanPayR_Service instance;
    private String UID;

    /**
     * Counts failures: each CONNECT_FAIL below 5 increments it, CONNECTED resets it to 0, and
     * reconnect increments it when start throws.
     */
    private int retryCount = 0;
    public boolean isConnected;
    private Handler handler;
    private Activity context;
    private SignalResultBack signalResultBack;

    private String payInfo = "";
    private int payManner = 0;
    private String payType = "";
    private double payMoney = 0;
    public int paySource;

    private String outTradeNo = "";
    private String orderID = "";
    private String orderCode = "";
    private String ZtID = "";
    private String settlementWayUID = "";//结算方式UID

    /**
     * lockPay guards hasReceivePay so that only the first matching success result passes
     * finishJieSuan's check-and-set; nothing in this class sets it back to false.
     */
    private Object lockPay = new Object();
    private boolean hasReceivePay = false;

    /**
     * Reused as a "paid" marker: back sets it to CONNECTED after a success and then ignores every
     * later result.
     */
    public int status = UNCONNECTED;
    private AlertDialog alertDialog;

    public SignalScanPayR_Service(final Activity context) {
        this.context = context;

        // A Handler built without a Looper argument binds to the constructing thread's looper, so
        // the constructor must run on a thread that has one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // The server's success keyword leads here, and the payment request goes out at
                    // once, so initParam must be called before the connection succeeds or the
                    // initial payInfo is sent.
                    case CONNECTED:
                        Log.w(TAG, "已连接 ");
                        isConnected = true;
                        retryCount = 0;
                        sendData();
                        break;
                    case CONNECTING:
                        break;
                    case CONNECT_ERROR:
                        Log.w(TAG, "连接错误 ");
                        isConnected = false;
                        reconnect();
                        break;
                    case CONNECT_FAIL:
                        CommonTool.showtoast(SignalScanPayR_Service.this.context, "连接失败");
                        Log.w(TAG, "连接失败 ");
                        isConnected = false;
                        // Example: failures 1 to 5 raise retryCount from 0 to 5; on the sixth the
                        // activity is finished, and reconnect is still called after it.
                        if (retryCount < 5) {
                            retryCount++;
                        } else
                            SignalScanPayR_Service.this.context.finish();

                        reconnect();
                        break;
                    case UNCONNECTED:

                        break;
                    case DATA://有数据返回
                        Log.w(TAG, "连接获取参数");
                        if (msg.obj.toString() != null) {
                            Log.w(TAG, "handleMessage: " + msg.obj.toString());
                            // Payment results reach back only through this case, so JSON parsing
                            // and toasts run on the handler's thread.
                            back(msg.obj.toString());
                        }
                        break;
                    case UPDATE_ADAPTER_TIME:

                        break;
                    case NOTCONNECTED:
                        Log.w(TAG, "已有连接 ");
                        break;
                }
            }
        };
    }

    /**
     * Builds the connection; closed and connected notifications go to new ConnectThead instances,
     * while received messages and errors come back to this object.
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

    public SignalScanPayR_Service setListener(SignalResultBack listener) {
        this.signalResultBack = listener;

        return this;
    }

    /**
     * Returns at once while isConnected is true; otherwise it creates the connection on first use
     * and restarts it.
     */
    public void reconnect() {
        try {
            if (isConnected == true) {
                return;
            }
            if (connection == null) {
                createConnection();
            }

            // stop before start resets a connection that already exists instead of starting it a
            // second time.
            if (connection != null) {
                connection.stop();
                connection.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Only exceptions thrown here count toward the limit; after five, failures from start
            // are just printed.
            if (retryCount < 5) {
                retryCount++;
                handler.obtainMessage(CONNECT_ERROR).sendToTarget();
            }
        }
    }

    /**
     * Stores the order fields that back and finishJieSuan later compare and copy, and joins the
     * values unencoded into the key=value request sent by sendData.
     */
    public void initParam(Activity context, int payManner, String storeID, String orderID, String orderCode,
                          double money, String orderMemo, String ztID, String barCode, String wayUID, int paySource) {
        this.context = context;
        this.payManner = payManner;
        this.payMoney = money;
        this.orderCode = orderCode;
        this.ZtID = ztID;
        this.paySource = paySource;
        this.settlementWayUID = wayUID;
        this.orderID = orderID;

        Log.i("initParam: ",orderID);
        payInfo = "action=pay" +
                "&storeid=" + storeID +
                "&paytype=" + payManner +
                "&paymethod=0" +
                "&totalmoney=" + CommonTool.formatMoneyString(payMoney) +
                "&undiscountmoney=0" +
                "&orderid=" + orderID +
                "&ordercode=" + orderCode +
                "&ordermemo=" + orderMemo + "&bar=" + barCode +
                "&paySource=" + paySource;

    }

    /**
     * Called from the CONNECTED case; if isConnected is false it posts CONNECT_FAIL, which counts
     * as one retry and calls reconnect.
     */
    public void sendData() {
        if (isConnected) {
            Log.w(TAG, "sendData: " + payInfo);
            connection.send(payInfo);
            //通知开始任务
            EventBus.getDefault().post(new CommentEvent("start task", 103));
        } else {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();
        }
    }

    /**
     * Null or empty strings are dropped, so a DATA message always carries non-empty text.
     */
    private void onReceived(String s) {
        Log.i(TAG, "onReceived1: " + s);
        if (s != null && !TextUtils.isEmpty(s))
            handler.obtainMessage(DATA, s).sendToTarget();
    }

    /**
     * Clearing isConnected lets a later reconnect actually restart the connection; exceptions from
     * stop are only printed.
     */
    public void stop() {
        try {
            if (connection != null) {
                connection.stop();
                isConnected = false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Transport errors go to CONNECT_ERROR, which calls reconnect without touching retryCount.
        handler.obtainMessage(CONNECT_ERROR, "error").sendToTarget();
    }

    @Override
    public void onMessageReceived(JsonElement jsonElement) {
        // getAsString expects the message to be a JSON primitive; the keywords are matched first
        // and anything else is handed on as payment data.
        Log.i(TAG, "onMessageReceived: " + jsonElement.getAsString());
        String data = jsonElement.getAsString();
        if (STATSU_CONN_FAIL.equals(data)) {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();
        } else if (STATUS_CONN_BLOCK.equals(data)) {
            // The block keyword is handled exactly like a failure, while the alert-block keyword
            // only logs through NOTCONNECTED.
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();

        } else if (STATUS_CONN_SUCC.equals(data)) {
            handler.obtainMessage(CONNECTED).sendToTarget();
        } else if (STATUS_CONN_ALERT_BLOCK.equals(data)) {
            handler.obtainMessage(NOTCONNECTED).sendToTarget();
        } else {

            onReceived(data);
        }

    }

    /**
     * Synchronized, so two results cannot be processed at the same time. Result false shows the
     * server Message, Status 1 is a completed payment, Status 3 means the user is still paying,
     * and other statuses are ignored.
     */
    public synchronized void back(Object result) {
        if (status == CONNECTED) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            com.orhanobut.logger.Logger.w("扫码支付" + jsonObject.toString());
            if (!jsonObject.getBoolean("Result")) {
                CommonTool.showtoast(context, jsonObject.getString("Message"));
                LoadView.hide();
            } else {
                if (jsonObject.getInt("Status") == 1) {
                    // For paySource 0, a success for another order is dropped silently; with
                    // orderID "A" and a result OrderID "B" it returns without a toast or status
                    // change.
                    if (paySource == 0 && !orderID.equals(jsonObject.optString("OrderID"))) {
                        return;
                    }
                    CommonTool.showtoast(context, "支付成功 ");
                    if (paySource == 0) {
                        finishJieSuan(jsonObject);
                    } else {
                        // For any other paySource there is no local settlement; a BackEvent "102"
                        // is posted instead.
                        EventBus.getDefault().post(new BackEvent("102"));
                    }

                    // Set only after settlement or the event has been started, so a failure before
                    // this line leaves later results still accepted.
                    status = CONNECTED;
                    LoadView.hide();
                } else if (jsonObject.getInt("Status") == 3) {
                    CommonTool.showtoast(context, "用户支付中");
                }
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing Result, Message or Status key ends here and hides the
            // loading view.
            ErrorLog.writeLog("SignalAPay onReceived()", e);
            CommonTool.showtoast(context, e.getMessage());
            LoadView.hide();
        }
    }

    /**
     * 结算
     */
    public void finishJieSuan(JSONObject jsonObject) {
        Log.i("结果", jsonObject.toString());
        // opt getters never throw: a missing OrderID gives an empty string, a missing BackPayType
        // gives 0 and a missing RequestMoney gives NaN.
        String orderID = jsonObject.optString("OrderID");
        Log.i("initParam1: ", orderID);
        int backPayType = jsonObject.optInt("BackPayType");
        double requestMoney = jsonObject.optDouble("RequestMoney");
        String outTradernNO = jsonObject.optString("OutTradeNo");

        // A result carrying the same trade number as the last settled one is a repeat and is
        // skipped.
        if (this.outTradeNo.equals(outTradernNO)) {
            return;
        }


        if (this.orderID.equals(orderID)) {
            // Check and set happen inside one lock, so two concurrent results for the same order
            // cannot both save and settle.
            synchronized (lockPay) {
                if (hasReceivePay) {
                    return;
                }
                hasReceivePay = true;
            }
            this.outTradeNo = outTradernNO;
            // The whole result is mapped onto DonePayOrder, then the local order code, table,
            // settlement way and amount overwrite what came from the server before save.
            DonePayOrder donePayOrder = new Gson().fromJson(jsonObject.toString(), DonePayOrder.class);
            donePayOrder.setPay_OrderID(orderCode);
            donePayOrder.setZt_ID(ZtID);
            donePayOrder.setWayUID(settlementWayUID);
            donePayOrder.setShiShouMoney(requestMoney);
            donePayOrder.save();
            addJieSuan(orderID, backPayType, outTradernNO, requestMoney);
        } else {
            CommonTool.showtoast(context, "支付失败，请重试");
        }

    }

    /**
     * 提交接口
     */
    private void addJieSuan(String orderID, int backPayType, String tradeNo, double yingShou) {
        MyHttpUtil myHttpUtil = new MyHttpUtil(context);
        // requestMoney is passed both as the amount and as its string form, along with
        // FLAG_PAY_JIESUAN_FROM and the stored table and settlement way.
        myHttpUtil.addJieSuan(orderID,
                backPayType,
                tradeNo,
                yingShou,
                null,
                null, yingShou + "", settlementWayUID, MyHttpUtil.FLAG_PAY_JIESUAN_FROM, ZtID, null);
    }
}
