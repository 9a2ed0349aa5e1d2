// Stand-in for kSOAP2's org.ksoap2.transport.HttpTransportSE: call(soapAction, envelope) POSTs the
// envelope (UTF-8, Content-Type "text/xml; charset=utf-8" and a SOAPAction header) to url and parses the reply (also the body of a
// 500 reply, which carries a SOAP Fault) into envelope.bodyIn with XmlPullParser.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpTransportSE {
    static final int DEFAULT_TIMEOUT = 20000;

    protected String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        if (soapAction == null) soapAction = "\"\"";
        byte[] request = createRequestData(envelope);
        ServiceConnection connection = getServiceConnection();
        byte[] reply;
        try {
            connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Content-Length", String.valueOf(request.length));
            connection.setRequestMethod("POST");
            OutputStream os = connection.openOutputStream();
            os.write(request);
            os.flush();
            os.close();
            InputStream is;
            try {
                is = connection.openInputStream();
            } catch (IOException e) {
                is = connection.getErrorStream();
                if (is == null) throw e;
            }
            reply = readAll(is);
        } finally {
            connection.disconnect();
        }
        parseResponse(envelope, new ByteArrayInputStream(reply));
    }

    protected ServiceConnection getServiceConnection() throws IOException {
        return new ServiceConnectionSE(url, DEFAULT_TIMEOUT);
    }

    /**
     * Builds the request by appending text to a StringBuilder through envelope.write(out), whereas
     * kSOAP2 writes the envelope with a KXmlSerializer into a byte stream.
     */
    protected byte[] createRequestData(SoapEnvelope envelope) throws IOException {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        envelope.write(out);
        return out.toString().getBytes("UTF-8");
    }

    protected void parseResponse(SoapEnvelope envelope, InputStream is) throws IOException, XmlPullParserException {
        // Takes whatever parser XmlPullParserFactory finds on the classpath, whereas kSOAP2
        // creates a KXmlParser directly and turns on namespace processing.
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(is, null);
        envelope.parse(parser);
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = is.read(buf)) != -1; ) bos.write(buf, 0, n);
        is.close();
        return bos.toByteArray();
    }
}
