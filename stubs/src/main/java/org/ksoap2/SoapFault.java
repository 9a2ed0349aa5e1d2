// Stand-in for kSOAP2's org.ksoap2.SoapFault: a SOAP 1.1 Fault read from a reply body
// (faultcode, faultstring, faultactor); SoapSerializationEnvelope.getResponse() throws it.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException {
    private static final long serialVersionUID = 1L;
    public String faultcode;
    public String faultstring;
    public String faultactor;

    public SoapFault() {
    }

    /** Reads from the Fault start tag; leaves the parser on the tag after the Fault's end tag. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, SoapEnvelope.ENV, "Fault");
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if (name.equals("detail")) {
                SoapEnvelope.skipSubTree(parser);
                continue;
            } else if (name.equals("faultcode")) {
                faultcode = parser.nextText();
            } else if (name.equals("faultstring")) {
                faultstring = parser.nextText();
            } else if (name.equals("faultactor")) {
                faultactor = parser.nextText();
            } else {
                throw new RuntimeException("unexpected tag:" + name);
            }
            parser.require(XmlPullParser.END_TAG, null, name);
        }
        parser.require(XmlPullParser.END_TAG, SoapEnvelope.ENV, "Fault");
        parser.nextTag();
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "'";
    }
}
