/*
 * Plain stand-in for the restaurant's back office, used by tests and the start example only (not
 * part of the app). One JDK HttpServer on 127.0.0.1, reached through Front on a free port, serves
 * every host the app talks to (https ones too), told apart by path:
 *   /javasqlliteremote?method=X, /DataInterface, /NewMobileInterface, /CaiPuInterface  (LAN, <root><p>..</p></root> bodies)
 *   /.../*.asmx  SOAP 1.1, namespace http://tempuri.org/                              (LAN, older screens)
 *   /<App>/AjaxHandler.ashx?methodName=X  replies {ResultCode, Message, Data}          (cloud API, pay centre)
 *   /?methodName=ExecuteSql                                                            (KDS)
 * Data lives in an in-memory Store seeded from backoffice/seed.json; the handlers in Lan and Cloud
 * read and change it, so an opened table shows busy, sent dishes are listed and a settled table is
 * free again. The device-licence call (MachineControlAuthHandler) is always refused.
 */
package backoffice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackOffice {

    /** One incoming call: its method name, query, body and the parameters read from the body. */
    public static final class Req {
        public String path;
        public String method;
        public final Map<String, String> query = new LinkedHashMap<>();
        public String body = "";
        /** The body's bytes, for uploads (pictures, recordings) that the text form garbles. */
        public byte[] raw = new byte[0];
        /** Body parameters in order (<p>, <param> or SOAP children). */
        public final List<String> params = new ArrayList<>();
        /** Body parameters by element name. */
        public final Map<String, String> named = new LinkedHashMap<>();

        public String p(int i) {
            return i < params.size() ? params.get(i) : "";
        }

        /** A query value, its name matched without case. */
        public String q(String name) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return "";
        }
    }

    public final Store store;
    /** Every call received, as "path method", for tests to read. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final Map<String, Function<Req, String>> lan = new LinkedHashMap<>();
    private final Map<String, Function<Req, String>> cloud = new LinkedHashMap<>();
    private HttpServer server;
    private Front front;

    public BackOffice() {
        this(Store.fromSeed());
    }

    public BackOffice(Store store) {
        this.store = store;
        Lan.register(this, lan);
        Cloud.register(this, cloud);
        Orders.register(this, lan, cloud);
        OrderActions.register(this, lan, cloud);
        Settle.register(this, lan, cloud);
        Members.register(this, lan, cloud);
        OldScreens.register(this, lan, cloud);
        Coupons.register(this, lan, cloud);
    }

    /** Starts listening on 127.0.0.1 on a free port; returns this (see port()). */
    public BackOffice start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backoffice");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
        try {
            front = new Front(server.getAddress().getPort(), pool);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** The port of the Front, which also answers the proxy's CONNECT. */
    public int port() {
        return front.port();
    }

    /** "http://127.0.0.1:port/" */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (front != null) front.stop();
    }

    private void handle(HttpExchange ex) throws IOException {
        String reply;
        int status = 200;
        String type = "text/plain; charset=utf-8";
        try {
            Req r = read(ex);
            String path = r.path.toLowerCase();
            if (path.endsWith(".asmx")) {
                r.method = soapMethod(ex, r);
                calls.add(r.path + " " + r.method);
                Function<Req, String> h = lan.get("soap:" + r.method);
                if (h == null) h = lan.get(r.method);
                type = "text/xml; charset=utf-8";
                reply = h == null ? soapFault("no method " + r.method) : soapReply(r.method, h.apply(r));
                if (h == null) status = 500;
            } else if (path.endsWith("ajaxhandler.ashx") || !r.q("methodName").isEmpty()) {
                r.method = r.q("methodName");
                calls.add(r.path + " " + r.method);
                Function<Req, String> h = cloud.get(r.method.toLowerCase());
                if (h == null) {
                    status = 404;
                    reply = Cloud.result(1, "no method " + r.method, "");
                } else {
                    reply = h.apply(r);
                }
            } else {
                r.method = r.q("method");
                if (r.method.isEmpty()) r.method = r.path; // plain paths (agent/…) are keyed by path
                parseRoot(r);
                calls.add(r.path + " " + r.method);
                Function<Req, String> h = lan.get(r.method);
                if (h == null) h = lan.get(r.method.toLowerCase());
                if (h == null) {
                    status = 404;
                    reply = "";
                } else {
                    reply = h.apply(r);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = "[Exception]" + e;
        }
        byte[] out = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                String v = i < 0 ? "" : kv.substring(i + 1);
                r.query.put(dec(k), dec(v));
            }
        }
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        r.raw = bo.toByteArray();
        r.body = new String(r.raw, StandardCharsets.UTF_8);
        return r;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static final Pattern CHILD = Pattern.compile(
            "<(?:[\\w.-]+:)?([\\w.-]+)(?:\\s[^>]*?)?(?:/>|>(.*?)</(?:[\\w.-]+:)?\\1\\s*>)", Pattern.DOTALL);

    /** Reads the children of <root> (the LAN request body) into params and named. */
    static void parseRoot(Req r) {
        String b = r.body;
        int s = b.indexOf("<root>");
        int e = b.lastIndexOf("</root>");
        if (s < 0 || e < s) return;
        children(b.substring(s + 6, e), r);
    }

    private static void children(String inner, Req r) {
        Matcher m = CHILD.matcher(inner);
        while (m.find()) {
            String v = m.group(2) == null ? "" : text(m.group(2));
            r.params.add(v);
            r.named.put(m.group(1), v);
        }
    }

    /** Element text: the CDATA content, or the text with XML entities undone. */
    static String text(String s) {
        String t = s.trim();
        if (t.startsWith("<![CDATA[") && t.endsWith("]]>")) return t.substring(9, t.length() - 3);
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static final Pattern BODY = Pattern.compile("<(?:[\\w.-]+:)?Body[^>]*>\\s*<(?:[\\w.-]+:)?([\\w.-]+)[^>]*?(/>|>)", Pattern.DOTALL);

    /** SOAP: method from the SOAPAction header or the Body's first element; its children become the params. */
    private static String soapMethod(HttpExchange ex, Req r) {
        Matcher m = BODY.matcher(r.body);
        String name = "";
        if (m.find()) {
            name = m.group(1);
            if (m.group(2).equals(">")) {
                int end = r.body.lastIndexOf("</", r.body.lastIndexOf(name));
                children(r.body.substring(m.end(), Math.max(m.end(), end)), r);
            }
        }
        String action = ex.getRequestHeaders().getFirst("SOAPAction");
        if (name.isEmpty() && action != null) {
            String a = action.replace("\"", "");
            name = a.substring(a.lastIndexOf('/') + 1);
        }
        return name;
    }

    /** A SOAP handler's reply that starts with RAW is the Result element's XML content (an object, a list), not text. */
    static final String RAW = "\u0001";

    static String soapReply(String method, String result) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + "<" + method + "Response xmlns=\"http://tempuri.org/\">"
                + (result == null ? "" : "<" + method + "Result>" + (result.startsWith(RAW) ? result.substring(1) : esc(result)) + "</" + method + "Result>")
                + "</" + method + "Response></soap:Body></soap:Envelope>";
    }

    static String soapFault(String text) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(text) + "</faultstring></soap:Fault>"
                + "</soap:Body></soap:Envelope>";
    }

    /** Starts a stand-in and prints its port, for trying the app against it by hand. */
    public static void main(String[] args) throws InterruptedException {
        BackOffice bo = new BackOffice().start();
        System.out.println("back office on " + bo.url());
        Thread.currentThread().join();
    }
}
