// Stand-in for SignalA's com.bralabex.signala.Transport.longpolling.LongPollingTransport: the HTTP
// exchanges of SignalR's long-polling transport (wire format: see com.bralabex.signala.Connection).
package com.bralabex.signala.Transport.longpolling;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class LongPollingTransport {
    private volatile HttpURLConnection polling;

    public LongPollingTransport() {
    }

    /**
     * One request to baseUrl + path; token null means negotiate (no transport/token parameters).
     * Returns the UTF-8 reply text; a non-2xx status throws IOException.
     */
    public String request(String method, String baseUrl, String path, String token, String extra,
                          String body, boolean poll) throws IOException {
        StringBuilder u = new StringBuilder(baseUrl).append(path).append('?');
        if (token != null) u.append("transport=longPolling&");
        u.append("clientProtocol=1.3");
        if (token != null) u.append("&connectionToken=").append(URLEncoder.encode(token, "UTF-8"));
        if (extra != null) u.append('&').append(extra);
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

    /** Breaks off the running poll and tells the server (in the background) that the connection ends. */
    public void abort(final String baseUrl, final String token) {
        HttpURLConnection p = polling;
        if (p != null) p.disconnect();
        if (token == null) return;
        new Thread(() -> {
            try {
                request("POST", baseUrl, "abort", token, null, "", false);
            } catch (Exception ignored) {
            }
        }, "SignalA-abort").start();
    }
}
