// Stand-in for kSOAP2's org.ksoap2.serialization.SoapSerializationEnvelope: writes bodyOut (a
// SoapObject whose properties are primitives, Dates, KvmSerializables, SoapObjects or Vectors)
// as SOAP section-5 style XML, and reads the reply body generically into bodyIn the way kSOAP2
// does without mappings: an element with children becomes a SoapObject (named by its xsi:type,
// else "anyType"), an element with text a SoapPrimitive (xsd:string/int/long/boolean typed ones
// become String/Integer/Long/Boolean), an empty element an empty SoapObject ("anyType{}"),
// xsi:nil a null.
package org.ksoap2.serialization;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: the method element carries a default xmlns instead of a prefix. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /**
     * The result: null if the reply body has no children, the only child if it has one, a Vector
     * of the children otherwise. Throws the SoapFault if the reply was a fault.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn == null) return null;
        if (bodyIn instanceof SoapFault) throw (SoapFault) bodyIn;
        if (!(bodyIn instanceof KvmSerializable)) return bodyIn;
        KvmSerializable ks = (KvmSerializable) bodyIn;
        int n = ks.getPropertyCount();
        if (n == 0) return null;
        if (n == 1) return ks.getProperty(0);
        Vector<Object> ret = new Vector<Object>();
        for (int i = 0; i < n; i++) ret.add(ks.getProperty(i));
        return ret;
    }

    // ---------------------------------------------------------------- writing

    @Override
    protected void writeBody(StringBuilder out) {
        if (!(bodyOut instanceof SoapObject)) {
            if (bodyOut != null) throw new RuntimeException("Cannot serialize: " + bodyOut);
            return;
        }
        SoapObject so = (SoapObject) bodyOut;
        String ns = so.getNamespace() == null ? "" : so.getNamespace();
        String tag = dotNet ? so.getName() : "n0:" + so.getName();
        out.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(ns)).append('"');
        out.append(" id=\"o0\" c:root=\"1\">");
        writeObjectBody(out, so, dotNet ? ns : "");
        out.append("</").append(tag).append('>');
    }

    private void writeObjectBody(StringBuilder out, KvmSerializable obj, String defaultNs) {
        Hashtable props = new Hashtable();
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            obj.getPropertyInfo(i, props, info);
            Object value = obj.getProperty(i);
            String name = info.name;
            String ns = info.namespace;
            if (value instanceof SoapObject) {
                SoapObject nested = (SoapObject) value;
                if (name == null || name.length() == 0) name = nested.getName();
                if (ns == null || ns.length() == 0) ns = nested.getNamespace();
            }
            writeProperty(out, name, ns, value, defaultNs);
        }
    }

    private void writeProperty(StringBuilder out, String name, String ns, Object value, String defaultNs) {
        out.append('<').append(name);
        if (ns != null && ns.length() > 0 && !ns.equals(defaultNs)) {
            out.append(" xmlns=\"").append(escape(ns)).append('"');
            defaultNs = ns;
        }
        if (value == null) {
            out.append(" i:null=\"true\" />");
            return;
        }
        if (value instanceof KvmSerializable) {
            // Nested objects get no i:type attribute here. Unless implicitTypes is set, the real
            // envelope types them from their namespace and name.
            out.append('>');
            writeObjectBody(out, (KvmSerializable) value, defaultNs);
        } else if (value instanceof Vector) {
            // Items are written as plain item elements. The real envelope also marks the element
            // as a SOAP array with an arrayType attribute.
            out.append('>');
            for (Object o : (Vector) value) {
                writeProperty(out, "item", null, o, defaultNs);
            }
        } else {
            // Float, Double, BigDecimal and Date are written directly here. The real envelope
            // throws "Cannot serialize" for them unless a marshal such as MarshalFloat or
            // MarshalDate is registered.
            String type = xsdType(value);
            if (type == null) throw new RuntimeException("Cannot serialize: " + value);
            out.append(" i:type=\"d:").append(type).append("\">");
            if (value instanceof Date) {
                out.append(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).format((Date) value));
            } else {
                out.append(escape(value.toString()));
            }
        }
        out.append("</").append(name).append('>');
    }

    private static String xsdType(Object v) {
        if (v instanceof String || v instanceof Character || v instanceof SoapPrimitive) return "string";
        if (v instanceof Integer) return "int";
        if (v instanceof Long) return "long";
        if (v instanceof Short) return "short";
        if (v instanceof Boolean) return "boolean";
        if (v instanceof Float) return "float";
        if (v instanceof Double) return "double";
        if (v instanceof BigDecimal) return "decimal";
        if (v instanceof Date) return "dateTime";
        return null;
    }

    // ---------------------------------------------------------------- reading

    @Override
    public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && ENV.equals(parser.getNamespace())
                && parser.getName().equals("Fault")) {
            SoapFault fault = new SoapFault();
            fault.parse(parser);
            bodyIn = fault;
        } else {
            while (parser.getEventType() == XmlPullParser.START_TAG) {
                // Only the root attribute is looked at, and href/id references are not followed.
                // The real envelope resolves multiRef elements named by href, whereas here an
                // element carrying only an href reads as an empty SoapObject.
                String root = parser.getAttributeValue(ENC, "root");
                Object o = read(parser, parser.getNamespace(), parser.getName());
                if ("1".equals(root) || bodyIn == null) bodyIn = o;
                parser.nextTag();
            }
        }
    }

    /**
     * Reads the element at the parser's start tag, leaving the parser on its end tag. namespace
     * and name give the type to use when the element has no xsi:type (null: xsd anyType).
     */
    public Object read(XmlPullParser parser, String namespace, String name)
            throws IOException, XmlPullParserException {
        String elementName = parser.getName();
        String nil = parser.getAttributeValue(XSI, "nil");
        if (nil == null) nil = parser.getAttributeValue(XSI, "null");
        if (nil != null && stringToBoolean(nil)) {
            parser.nextTag();
            parser.require(XmlPullParser.END_TAG, null, elementName);
            return null;
        }
        String type = parser.getAttributeValue(XSI, "type");
        if (type != null) {
            int cut = type.indexOf(':');
            name = type.substring(cut + 1);
            namespace = parser.getNamespace(cut == -1 ? "" : type.substring(0, cut));
        } else if (name == null && namespace == null) {
            namespace = XSD;
            name = "anyType";
        }
        if (XSD.equals(namespace) && ("string".equals(name) || "int".equals(name)
                || "long".equals(name) || "boolean".equals(name))) {
            String text = parser.nextText();
            if ("string".equals(name)) return text;
            if ("int".equals(name)) return Integer.valueOf(text.trim());
            if ("long".equals(name)) return Long.valueOf(text.trim());
            return stringToBoolean(text);
        }
        Object result = null;
        String text = null;
        int event = parser.next();
        if (event == XmlPullParser.TEXT) {
            text = parser.getText();
            event = parser.next();
        }
        if (event == XmlPullParser.END_TAG) {
            result = text == null ? new SoapObject(namespace, name) : new SoapPrimitive(text);
        } else if (event == XmlPullParser.START_TAG) {
            if (text != null && text.trim().length() != 0) {
                throw new RuntimeException("Malformed input: Mixed content");
            }
            SoapObject so = new SoapObject(namespace, name);
            while (parser.getEventType() != XmlPullParser.END_TAG) {
                PropertyInfo info = new PropertyInfo();
                info.name = parser.getName();
                info.namespace = parser.getNamespace();
                info.value = read(parser, null, null);
                info.type = info.value == null ? PropertyInfo.OBJECT_CLASS : info.value.getClass();
                so.addProperty(info);
                parser.nextTag();
            }
            result = so;
        } else {
            throw new XmlPullParserException("unexpected event " + event + " in " + elementName);
        }
        parser.require(XmlPullParser.END_TAG, null, elementName);
        return result;
    }
}
