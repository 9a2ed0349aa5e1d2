/*
 * Keeps one process-wide SignalR connection to a push hub for the store in signalRStoreid and
 * sends order messages as "Flow:"-prefixed JSON. Each outgoing call wraps a Content inside a
 * SendContent. The save-data variant also registers a SignalResultBack under its trade code, so
 * the reply parsed in onReceived can be handed back on the main thread. Connection state lives in
 * the static isConnected flag, which the connection callbacks, send failures and the main-thread
 * handler all write. Errors, closes, failed sends and fail statuses all lead to reconnect, which
 * runs at most once per 3000 ms. A 20 s RxJava interval sends heartbeats through the same send
 * path, so a dead link is noticed and reconnected.
 */
package com.pellatra.netorderserver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pellatra.dialog.LoadView;
import com.pellatra.lib.ErrorLog;
import com.pellatra.signalr.ConnectThead;
import com.pellatra.signalr.SendContent;
import com.pellatra.signalr.SendResult;
import com.pellatra.signalr.SignalResultBack;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.hjq.toast.Toaster;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import microsoft.aspnet.signalr.client.Connection;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.MessageReceivedHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于SignalR的订单消息收发服务（单例）
 */

public class NetOrderSignalRServer implements MessageReceivedHandler, ErrorCallback {
    private static final String TAG = "NetOrder_Service";
    /**
     * These strings are matched against the whole incoming message in onMessageReceived to tell
     * connection-status notices apart from data replies.
     */
    private final String STATSU_CONN_FAIL = "STATSU_CONN_FAIL";
    private final String STATUS_CONN_BLOCK = "STATUS_CONN_BLOCK";
    private final String STATUS_CONN_SUCC = "STATUS_CONN_SUCC";

    private static NetOrderSignalRServer instance = null;
    private String url = "https://push.orderhub.example/HubConnection";

    /**
     * Several of these values double as Message.what codes for the main-thread handler below.
     */
    public static final int UNCONNECTED = 0;
    public static final int CONNECTED = 1;
    public static final int CONNECTING = 2;
    public static final int CONNECT_ERROR = 3;
    public static final int CONNECT_FAIL = 4;
    public static final int DATA = 5;
    public static final int SHOWTOAST = 6;
    /**
     * Static and shared by every caller. Only the handler's CONNECTED case, reached when
     * STATUS_CONN_SUCC arrives, sets it to true.
     */
    public static boolean isConnected = false;
    /**
     * Read when the connection token is built and again for every SendContent. A change reaches
     * new messages at once, but the token only on the next connection.
     */
    public static int signalRStoreid = 0;
    private Connection connection;
    private String UID;
    private SignalResultBack signalResultBack;
    /**
     * 保存数据回调
     */
    private ConcurrentHashMap<String, SignalResultBack> callbacks = new ConcurrentHashMap<>();

    private NetOrderSignalRServer() {
    }

    /**
     * Synchronized lazy creation, so concurrent first callers still get a single instance.
     */
    public static synchronized NetOrderSignalRServer getInstance() {
        if (instance == null) {
            instance = new NetOrderSignalRServer();
        }
        return instance;
    }

    private CompositeDisposable disposables = new CompositeDisposable();
    private static final long HEARTBEAT_INTERVAL_MS = 20000; // 心跳间隔（毫秒）

    // 重连限流时间戳（上次触发重连的时间）
    private long lastReconnectTime = 0;
    private static final long RECONNECT_MIN_INTERVAL_MS = 3000; // 重连最小间隔（毫秒）
    
    // APP由后台切到前台时的节流时间戳
    private long lastForegroundCheckTime = 0;
    private static final long FOREGROUND_CHECK_INTERVAL_MS = 3000; // 前台检测最小间隔（毫秒）

    /**
     * Only clears references and the flag; it calls neither connection.stop nor disposables.clear,
     * so use stop to end the link and the heartbeat. The next getInstance builds a fresh object.
     */
    public void clearSignalRServer() {
        if (instance != null) {
            instance = null;
            isConnected = false;
            connection = null;
        }
    }

    private void createConnection() {

        // With signalRStoreid 12 the query string is "StoreID=12&Type=Flow&Multi=1".
        String token = "StoreID=" + signalRStoreid + "&Type=Flow&Multi=1";
        connection = new Connection(url, token, new Logger() {
            @Override
            public void log(String s, LogLevel logLevel) {
                // Every library log line goes to Logcat at info level, whatever its LogLevel.
                Log.i(TAG, "log: " + s);
            }
        });
        // Every close not begun by stop or reconnect triggers a reconnect. The 3000 ms throttle in
        // reconnect stops this from looping.
        connection.closed(new Runnable() {
            @Override
            public void run() {
                Log.w(TAG, "SignalR closed");
                isConnected = false;
                reconnect(); // 尝试重连
            }
        });
        connection.connected(new ConnectThead());
        // Incoming messages and errors are routed to this object's onMessageReceived and onError.
        connection.received(this);
        connection.error(this);
    }

    public void reconnect() {
        // Synchronized because close callbacks, handler messages and failed sends can all call in
        // at once.
        synchronized (this) {
            try {
                // 限流：短时间内多次触发，仅在最短间隔后执行一次
                long now = System.currentTimeMillis();
                // The timestamp is updated before the isConnected check, so even a call that
                // returns early opens a new window. For calls at 0, 1000 and 3500 ms, the one at
                // 1000 returns and the one at 3500 proceeds.
                if (now - lastReconnectTime < RECONNECT_MIN_INTERVAL_MS) {
                    return;
                }
                lastReconnectTime = now;
                if (isConnected) {
                    // 已经连接上则不重复发起
                    return;
                }

                // 关闭旧连接
                if (connection != null) {
                    // The closed callback is swapped out before stop, so the close event from this
                    // deliberate stop does not re-enter reconnect.
                    connection.closed(new ConnectThead());
                    disposables.clear();
                    connection.stop();
                    connection = null;
                }

                // 创建并启动新连接
                if (connection == null) {
                    // The new connection gets a fresh token and callbacks, and the heartbeat
                    // restarts its 20 s countdown.
                    createConnection();
                    setupHeartbeat();
                }
                if (connection != null) {
                    // isConnected stays false until the server sends STATUS_CONN_SUCC and the
                    // handler processes it.
                    connection.start();
                }

            } catch (Exception e) {
                // Failures are only printed. Because lastReconnectTime is already set, the next
                // attempt waits out the 3000 ms window.
                e.printStackTrace();
            }
        }
    }

    /**
     * 前台恢复时进行连接检测，必要时发心跳或重连
     */
    public void checkConnectionOnForeground() {
        // Uses its own timestamp, separate from the reconnect throttle, so a foreground check can
        // still be followed by a reconnect.
        long now = System.currentTimeMillis();
        if (now - lastForegroundCheckTime < FOREGROUND_CHECK_INTERVAL_MS) {
            return;
        }
        lastForegroundCheckTime = now;
        if (connection == null || !isConnected) {
            reconnect();
            return;
        }
        // 连接存在且处于连接状态，发心跳试探
        sendHeartbeat();
    }

    /**
     * Fire-and-forget variant. When there is no connection, the message is dropped rather than
     * queued and only a reconnect is attempted.
     */
    public void sendData(final @BroadCastMethodName String methodName, List<String> sendparams) {

        if (isConnected && connection != null) {

            // 发送失败则重连
            if (!doSendData(methodName, sendparams)) {
                reconnect();
            }

        } else {
            reconnect();

        }
    }

    /**
     * When there is no connection, the callback is never registered, so resultBack is never
     * invoked for this call.
     */
    public void sendData(final @SignalR_SaveData_MethodName String methodName, List<String> sendparams, final String tradeCode, SignalResultBack resultBack) {
        if (isConnected && connection != null) {
            // 发送失败则重连
            if (!doSendData(methodName, sendparams, tradeCode, resultBack)) {
                reconnect();
            }
        } else {
            reconnect();
        }
    }

    private boolean doSendData(final @BroadCastMethodName String methodName, List<String> sendparams) {
        try {
            Log.w(TAG, "methodName: " + methodName);
            Content content = new Content(1, methodName);
            // An empty or null list leaves sendParams null, which Gson leaves out of the JSON by
            // default.
            if (sendparams != null && sendparams.size() > 0) {
                content.setStringList(sendparams);
            }

            // 二次封装业务消息（不传递客户自定义tradeCode）
            String msg = new Gson().toJson(content);
            Log.w("sendData:content ", msg);
            // The Content JSON is carried as a string field of the envelope, so it is encoded
            // twice. Here the first argument is the method name, while the other variant passes
            // the trade code.
            SendContent sendContent = new SendContent(methodName, signalRStoreid, "wx", msg);
            String sendcontent = new Gson().toJson(sendContent);

            // onReceived strips the "Flow:" prefix from replies.
            connection.send("Flow:" + sendcontent);


            Log.d(TAG, "sendData: " + sendcontent);
            return true;
        } catch (Exception e) {
            ErrorLog.writeLog(e.getMessage());
            // Marking the link down means the caller's reconnect is not skipped by the isConnected
            // check.
            isConnected = false;
            return false;
        }
    }

    private boolean doSendData(final @SignalR_SaveData_MethodName String methodName, List<String> sendparams, final String tradeCode, SignalResultBack resultBack) {
        try {
            Log.w(TAG, "methodName: " + methodName);
            // Registered before sending so an early reply can find it. Reusing a trade code
            // replaces the earlier callback.
            callbacks.put(tradeCode, resultBack);
            Content content = new Content(1, methodName);
            if (sendparams != null && sendparams.size() > 0) {
                content.setStringList(sendparams);
            }

            // 二次封装业务消息（传递客户自定义tradeCode）
            String msg = new Gson().toJson(content);
            Log.w("sendData:content ", msg);
            SendContent sendContent = new SendContent(tradeCode, signalRStoreid, "wx", msg);
            String sendcontent = new Gson().toJson(sendContent);

            connection.send("Flow:" + sendcontent);


            Log.d(TAG, "sendData: " + sendcontent);
            return true;
        } catch (Exception e) {
            // Removed so a failed send leaves no entry behind.
            callbacks.remove(tradeCode);
            ErrorLog.writeLog(e.getMessage());
            isConnected = false;
            return false;
        }
    }


    /**
     * Every "Flow:" substring is removed, not just the prefix, before the JSON is parsed into a
     * SendResult. Content such as {"ResultType":1,"TableList":"[...]"} delivers the TableList text
     * to the handler, EventBus and the callback, then drops the callback. Any other ResultType
     * shows Message as a toast. Content that is not JSON is passed on as it stands.
     */
    private void onReceived(final String s) {
        Log.i(TAG, "onReceived: " + s.replace("Flow:", ""));
        Gson gson = new Gson();
        SendResult result = null;

        result = gson.fromJson(s.replace("Flow:", ""), SendResult.class);
        String content = result.getContent();
        String tradeCode = result.getTradeCode();
        if ((content != null && !content.isEmpty()) || tradeCode != null) {
            try {
                // This marker text is shown as a hint instead of being parsed. showToast passes it
                // to the callback but keeps the callback registered.
                if (content.contains("未连接到前台")) {
                    showToast("请检查前台微信侦听是否打开", tradeCode);
                } else {
                    JSONObject object = null;
                    int resultType;
                    try {
                        object = new JSONObject(content);
                        resultType = object.getInt("ResultType");
                    } catch (JSONException e) {
                        // 非JSON结果，按原始内容回传
                        e.printStackTrace();
                        handler.obtainMessage(DATA, content).sendToTarget();
                        SignalResultBack resultBack = callbacks.get(result.getTradeCode());
                        if (resultBack != null) {
                            dispatchResultBack(resultBack, content, 0);
                        }

                        callbacks.remove(result.getTradeCode());
                        // Posted on whatever thread delivered the message.
                        EventBus.getDefault().post(new SignalREvent(content, result.getTradeCode()));
                        return;
                    }
                    switch (resultType) {
                        case 1:
                            String data = "";
                            try {
                                data = object.getString("TableList");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // If TableList is missing, the whole result object is passed on as
                                // JSON text.
                                data = object.toString();
                            }
                            handler.obtainMessage(DATA, data).sendToTarget();
                            EventBus.getDefault().post(new SignalREvent(data, result.getTradeCode()));
                            SignalResultBack resultBack = callbacks.get(result.getTradeCode());
                            if (resultBack != null) {
                                dispatchResultBack(resultBack, data, 0);
                            }
                            callbacks.remove(result.getTradeCode());
                            break;
                        default:
                            // If Message is missing, the JSONException is caught below and the
                            // exception text is shown instead.
                            showToast(object.getString("Message"), tradeCode);
                            break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                showToast(ex.getMessage(), tradeCode);
            }
        }

    }

    /**
     * 停止心跳连接
     */
    public void stop() {
        Log.d(TAG, "stop: 停止连接！");
        // The heartbeat is cleared even when there is no connection to stop.
        disposables.clear();
        if (connection != null) {
            connection.closed(new ConnectThead()); // as in reconnect: stopping must not reconnect
            connection.stop();
            isConnected = false;
            connection = null;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Log.i(TAG, "onError: " + throwable.getMessage());
        isConnected = false;
        // Posted to the main thread, where the handler shows the toast and reconnects.
        handler.obtainMessage(CONNECT_ERROR, throwable.getMessage()).sendToTarget();
    }

    @Override
    public void onMessageReceived(JsonElement jsonElement) {
        // Hides the loading view on every message, whether it is a status notice or data.
        LoadView.hide();
        Log.i(TAG, "onMessageReceived: " + jsonElement.getAsString());
        if (STATSU_CONN_FAIL.equals(jsonElement.getAsString())) {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();// 连接失败
            // The handler's CONNECT_FAIL case also calls reconnect. The 3000 ms throttle lets only
            // the first of the two run.
            reconnect();
            return;
        }

        // There is no direct reconnect here, but the posted CONNECT_FAIL still makes the handler
        // reconnect.
        if (STATUS_CONN_BLOCK.equals(jsonElement.getAsString())) {
            handler.obtainMessage(CONNECT_FAIL).sendToTarget();// 连接失败
            return;

        }
        if (STATUS_CONN_SUCC.equals(jsonElement.getAsString())) {
            handler.obtainMessage(CONNECTED).sendToTarget();// 连接成功
            return;
        }
        // 非连接信息则解析datas
        onReceived(jsonElement.getAsString());


    }

    /**
     * 显示toast通知界面，用於错误处理结果提示
     *
     * @param error
     */

    public void showToast(String error, String tradeCode) {
        Log.v("neworder", "error=" + error);
        ToastUtils.show(error);
        if (tradeCode != null) {
            SignalResultBack resultBack = callbacks.get(tradeCode);
            if (resultBack != null) {
                dispatchResultBack(resultBack, error, 0);
            }
        }

    }

    private void dispatchResultBack(SignalResultBack resultBack, String content, int flag) {
        // Posting to the main looper means callbacks always run on the UI thread, whichever thread
        // parsed the reply. Every caller here passes flag 0.
        handler.post(new Runnable() {
            @Override
            public void run() {
                resultBack.resultBack(content, flag);
            }
        });
    }

    /**
     * Runs on the main looper, so reconnects triggered from here stop and start the connection on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECT_ERROR:
                    Toaster.showShort(msg.obj.toString());
                    isConnected = false;
                    reconnect();
                    break;
                case CONNECTED:
                    // The "connected" toast appears only on a change from false to true, not on
                    // repeated success notices.
                    if (!isConnected) {
                        Toaster.showShort("已连接");
                    }
                    isConnected = true;
                    break;
                case CONNECT_FAIL:
                    Toaster.showShort("连接失败");
                    isConnected = false;
                    reconnect();
                    break;
                case SHOWTOAST:
                    Toaster.showShort(msg.obj.toString());
                    break;
            }
        }
    };

    private void setupHeartbeat() {
        disposables.clear(); // 清除已存在的订阅

        // The first tick comes after 20 s, then every 20 s. Ticks are observed on the main thread,
        // so sendHeartbeat runs there.
        Disposable disposable = Observable.interval(HEARTBEAT_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        interval -> sendHeartbeat(),
                        error -> Log.e("NetOrder_Service", "Heartbeat error", error),
                        () -> Log.i("NetOrder_Service", "Heartbeat completed")
                );

        disposables.add(disposable);
    }

    private void sendHeartbeat() {
        Log.i(TAG, "Sending heartbeat...");
        // The heartbeat is sent as an ordinary broadcast named "heartbeat" with no parameters.
        sendData("heartbeat", null);

    }
}
