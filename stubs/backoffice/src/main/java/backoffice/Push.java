/*
 * Back-office stand-in: the server side of the SignalR persistent connections the app opens (long
 * polling, client protocol 1.3, as stubs/.../microsoft/aspnet/signalr/client/Connection.java
 * describes): the KDS push "KDSConnection" and the net-order relay "HubConnection". Each endpoint
 * answers /<name>/negotiate, connect, poll, send and abort; connect replies with the endpoint's
 * greeting, a poll is held until a message is queued (or a few seconds pass), and what the app
 * sends goes to the endpoint's handler, whose answer is queued for that connection. Tests push a
 * message with Push.of(backOffice).send(name, text).
 */
package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class Push {
    private static final Map<BackOffice, Push> ALL = Collections.synchronizedMap(new WeakHashMap<BackOffice, Push>());
    /**
     * A poll waits at most five seconds here, while an ASP.NET SignalR server's long-polling
     * transport by default keeps a poll open for up to 110 seconds before it answers empty.
     */
    private static final long HOLD_MS = 5000;

    /** One open connection: its endpoint and the messages not yet polled. */
    private static final class Conn {
        final String name;
        final List<String> queue = new ArrayList<>();
        int cursor;
        boolean aborted;

        Conn(String name) {
            this.name = name;
        }
    }

    private final Map<String, Conn> conns = new ConcurrentHashMap<>();
    private final Store store;

    private Push(Store store) {
        this.store = store;
    }

    /** The connections of this stand-in. */
    public static Push of(BackOffice bo) {
        synchronized (ALL) {
            Push p = ALL.get(bo);
            if (p == null) ALL.put(bo, p = new Push(bo.store));
            return p;
        }
    }

    /** Queues a message for every open connection of the endpoint; returns how many got it. */
    public int send(String name, String message) {
        int n = 0;
        for (Conn c : conns.values()) {
            if (!c.name.equals(name) || c.aborted) continue;
            synchronized (c) {
                c.queue.add(message);
                c.notifyAll();
            }
            n++;
        }
        return n;
    }

    /** Open connections of the endpoint. */
    public int open(String name) {
        int n = 0;
        for (Conn c : conns.values()) if (c.name.equals(name) && !c.aborted) n++;
        return n;
    }

    /**
     * Serves endpoint /name/…: greeting is the first message after connect; onSend answers a sent
     * text with a message for the same connection (or null for none).
     */
    void endpoint(Map<String, Function<BackOffice.Req, String>> lan, final String name, final String greeting,
            final Function<String, String> onSend) {
        String base = "/" + name + "/";
        lan.put(base + "negotiate", r -> {
            String token = store.nextId("CT");
            conns.put(token, new Conn(name));
            // The negotiate reply carries only ConnectionId and ConnectionToken, and the token is
            // the id itself; an ASP.NET SignalR server issues a separate protected token and also
            // sends fields such as Url, ProtocolVersion and its timeouts.
            JsonObject o = new JsonObject();
            o.addProperty("ConnectionId", token);
            o.addProperty("ConnectionToken", token);
            return o.toString();
        });
        lan.put(base + "connect", r -> {
            Conn c = conns.get(r.q("connectionToken"));
            if (c == null) return ended();
            synchronized (c) {
                if (greeting != null) c.queue.add(0, greeting);
            }
            return poll(c, 0);
        });
        lan.put(base + "poll", r -> {
            Conn c = conns.get(r.q("connectionToken"));
            return c == null ? ended() : poll(c, HOLD_MS);
        });
        lan.put(base + "send", r -> {
            Conn c = conns.get(r.q("connectionToken"));
            if (c == null) return "";
            String data = r.body.startsWith("data=") ? r.body.substring(5) : r.body;
            try {
                data = URLDecoder.decode(data, StandardCharsets.UTF_8.name());
            } catch (Exception e) {
                return "";
            }
            String answer = onSend.apply(data);
            if (answer != null) {
                synchronized (c) {
                    c.queue.add(answer);
                    c.notifyAll();
                }
            }
            return "";
        });
        lan.put(base + "abort", r -> {
            Conn c = conns.remove(r.q("connectionToken"));
            if (c != null) {
                synchronized (c) {
                    c.aborted = true;
                    c.notifyAll();
                }
            }
            return "";
        });
    }

    private static String ended() {
        JsonObject o = new JsonObject();
        o.addProperty("D", 1);
        o.add("M", new JsonArray());
        return o.toString();
    }

    /** Waits up to hold ms for messages, then hands out everything queued. */
    private static String poll(Conn c, long hold) {
        JsonObject o = new JsonObject();
        JsonArray m = new JsonArray();
        synchronized (c) {
            long end = System.currentTimeMillis() + hold;
            while (c.queue.isEmpty() && !c.aborted && System.currentTimeMillis() < end) {
                try {
                    c.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    break;
                }
            }
            if (c.aborted) return ended();
            for (String s : c.queue) m.add(s);
            c.cursor += c.queue.size();
            c.queue.clear();
            o.addProperty("C", String.valueOf(c.cursor));
        }
        o.add("M", m);
        return o.toString();
    }
}
