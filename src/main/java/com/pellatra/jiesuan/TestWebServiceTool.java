/*
 * Forwards to WebServiceTool, except that each callWebservice builds a new MyAndroidHttpTransport
 * for the given url and hands it to callWithTransport along with the method name, keys and values.
 */
package com.pellatra.jiesuan;

import com.pellatra.lib.WebServiceTool;

/**
 * WebServiceTool's calls made through this package's MyAndroidHttpTransport (the settlement
 * screens' transport and timeout).
 */
public class TestWebServiceTool {

    public static void init() {
        WebServiceTool.init();
    }

    public static Object callWebservice(String url, String methodName, String[] keys, Object... values) {
        return WebServiceTool.callWithTransport(new MyAndroidHttpTransport(url), methodName, keys, values);
    }

    public static <T> T toObject(Object soap, Class<T> clazz) {
        return WebServiceTool.toObject(soap, clazz);
    }
}
