// Stand-in for the ASP.NET SignalR Java client's microsoft.aspnet.signalr.client.Connection: a
// persistent connection (not a hub) over HTTP long polling only, client protocol 1.3.
//
// Wire format. U = the url given, with "/" added if missing; Q = the query string given (left out
// when empty); T = the ConnectionToken, URL-encoded. Replies are UTF-8 JSON; non-2xx is an error.
//   GET  U negotiate?clientProtocol=1.3&Q
//        -> {"ConnectionId":"…","ConnectionToken":"…"}
//   POST U connect?transport=longPolling&clientProtocol=1.3&connectionToken=T&Q       (empty body)
//        -> {"C":"<cursor>","M":[…]}   then the connected(...) Runnable runs
//   POST U poll?transport=longPolling&clientProtocol=1.3&connectionToken=T&messageId=<C>&Q (empty body)
//        -> {"C":"<cursor>","M":[…]}   may be held by the server until messages are there (client
//           read timeout 120 s); polled again at once; "D":1 in a reply ends the connection
//   POST U send?transport=longPolling&clientProtocol=1.3&connectionToken=T&Q
//        body data=<message, URL-encoded UTF-8>, Content-Type application/x-www-form-urlencoded
//   POST U abort?transport=longPolling&clientProtocol=1.3&connectionToken=T&Q          on stop()
// Each element of M goes to received(...) as a JsonElement (this app's servers send JSON strings).
// Failures go to error(...); a failure of negotiate/connect/poll also ends the connection and runs
// closed(...), as stop() does. Callbacks run on the polling (or sending) thread.
package microsoft.aspnet.signalr.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Connection {
    private static final String PROTOCOL = "1.3";
    private final String url;
    private final String queryString;
    private final Logger logger;
    private Runnable onClosed;
    private Runnable onConnected;
    private MessageReceivedHandler onReceived;
    private ErrorCallback onError;

    private volatile boolean running;
    private volatile boolean open;
    private volatile int generation;
    private volatile String token;
    private volatile HttpURLConnection polling;
    private ExecutorService sender;

    public Connection(String url, String queryString, Logger logger) {
        this.url = url.endsWith("/") ? url : url + "/";
        this.queryString = queryString;
        this.logger = logger;
    }

    public void closed(Runnable handler) { onClosed = handler; }

    public void connected(Runnable handler) { onConnected = handler; }

    public void received(MessageReceivedHandler handler) { onReceived = handler; }

    public void error(ErrorCallback handler) { onError = handler; }

    /** Negotiates, connects and polls on a background thread; does nothing if already started. */
    public synchronized void start() {
        // The real client's start returns a SignalRFuture that completes or fails. This one
        // returns nothing, so success shows only through connected(...) and failure only through
        // error(...).
        if (running) return;
        running = true;
        open = false;
        token = null;
        final int gen = ++generation;
        sender = Executors.newSingleThreadExecutor();
        Thread t = new Thread(new Runnable() {
            public void run() {
                work(gen);
            }
        }, "SignalR-longPolling");
        t.setDaemon(true);
        t.start();
    }

    /** Ends the connection (abort is sent in the background) and runs the closed Runnable. */
    public void stop() {
        final String tk;
        synchronized (this) {
            if (!running) return;
            running = false;
            open = false;
            generation++;
            tk = token;
            sender.shutdown();
        }
        HttpURLConnection p = polling;
        if (p != null) p.disconnect();
        if (tk != null) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        request("POST", "abort", "", null, tk, false);
                    } catch (Exception ignored) {
                    }
                }
            }, "SignalR-abort").start();
        }
        log("Connection stopped", LogLevel.Information);
        if (onClosed != null) onClosed.run();
    }

    /** Posts the text to the server; failures go to the error callback. */
    public void send(final String data) {
        // The real send returns a SignalRFuture. Here it returns nothing, and a send that fails,
        // including one made while not connected, is reported only to error(...).
        final String tk = token;
        final ExecutorService s = sender;
        if (!open || tk == null || s == null || s.isShutdown()) {
            fail(new IllegalStateException("The connection was not connected"));
            return;
        }
        s.execute(new Runnable() {
            public void run() {
                try {
                    log("Sending: " + data, LogLevel.Verbose);
                    request("POST", "send", "data=" + URLEncoder.encode(data, "UTF-8"), null, tk, false);
                } catch (Exception e) {
                    fail(e);
                }
            }
        });
    }

    private boolean alive(int gen) {
        return running && gen == generation;
    }

    private void work(int gen) {
        Exception failure = null;
        try {
            JsonObject negotiate = json(request("GET", "negotiate", null, null, null, false));
            if (!negotiate.has("ConnectionToken")) throw new IOException("negotiate: no ConnectionToken");
            token = negotiate.get("ConnectionToken").getAsString();
            log("Negotiated, connection id " + negotiate.get("ConnectionId"), LogLevel.Information);
            JsonObject reply = json(request("POST", "connect", "", null, token, true));
            if (!alive(gen)) return;
            open = true;
            log("Connected", LogLevel.Information);
            if (onConnected != null) onConnected.run();
            String cursor = null;
            while (alive(gen)) {
                if (reply.has("C")) cursor = reply.get("C").getAsString();
                if (reply.has("M") && reply.get("M").isJsonArray()) {
                    for (JsonElement m : reply.getAsJsonArray("M")) {
                        if (!alive(gen)) return;
                        log("Message received: " + m, LogLevel.Verbose);
                        if (onReceived != null) onReceived.onMessageReceived(m);
                    }
                }
                if (reply.has("D") && "1".equals(reply.get("D").getAsString())) break;
                if (!alive(gen)) return;
                String extra = cursor == null ? null : "messageId=" + URLEncoder.encode(cursor, "UTF-8");
                reply = json(request("POST", "poll", "", extra, token, true));
            }
        } catch (Exception e) {
            failure = e;
        }
        synchronized (this) {
            if (!alive(gen)) return;
            running = false;
            open = false;
            generation++;
            sender.shutdown();
        }
        if (failure != null) fail(failure);
        log("Connection closed", LogLevel.Information);
        if (onClosed != null) onClosed.run();
    }

    private void fail(Throwable e) {
        log("Error: " + e, LogLevel.Critical);
        if (onError != null) onError.onError(e);
    }

    private void log(String message, LogLevel level) {
        if (logger != null) logger.log(message, level);
    }

    private static JsonObject json(String text) {
        JsonElement e = text.trim().isEmpty() ? null : new JsonParser().parse(text);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private String request(String method, String path, String body, String extra, String tk, boolean poll)
            throws IOException {
        StringBuilder u = new StringBuilder(url).append(path).append('?');
        if (tk != null) u.append("transport=longPolling&");
        u.append("clientProtocol=").append(PROTOCOL);
        if (tk != null) u.append("&connectionToken=").append(URLEncoder.encode(tk, "UTF-8"));
        if (extra != null) u.append('&').append(extra);
        if (queryString != null && queryString.length() > 0) u.append('&').append(queryString);
        HttpURLConnection c = (HttpURLConnection) new URL(u.toString()).openConnection();
        if (poll) polling = c;
        try {
            c.setRequestMethod(method);
            c.setConnectTimeout(15000);
            c.setReadTimeout(poll ? 120000 : 15000);
            if (body != null) {
                byte[] b = body.getBytes("UTF-8");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                c.setFixedLengthStreamingMode(b.length);
                OutputStream os = c.getOutputStream();
                os.write(b);
                os.close();
            }
            int code = c.getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code + " from " + path);
            InputStream is = c.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) != -1; ) bos.write(buf, 0, n);
            is.close();
            return new String(bos.toByteArray(), "UTF-8");
        } finally {
            if (poll && polling == c) polling = null;
            c.disconnect();
        }
    }
}
