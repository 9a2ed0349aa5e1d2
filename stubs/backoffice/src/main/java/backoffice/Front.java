/*
 * Back-office stand-in: its listening port, the one the settings and the proxy settings name. Plain
 * HTTP goes on to the stand-in's HttpServer unchanged. A CONNECT (an https address of the code,
 * through https.proxyHost) to HOST gets "200", then TLS with a test certificate for HOST, and the
 * requests inside go on to the same HttpServer; a CONNECT to any other host gets "502", as a proxy
 * that cannot reach it answers. The certificate (a self-signed EC key pair that keytool
 * makes once a JVM, in a temporary PKCS12 file) is what this JVM trusts: javax.net.ssl.trustStore.
 */
package backoffice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class Front {
    /** The https host name the code holds (the net-order relay), as the certificate's subjectAltName. */
    private static final String HOST = "push.orderhub.example";
    private static final String PASS = "backoffice";
    private static File keyStore;
    private static SSLContext tls;

    private final ServerSocket socket;
    private final int target;
    private final ExecutorService pool;

    /** Listens on 127.0.0.1 on a free port and passes every connection to 127.0.0.1:target. */
    Front(int target, ExecutorService pool) throws IOException {
        this.target = target;
        this.pool = pool;
        keyStore();
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void serve(Socket s) {
        try (Socket to = new Socket("127.0.0.1", target)) {
            Socket from = s;
            String line = line(s.getInputStream());
            if (line.startsWith("CONNECT ")) {
                while (!line(s.getInputStream()).trim().isEmpty()) ;
                // Only the host is checked here: any port after HOST is accepted, and the
                // connection ends in this process with TLS in front of the local server. A
                // standard HTTP CONNECT proxy would instead open a raw tunnel to the named host
                // and port and would not take part in the TLS itself.
                if (!line.startsWith("CONNECT " + HOST + ":")) {
                    s.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    close(s);
                    return;
                }
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                SSLSocket t = (SSLSocket) tls().getSocketFactory().createSocket(s, null, s.getPort(), true);
                t.setUseClientMode(false);
                from = t;
            } else {
                to.getOutputStream().write(line.getBytes(StandardCharsets.ISO_8859_1));
            }
            Socket in = from;
            pool.execute(() -> pipe(to, in));
            pipe(in, to);
        } catch (Exception e) {
            close(s);
        }
    }

    /** One line as sent, its line end included (ISO-8859-1: one char a byte). */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1; ) {
            b.write(c);
            if (c == '\n') break;
        }
        return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** Copies until either side ends, then closes both. */
    private static void pipe(Socket a, Socket b) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = a.getInputStream();
            OutputStream out = b.getOutputStream();
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        } catch (IOException ignored) {
        }
        close(a);
        close(b);
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    /** Makes the key store and has the JVM trust it: before anything asks for the default SSLContext. */
    private static synchronized File keyStore() {
        if (keyStore != null) return keyStore;
        try {
            File f = File.createTempFile("backoffice", ".p12");
            f.delete();
            f.deleteOnExit();
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-keyalg", "EC", "-alias", "backoffice", "-dname", "CN=backoffice", "-ext", "san=dns:" + HOST,
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", f.getPath(), "-storepass", PASS)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
            System.setProperty("javax.net.ssl.trustStore", f.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASS);
            return keyStore = f;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Made at the first CONNECT, with the security providers of that time: Robolectric puts Conscrypt
     * first after the stand-in starts, and a JDK context made before fails under it.
     */
    private static synchronized SSLContext tls() {
        if (tls != null) return tls;
        try {
            File f = keyStore();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(f)) {
                ks.load(in, PASS.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASS.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
