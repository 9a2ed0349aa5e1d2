// Stand-in for kSOAP2's org.ksoap2.transport.ServiceConnection: one HTTP exchange as
// HttpTransportSE drives it (headers, method, request body out, reply body in).
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ServiceConnection {
    void disconnect() throws IOException;

    void setRequestProperty(String key, String value) throws IOException;

    void setRequestMethod(String method) throws IOException;

    OutputStream openOutputStream() throws IOException;

    InputStream openInputStream() throws IOException;

    /** The reply body of a failed (4xx/5xx) exchange, or null. */
    InputStream getErrorStream();
}
