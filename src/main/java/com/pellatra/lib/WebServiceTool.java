/*
 * Builds SOAP 1.1 requests from parallel key and value arrays, sends them through a ksoap2 HTTP
 * transport and maps the replies onto plain Java objects by reflection. Calls pass from
 * callWebservice to callWithTransport to call, and the middle layer turns any failure into a
 * logged null. The mapping works recursively: toObject matches reply properties to public fields
 * through findField, and convert turns each property into the field's type, calling toObject again
 * for nested elements. init only updates Constants and keeps no state of its own.
 */
package com.pellatra.lib;

import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * SOAP 1.1 calls to the back office's .asmx services (namespace
 * WebServiceAsyncTool.WebServiceNamespace) and the mapping of reply SoapObjects onto the public
 * fields of the app's entity classes. An empty reply element prints as "anyType{}" and means
 * "no value".
 */
public class WebServiceTool {
    private static final String EMPTY = "anyType{}";

    /**
     * Points Constants' service addresses at the server saved in the settings (server.address,
     * server.port), when one is saved.
     */
    public static void init() {
        // Both settings come from AndroidUtils.getGlobalSetting; a blank address leaves Constants
        // unchanged, and the port falls back to Constants.PORT.
        String address = AndroidUtils.getGlobalSetting(BaseApplication.getContext(), "server.address", "");
        if (address != null && !address.trim().isEmpty()) {
            Constants.setServer(address.trim());
            Constants.setPort(AndroidUtils.getGlobalSetting(BaseApplication.getContext(), "server.port", Constants.PORT));
        }
    }

    public static Object callWebservice(String url, String methodName) {
        return callWebservice(url, methodName, new String[0]);
    }

    /**
     * Calls methodName at url with keys[i] = values[i] and returns the result: a SoapPrimitive
     * (its text via toString()), a SoapObject, or null when the reply has no result or the call
     * failed (network error, SOAP fault; logged).
     */
    public static Object callWebservice(String url, String methodName, String[] keys, Object... values) {
        // Each call gets a new MyAndroidHttpTransport, so no transport is shared between calls.
        return callWithTransport(new MyAndroidHttpTransport(url), methodName, keys, values);
    }

    /**
     * The call itself, through the given transport; null on failure.
     */
    public static Object callWithTransport(HttpTransportSE transport, String methodName, String[] keys, Object[] values) {
        try {
            return call(transport, methodName, keys, values);
        } catch (Exception e) {
            // A null returned here cannot be told apart from a reply that had no result.
            MyLogger.showLogWithLineNum(6, methodName + " 调用失败: " + e);
            return null;
        }
    }

    private static Object call(HttpTransportSE transport, String methodName, String[] keys, Object[] values) throws Exception {
        SoapObject request = new SoapObject(WebServiceAsyncTool.WebServiceNamespace, methodName);
        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                // The keys drive the loop: missing values are sent as null and extra values are
                // ignored, so keys {a, b} with values {1} send a=1 and b=null.
                request.addProperty(keys[i], values != null && i < values.length ? values[i] : null);
            }
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // The dotNet flag makes ksoap2 encode parameters the way .NET asmx services read them.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // The SOAPAction is the namespace with the method name appended directly.
        transport.call(WebServiceAsyncTool.WebServiceNamespace + methodName, envelope);
        // getResponse throws on a SOAP fault, and callWithTransport turns that into null.
        return envelope.getResponse();
    }

    /**
     * A reply SoapObject as a new clazz whose public fields take the values of the properties of
     * the same name (a missing, nil or unreadable value leaves the field's default). null, an
     * empty element and a non-object reply give null.
     */
    public static <T> T toObject(Object soap, Class<T> clazz) {
        if (!(soap instanceof SoapObject) || ((SoapObject) soap).getPropertyCount() == 0) {
            return null;
        }
        SoapObject so = (SoapObject) soap;
        try {
            // clazz needs a public no-argument constructor; without one the exception is logged
            // and null is returned.
            T obj = clazz.newInstance();
            for (int i = 0; i < so.getPropertyCount(); i++) {
                Field f = findField(clazz, so.getPropertyInfo(i).getName());
                if (f == null) {
                    continue;
                }
                // A null from convert keeps the field's initial value, so defaults such as
                // MyOrderInfo's UID = "" survive missing elements; a later property with the same
                // name overwrites an earlier one.
                Object value = convert(so.getProperty(i), f.getType());
                if (value != null) {
                    f.set(obj, value);
                }
            }
            return obj;
        } catch (Exception e) {
            MyLogger.showLogWithLineNum(5, "toObject " + clazz.getSimpleName() + ": " + e);
            return null;
        }
    }

    /**
     * Every property of the reply SoapObject (a list element such as ArrayOfDesk) as one clazz
     * object. null and an empty element give an empty list.
     */
    public static <T> ArrayList<T> toObjectList(Object soap, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<T>();
        if (!(soap instanceof SoapObject)) {
            return list;
        }
        SoapObject so = (SoapObject) soap;
        for (int i = 0; i < so.getPropertyCount(); i++) {
            Object item = so.getProperty(i);
            // Elements go through toObject only for entity classes, and simple types such as
            // String or Integer go through convert; items that convert to null are dropped, so the
            // list can be shorter than the property count.
            Object value = item instanceof SoapObject && !isSimple(clazz) ? toObject(item, clazz) : convert(item, clazz);
            if (value != null) {
                list.add(clazz.cast(value));
            }
        }
        return list;
    }

    /**
     * The properties of the reply SoapObject as they are (e.g. the typed parts of a composite
     * reply, told apart by getName()); anything else gives an empty list.
     */
    public static ArrayList<Object> toObjectList(Object soap) {
        ArrayList<Object> list = new ArrayList<Object>();
        if (soap instanceof SoapObject) {
            SoapObject so = (SoapObject) soap;
            for (int i = 0; i < so.getPropertyCount(); i++) {
                list.add(so.getProperty(i));
            }
        }
        return list;
    }

    /**
     * toObjectList as an array.
     */
    public static Object[] toObjects(Object soap, Class<?> clazz) {
        return toObjectList(soap, clazz).toArray();
    }

    private static Field findField(Class<?> clazz, String name) {
        if (name == null) {
            return null;
        }
        Field match = null;
        for (Field f : clazz.getFields()) {
            // getFields also returns inherited public fields; static and final ones are never
            // chosen.
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
                continue;
            }
            if (f.getName().equals(name)) {
                return f;
            }
            // An exact name wins even after an earlier case-insensitive match: with fields uid
            // then UID, property UID picks UID, while property Uid picks uid.
            if (match == null && f.getName().equalsIgnoreCase(name)) {
                match = f;
            }
        }
        return match;
    }

    private static boolean isSimple(Class<?> type) {
        // Number also covers BigDecimal, so a nested SoapObject is never reflected into a numeric
        // field.
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Date.class || type == Character.class;
    }

    /**
     * A property value as type; null when it is empty ("anyType{}") or cannot be read as type
     * (a String field takes "" for an empty element).
     */
    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (value instanceof SoapObject) {
            SoapObject so = (SoapObject) value;
            // Either test marks the element as empty; String fields get "", so an empty text
            // element clears them, while other types keep their default.
            if (so.getPropertyCount() == 0 || EMPTY.equals(so.toString())) {
                return type == String.class ? "" : null;
            }
            if (type == String.class || type == Object.class) {
                return so.toString();
            }
            // A nested element gives simple types only null, and gives entity types a recursive
            // toObject result.
            return isSimple(type) ? null : toObject(so, type);
        }
        // s is trimmed for parsing, but String and Object fields receive the untrimmed text.
        String s = value.toString().trim();
        try {
            if (type == String.class || type == Object.class) {
                return value.toString();
            } else if (type == int.class || type == Integer.class) {
                // Decimal text is truncated toward zero, so "12.9" gives 12 and "-1.5" gives -1;
                // empty or non-numeric text throws and ends as null.
                return s.contains(".") ? (int) Double.parseDouble(s) : Integer.parseInt(s);
            } else if (type == long.class || type == Long.class) {
                return s.contains(".") ? (long) Double.parseDouble(s) : Long.parseLong(s);
            } else if (type == double.class || type == Double.class) {
                return Double.parseDouble(s);
            } else if (type == float.class || type == Float.class) {
                return Float.parseFloat(s);
            } else if (type == short.class || type == Short.class) {
                return Short.parseShort(s);
            } else if (type == byte.class || type == Byte.class) {
                return Byte.parseByte(s);
            } else if (type == boolean.class || type == Boolean.class) {
                // ksoap2's stringToBoolean does not throw, so any text yields a Boolean rather
                // than null.
                return SoapEnvelope.stringToBoolean(s);
            } else if (type == BigDecimal.class) {
                return new BigDecimal(s);
            } else if (type == Date.class) {
                return CommonTool.parseDate(s);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        // Types not handled above give null, which leaves the field at its default.
        return null;
    }
}
