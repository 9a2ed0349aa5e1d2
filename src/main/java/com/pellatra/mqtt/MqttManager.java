/*
 * Keeps one process-wide MQTT client that connects to a broker on a background thread, subscribes
 * to a fixed topic, and passes incoming text payloads and connection changes to listeners. connect
 * builds the broker URL and starts doConnect; a failed connect or a lost connection goes to
 * scheduleReconnect, which waits on a main-looper Handler and then runs doConnect again on a new
 * thread, up to three times. disconnect closes the client and cancels any pending retry.
 * mqttClient, isConnected and the retry counters are shared by the caller's thread, the connect
 * threads, the client's callback thread and the main looper without locking. Listeners set before
 * connect receive the first callbacks.
 */
package com.pellatra.mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * MQTT 连接管理器
 * 单例模式，提供 MQTT 连接、订阅、发送消息等功能
 * 默认订阅主题: LocalTopic
 * 默认使用端口: 1883
 */
public class MqttManager {

    private static final String TAG = "MqttManager";
    private static final int DEFAULT_PORT = 1883;
    private static final String DEFAULT_TOPIC = "LocalTopic";
    private static final String DEFAULT_USERNAME = "localmqtt";
    private static final String DEFAULT_PASSWORD = "YOUR_MQTT_PASSWORD";
    private static final int QOS = 1;
    /**
     * Paho reads both the connection timeout and the keep-alive interval in seconds.
     */
    private static final int CONNECTION_TIMEOUT = 10;
    private static final int KEEP_ALIVE = 60;
    private static final int MAX_RECONNECT_ATTEMPTS = 3;
    /**
     * With three attempts at this spacing, a broker that never answers gets three more tries about
     * 5 s apart, each also waiting up to CONNECTION_TIMEOUT.
     */
    private static final int RECONNECT_DELAY_MS = 5000;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile MqttManager instance;

    private MqttClient mqttClient;
    private MqttConnectOptions connectOptions;
    private String brokerUrl;
    private OnMqttMessageListener messageListener;
    private OnMqttConnectListener connectListener;
    private Context context;

    private boolean isConnected = false;
    private int reconnectAttempts = 0;
    private boolean isReconnecting = false;
    /**
     * Only the retry delays are timed on the main looper; the connect itself always runs on a new
     * thread, so network calls stay off the main thread.
     */
    private final Handler reconnectHandler = new Handler(Looper.getMainLooper());

    /**
     * MQTT 消息监听接口
     */
    public interface OnMqttMessageListener {
        /**
         * 收到 MQTT 消息回调
         * @param topic 消息主题
         * @param message 消息内容
         */
        void onMessageReceived(String topic, String message);
    }

    /**
     * MQTT 连接状态监听接口
     */
    public interface OnMqttConnectListener {
        void onConnected();
        void onConnectFailed(String error);
        void onDisconnected();
    }

    private MqttManager() {
    }

    /**
     * 获取单例实例
     */
    public static MqttManager getInstance() {
        if (instance == null) {
            synchronized (MqttManager.class) {
                if (instance == null) {
                    instance = new MqttManager();
                }
            }
        }
        return instance;
    }

    /**
     * 连接 MQTT 服务器（使用默认端口 1883）
     * @param context 上下文
     * @param brokerIp MQTT 服务器 IP
     */
    public void connect(Context context, String brokerIp) {
        connect(context, brokerIp, DEFAULT_PORT);
    }

    /**
     * 连接 MQTT 服务器
     * @param context 上下文
     * @param brokerIp MQTT 服务器 IP
     * @param port MQTT 服务器端口
     */
    public void connect(Context context, String brokerIp, int port) {
        // The application context is kept, so a passed Activity is not held by this singleton.
        this.context = context.getApplicationContext();
        this.brokerUrl = "tcp://" + brokerIp + ":" + port;

        // 重置重连计数
        reconnectAttempts = 0;
        isReconnecting = false;
        // Clears any retry posted earlier so it cannot start a second doConnect alongside the one
        // started below.
        reconnectHandler.removeCallbacksAndMessages(null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                doConnect();
            }
        }, "MqttConnect").start();
    }

    private void doConnect() {
        try {
            if (mqttClient != null) {
                // disconnect also cancels queued retries and clears isReconnecting before the new
                // client is built.
                disconnect();
            }

            // A fresh random client id, a clean session and in-memory persistence mean the broker
            // keeps no session across connects, so the subscription below is made again every
            // time.
            String clientId = MqttClient.generateClientId();
            mqttClient = new MqttClient(brokerUrl, clientId, new MemoryPersistence());

            connectOptions = new MqttConnectOptions();
            connectOptions.setCleanSession(true);
            connectOptions.setUserName(DEFAULT_USERNAME);
            connectOptions.setPassword(DEFAULT_PASSWORD.toCharArray());
            connectOptions.setConnectionTimeout(CONNECTION_TIMEOUT);
            connectOptions.setKeepAliveInterval(KEEP_ALIVE);
            // Paho's own automatic reconnect is enabled as well as the scheduleReconnect path.
            connectOptions.setAutomaticReconnect(true);

            mqttClient.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    // Runs on the client's callback thread, not the main thread, as do the
                    // listener calls below.
                    Log.w(TAG, "MQTT 连接断开: " + (cause != null ? cause.getMessage() : "unknown"));
                    isConnected = false;
                    if (connectListener != null) {
                        connectListener.onDisconnected();
                    }

                    // 连接断开时自动重连
                    scheduleReconnect();
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    // Payloads are decoded as UTF-8, the same encoding publish uses.
                    String payload = new String(message.getPayload(), "UTF-8");
                    Log.d(TAG, "收到 MQTT 消息 - topic: " + topic + ", message: " + payload);
                    if (messageListener != null) {
                        messageListener.onMessageReceived(topic, payload);
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                    Log.d(TAG, "MQTT 消息发送完成");
                }
            });

            // Blocks this thread until the broker answers or the timeout passes; on success the
            // counters reset, so a later loss again gets all three retries.
            mqttClient.connect(connectOptions);
            isConnected = true;
            reconnectAttempts = 0;
            isReconnecting = false;
            Log.d(TAG, "MQTT 连接成功: " + brokerUrl);

            // 自动订阅默认主题
            subscribe(DEFAULT_TOPIC);

            if (connectListener != null) {
                connectListener.onConnected();
            }

        } catch (MqttException e) {
            // scheduleReconnect decides whether another attempt follows or onConnectFailed is
            // reported.
            Log.e(TAG, "MQTT 连接失败: " + e.getMessage(), e);
            isConnected = false;
            // 连接失败，尝试重连
            scheduleReconnect();
        }
    }

    /**
     * 订阅主题
     * @param topic 主题
     */
    public void subscribe(String topic) {
        try {
            // When not connected nothing is sent and no error is reported to the caller.
            if (mqttClient != null && mqttClient.isConnected()) {
                mqttClient.subscribe(topic, QOS);
                Log.d(TAG, "MQTT 订阅主题成功: " + topic);
            }
        } catch (MqttException e) {
            Log.e(TAG, "MQTT 订阅主题失败: " + e.getMessage(), e);
        }
    }

    /**
     * 取消订阅
     * @param topic 主题
     */
    public void unsubscribe(String topic) {
        try {
            if (mqttClient != null && mqttClient.isConnected()) {
                mqttClient.unsubscribe(topic);
                Log.d(TAG, "MQTT 取消订阅: " + topic);
            }
        } catch (MqttException e) {
            Log.e(TAG, "MQTT 取消订阅失败: " + e.getMessage(), e);
        }
    }

    /**
     * 发布消息
     * @param topic 主题
     * @param message 消息内容
     */
    public void publish(String topic, String message) {
        try {
            if (mqttClient != null && mqttClient.isConnected()) {
                // The encoding failure from getBytes and MqttException are both caught below, so
                // publish never throws them to the caller.
                MqttMessage mqttMessage = new MqttMessage(message.getBytes("UTF-8"));
                mqttMessage.setQos(QOS);
                mqttClient.publish(topic, mqttMessage);
                Log.d(TAG, "MQTT 发布消息 - topic: " + topic + ", payload: " + message);
            }
        } catch (Exception e) {
            Log.e(TAG, "MQTT 发布消息失败: " + e.getMessage(), e);
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Clearing the flag and the queued callbacks before closing stops a scheduled retry from
        // reopening the connection afterwards.
        isReconnecting = false;
        reconnectHandler.removeCallbacksAndMessages(null);
        try {
            if (mqttClient != null) {
                if (mqttClient.isConnected()) {
                    mqttClient.disconnect();
                }
                mqttClient.close();
                // With the field null, subscribe, publish and isConnected all treat the manager as
                // idle.
                mqttClient = null;
            }
            isConnected = false;
            Log.d(TAG, "MQTT 已断开连接");
        } catch (MqttException e) {
            Log.e(TAG, "MQTT 断开连接失败: " + e.getMessage(), e);
        }
    }

    /**
     * 连接失败后调度重连
     * 最多重连3次，每次间隔5秒
     */
    private void scheduleReconnect() {
        // A retry is already queued, so a second failure report adds no extra attempt.
        if (isReconnecting) {
            Log.d(TAG, "MQTT 已在重连中，跳过");
            return;
        }

        // Trace: the first failure moves the count from 0 to 1 and posts a retry; after the third
        // retry fails the count is 3, so the listener gets "重连 3 次均失败" and no retry follows until
        // connect or a success resets the count.
        if (reconnectAttempts >= MAX_RECONNECT_ATTEMPTS) {
            Log.w(TAG, "MQTT 重连已达最大次数 " + MAX_RECONNECT_ATTEMPTS + "，放弃重连");
            if (connectListener != null) {
                connectListener.onConnectFailed("重连 " + MAX_RECONNECT_ATTEMPTS + " 次均失败");
            }
            return;
        }

        isReconnecting = true;
        reconnectAttempts++;

        Log.d(TAG, "MQTT 将在 " + (RECONNECT_DELAY_MS / 1000) + " 秒后第 " + reconnectAttempts + " 次重连...");

        reconnectHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before the attempt starts so that a failure in this attempt
                // can schedule the next one.
                isReconnecting = false;
                Log.d(TAG, "MQTT 开始第 " + reconnectAttempts + " 次重连");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        doConnect();
                    }
                }, "MqttReconnect").start();
            }
        }, RECONNECT_DELAY_MS);
    }

    /**
     * 检查是否已连接
     * @return 是否已连接
     */
    public boolean isConnected() {
        // All three must hold, so the result is false whenever the client is null or reports
        // itself disconnected, even if the flag is still true.
        return isConnected && mqttClient != null && mqttClient.isConnected();
    }

    /**
     * 设置消息监听器
     * @param listener 消息监听器
     */
    public void setOnMqttMessageListener(OnMqttMessageListener listener) {
        // Read on the client's callback thread for each message; null stops delivery of later
        // messages.
        this.messageListener = listener;
    }

    /**
     * 设置连接状态监听器
     * @param listener 连接状态监听器
     */
    public void setOnMqttConnectListener(OnMqttConnectListener listener) {
        // Called from the connect threads and from the callback thread, never from the main
        // thread.
        this.connectListener = listener;
    }
}
