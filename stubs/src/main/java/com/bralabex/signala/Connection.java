// Stand-in for SignalA's com.bralabex.signala.Connection: a SignalR persistent connection over
// long polling whose events reach the overridden OnMessage / OnError / OnStateChanged on the main
// thread (the Looper of the Context given).
//
// Wire format (same as the microsoft.aspnet.signalr.client stand-in, without a query string).
// U = the url given, with "/" added if missing; T = the ConnectionToken, URL-encoded:
//   GET  U negotiate?clientProtocol=1.3                  -> {"ConnectionId":"…","ConnectionToken":"…"}
//   POST U connect?transport=longPolling&clientProtocol=1.3&connectionToken=T   (empty body)
//        -> {"C":"<cursor>","M":[…]}   then the state becomes Connected
//   POST U poll?transport=longPolling&clientProtocol=1.3&connectionToken=T&messageId=<C> (empty body)
//        -> {"C":"<cursor>","M":[…]}   may be held until messages are there; "D":1 ends the connection
//   POST U send?transport=longPolling&clientProtocol=1.3&connectionToken=T
//        body data=<message, URL-encoded UTF-8> (application/x-www-form-urlencoded)
//   POST U abort?transport=longPolling&clientProtocol=1.3&connectionToken=T     on Stop()
// Each element of M goes to OnMessage: a JSON string as its text, anything else as its JSON.
// A failure goes to OnError; a failure or "D":1 leaves the connection Disconnected.
package com.bralabex.signala;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bralabex.signala.Transport.StateBase;
import com.bralabex.signala.Transport.longpolling.LongPollingTransport;

import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Connection {
    private final String url;
    private final Handler handler;
    private final LongPollingTransport transport;
    private volatile StateBase state = new StateBase(ConnectionState.Disconnected);
    private volatile String connectionId;
    private volatile String token;
    private volatile int generation;
    private ExecutorService sender;

    public Connection(String url, Context context, LongPollingTransport transport) {
        this.url = url.endsWith("/") ? url : url + "/";
        this.handler = new Handler(context != null ? context.getMainLooper() : Looper.getMainLooper());
        this.transport = transport;
    }

    public abstract void OnMessage(String message);

    public abstract void OnError(Exception exception);

    public abstract void OnStateChanged(StateBase oldState, StateBase newState);

    /** Null until negotiated. */
    public String getConnectionId() {
        return connectionId;
    }

    public StateBase getCurrentState() {
        return state;
    }

    /** Connects in the background; does nothing unless Disconnected. */
    public void Start() {
        final int gen;
        synchronized (this) {
            if (state.getState() != ConnectionState.Disconnected) return;
            gen = ++generation;
            sender = Executors.newSingleThreadExecutor();
            setState(ConnectionState.Connecting);
        }
        Thread t = new Thread(() -> work(gen), "SignalA-longPolling");
        t.setDaemon(true);
        t.start();
    }

    public void Stop() {
        final String tk;
        synchronized (this) {
            if (state.getState() == ConnectionState.Disconnected) return;
            generation++;
            tk = token;
            token = null;
            sender.shutdown();
            setState(ConnectionState.Disconnected);
        }
        transport.abort(url, tk);
    }

    public void Send(final CharSequence message, final SendCallback callback) {
        final String tk = token;
        final ExecutorService s = sender;
        if (state.getState() != ConnectionState.Connected || tk == null) {
            if (callback != null) post(() -> callback.OnError(new Exception("Not connected")));
            return;
        }
        s.execute(() -> {
            try {
                transport.request("POST", url, "send", tk, null,
                        "data=" + URLEncoder.encode(message.toString(), "UTF-8"), false);
                if (callback != null) post(() -> callback.OnSent(message));
            } catch (Exception e) {
                if (callback != null) post(() -> callback.OnError(e));
            }
        });
    }

    private void setState(ConnectionState newState) {
        final StateBase old = state;
        final StateBase now = new StateBase(newState);
        state = now;
        post(() -> OnStateChanged(old, now));
    }

    private void post(Runnable r) {
        handler.post(r);
    }

    private void work(int gen) {
        Exception failure = null;
        try {
            JSONObject negotiate = new JSONObject(transport.request("GET", url, "negotiate", null, null, null, false));
            connectionId = negotiate.optString("ConnectionId", null);
            String tk = negotiate.getString("ConnectionToken");
            JSONObject reply = json(transport.request("POST", url, "connect", tk, null, "", true));
            synchronized (this) {
                if (gen != generation) return;
                token = tk;
                setState(ConnectionState.Connected);
            }
            String cursor = null;
            while (gen == generation) {
                cursor = reply.optString("C", cursor);
                JSONArray messages = reply.optJSONArray("M");
                for (int i = 0; messages != null && i < messages.length(); i++) {
                    final Object m = messages.get(i);
                    if (gen == generation) post(() -> OnMessage(m.toString()));
                }
                if (reply.optInt("D") == 1) break;
                if (gen != generation) return;
                String extra = cursor == null ? null : "messageId=" + URLEncoder.encode(cursor, "UTF-8");
                reply = json(transport.request("POST", url, "poll", tk, extra, "", true));
            }
        } catch (Exception e) {
            failure = e;
        }
        synchronized (this) {
            if (gen != generation) return;
            generation++;
            token = null;
            sender.shutdown();
            final Exception e = failure;
            if (e != null) post(() -> OnError(e));
            setState(ConnectionState.Disconnected);
        }
    }

    private static JSONObject json(String text) throws Exception {
        return text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
    }
}
