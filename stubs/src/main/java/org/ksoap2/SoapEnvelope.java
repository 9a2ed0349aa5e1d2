// Stand-in for kSOAP2's org.ksoap2.SoapEnvelope: the SOAP 1.1 Envelope/Header/Body frame and its
// namespaces. Writes the frame as text and reads a reply frame with XmlPullParser;
// the body itself is written/read by SoapSerializationEnvelope.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** The body read from the reply (a SoapObject, SoapPrimitive or SoapFault). */
    public Object bodyIn;
    /** The body to send, normally a SoapObject named after the method. */
    public Object bodyOut;

    /** version: VER11, the only one the app uses. */
    public SoapEnvelope(int version) {
    }

    public static boolean stringToBoolean(String s) {
        if (s == null) return false;
        s = s.trim().toLowerCase();
        return s.equals("1") || s.equals("true");
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** Writes the whole envelope (prefixes i, d, c, v as kSOAP2 uses them). */
    public void write(StringBuilder out) {
        // The real write takes an XmlSerializer. This one appends text to a StringBuilder, so both
        // the frame and the body are built as plain strings.
        out.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">")
                .append("<v:Header />").append("<v:Body>");
        writeBody(out);
        out.append("</v:Body></v:Envelope>");
    }

    protected void writeBody(StringBuilder out) {
    }

    public static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                case '\r': b.append("&#13;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /** Reads a reply envelope; the parser must be namespace aware and at the document start. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && ENV.equals(parser.getNamespace())
                && parser.getName().equals("Header")) {
            // Header entries are skipped and not read into headerIn as the real envelope does, so
            // no reply header reaches the app.
            skipSubTree(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        parseBody(parser);
        parser.require(XmlPullParser.END_TAG, ENV, "Body");
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, ENV, "Envelope");
    }

    /** Reads the Body's content; leaves the parser on the Body's end tag. */
    public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        skipSubTree(parser);
    }

    /** From a start tag to its matching end tag. */
    static void skipSubTree(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int ev = parser.next();
            if (ev == XmlPullParser.START_TAG) depth++;
            else if (ev == XmlPullParser.END_TAG) depth--;
            else if (ev == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("unexpected end of document");
        }
    }
}
