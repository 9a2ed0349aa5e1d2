/*
 * Keeps a SignalR connection to the KDS push endpoint and reacts to what arrives on it. The object
 * registers itself as the connection's message and error handler. Status strings from the server
 * set or clear the static isConnected flag and trigger reconnects. Any other non-empty text is
 * checked as JSON and then, on the main thread, starts a fetch of pending WeiXin orders that plays
 * a sound and shows a dialog leading to HandLingWeinXinOrderActivity.
 */
package com.pellatra.kdsserver;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.pellatra.R;
import com.pellatra.act.HandLingWeinXinOrderActivity;
import com.pellatra.base.BaseApplication;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.entity.WeiXinOrder;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.signalr.ConnectThead;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SoundUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import microsoft.aspnet.signalr.client.Connection;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.MessageReceivedHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class Kds_Service implements MessageReceivedHandler, ErrorCallback {

    private static final String TAG = "Kds_Service";


    public static final int UNCONNECTED = 0;
    public static final int CONNECTED = 1;
    public static final int CONNECTING = 2;
    public static final int CONNECT_ERROR = 3;
    public static final int CONNECT_FAIL = 4;
    public static final int DATA = 5;
    public static final int NOTCONNECTED = 6;
    /**
     * Static, so it is shared by every instance and read by reconnect to decide whether to rebuild
     * the connection.
     */
    public static boolean isConnected = false;//是否已连接
    private final String STATSU_CONN_FAIL = "STATSU_CONN_FAIL";
    private final String STATUS_CONN_BLOCK = "STATUS_CONN_BLOCK";
    private final String STATUS_CONN_SUCC = "STATUS_SUCC";
    private final String STATUS_CONN_ALERT_BLOCK = "STATUS_CONN_ALERT_BLOCK";
    private final String STATUS_CONN_ERROR = "STATUS_CONN_ERROR";
    private String boradcastUrl;
    private Connection connection = null;
    private String url;
    private Handler handler;
    private String parameters;
    private int tryTimes = 0;

    /**
     * Endpoint and query are read from CommonUtils once, here, so later changes to KDSURL or
     * USERID reach only a new instance.
     */
    public Kds_Service() {
        url = CommonUtils.KDSURL + "KDSConnection";//推送消息连接地址
        parameters = "userID=" + CommonUtils.USERID;//参数
        boradcastUrl = CommonUtils.URL + "?methodName=Broadcast";
    }

    /**
     * When already connected, this only clears CommonUtils.isErrorUrl. Otherwise the current
     * connection is stopped and replaced by a newly created one before start is called, so every
     * start runs on a fresh Connection carrying this object's handlers. Exceptions are printed and
     * not rethrown.
     */
    public void reconnect() {
        try {
            if (isConnected) {
                CommonUtils.isErrorUrl = false;
            } else {
                if (connection == null) {
                    createConnection();
                }
                if (connection != null) {
                    connection.stop();
                    createConnection();
                    connection.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isConnected is cleared only when a connection exists; if stop throws, the exception is
     * ignored and the flag keeps its value.
     */
    public void stop() {
        try {
            if (connection != null) {
                connection.stop();
                isConnected = false;
            }
        } catch (Exception e) {

        }

    }

    /**
     * Each call builds a new Connection. Its closed and connected events go to new ConnectThead
     * objects, and its received and error events go to this object, which is why reconnect can
     * discard the old one.
     */
    private void createConnection() {
        connection = new Connection(url, parameters, new Logger() {

            @Override
            public void log(String message, LogLevel level) {
                Log.i(TAG, "log: " + message);
            }
        });

        connection.closed(new ConnectThead());
        connection.connected(new ConnectThead());
        connection.received(this);
        connection.error(this);
    }




    /**
     * The JSON parse only checks that the text is a JSON object; its content is not used. Text
     * that fails to parse is logged and dropped before anything is posted.
     */
    private void back(Object message) {
        Log.w(TAG, message.toString());
        try {
            JSONObject json = new JSONObject(message.toString());
            Log.w(TAG, "收到消息了=" + json.toString());

            // The handler is made lazily on the main looper, so the fetch and the dialog it leads
            // to start on the UI thread, whichever thread delivered the message.
            if (handler == null)
                handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {

                    new MyHttpUtil(BaseApplication.getContext()).ListHandlingWeiXinOrder(
                            new MyHttpUtil.notifyListHandlingWeiXinOrderListener() {
                                @Override
                                public void notify(String result, List<String> list) {

                                    final Activity activity = CommonUtils.getCurrentActivity();
                                    Gson gson = new Gson();
                                    // The sound plays before the activity check, so it is heard
                                    // even when no activity is current and no dialog can be shown.
                                    SoundUtils.playSound(R.raw.order_voice_tip,BaseApplication.getContext());
                                    if(activity == null) return;
                                    Type type = new TypeToken<List<WeiXinOrder>>(){}.getType();
                                    List<WeiXinOrder> waitList = gson.fromJson(result, type);
                                    Log.v(TAG,"待确认桌台信息是="+waitList.toString());
                                    String msg = "你有一条新的微信订单待确认";
                                    TipsDialog   dialog = new TipsDialog(activity);
                                    dialog.setTips(msg);
                                    dialog.setTvTitle("提醒");
                                    dialog.setBtnSureTxt("前往确认");
                                    dialog.setBtnCancelTxt("稍后确认");
                                    dialog.setSureListener(new TipsDialog.SureListener() {
                                        @Override
                                        public void onsure() {
                                            Intent intent = new Intent();
                                            intent.setClass(activity, HandLingWeinXinOrderActivity.class);
                                            activity.startActivity(intent);
                                        }
                                    });

                                    dialog.showDialog();

                                }
                            }
                    );

                }
            });
        } catch (JSONException e) {
            Log.v(TAG, e.getMessage());
        }

    }


    /**
     * Dispatches on the payload as a string. STATSU_CONN_FAIL and STATUS_CONN_BLOCK mark the link
     * down and reconnect. STATUS_SUCC marks it up and resets tryTimes. STATUS_CONN_ALERT_BLOCK
     * only clears CommonUtils.isErrorUrl. Anything else is treated as an order notice.
     */
    @Override
    public void onMessageReceived(JsonElement arg0) {
        Log.i(TAG, "onMessageReceived: " + arg0.getAsString());
        String mes = arg0.getAsString();
        if (STATSU_CONN_FAIL.equals(mes)) {
            Log.w(TAG, "连接失败 ");
            isConnected = false;
            reconnect();
        } else if (STATUS_CONN_BLOCK.equals(mes)) {
            Log.w(TAG, "连接失败 ");
            isConnected = false;
            reconnect();
        } else if (STATUS_CONN_SUCC.equals(mes)) {
            Log.w(TAG, "已连接 ");
            CommonUtils.isErrorUrl = false;
            isConnected = true;
            tryTimes = 0;
        } else if (STATUS_CONN_ALERT_BLOCK.equals(mes)) {
            Log.w(TAG, "已有连接 ");
            CommonUtils.isErrorUrl = false;
        } else {
            Log.w(TAG, "收到消息 ");
            onReceived(mes);
        }
    }

    private void onReceived(String msg) {
        Log.i(TAG, "onReceived1: " + msg);
        if (msg != null && !TextUtils.isEmpty(msg)) {
            back(msg);
        }
    }

    @Override
    public void onError(Throwable arg0) {
        Log.i(TAG, "onError: " + arg0.toString());
        Log.w(TAG, "连接错误 ");
        isConnected = false;
        // Example: errors one to five each call reconnect. The sixth finds tryTimes at 6 and only
        // logs the host, as does every later error until a STATUS_SUCC message resets the count.
        tryTimes++;
        if(tryTimes>5){
            Log.v(TAG,"连接发生错误，请检查当前ip是否正确,当前主机地址为："+ CommonUtils.KDSURL);
        }else {
            reconnect();
        }

    }



}
