/*
 * Calls the back office's SOAP service and maps the replies onto Product with WebServiceTool:
 * toObject for one record, toObjects and toObjectList for a list. The last test stops the back
 * office to reach the failed-call path and then starts a new one.
 */
package com.pellatra.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.pellatra.AppTestBase;

import org.junit.Test;

/** The SOAP replies of the LAN back office mapped onto the app's entities (the older screens rest on it). */
public class WebServiceToolTest extends AppTestBase {

    private String url() {
        // Service path appended to the back office's base URL.
        return backOffice.url() + "WebSite2/WebService.asmx";
    }

    @Test
    public void replyFieldsFillThePublicFieldsOfTheEntity() {
        Product one = WebServiceTool.toObject(WebServiceTool.callWebservice(url(), "GetProduct", new String[]{"id"}, "12345"), Product.class);
        assertEquals("拍黄瓜", one.Name);
        assertEquals(12345, one.UID);
        assertEquals(12.0, one.Price1, 0);
        Object[] all = WebServiceTool.toObjects(WebServiceTool.callWebservice(url(), "GetProducts", new String[]{"id"}, "12345"), Product.class);
        assertEquals(1, all.length);
        assertEquals("拍黄瓜", ((Product) all[0]).Name);
    }

    @Test
    public void emptyReplyAndFailedCallGiveNothing() {
        // An empty products list makes the reply print as anyType{}, which maps to null for one
        // record and to an empty list for many.
        backOffice.store.seed.add("products", new JsonArray());
        Object empty = WebServiceTool.callWebservice(url(), "GetProducts", new String[]{"id"}, "12345");
        assertEquals("anyType{}", String.valueOf(empty));
        assertNull(WebServiceTool.toObject(empty, Product.class));
        assertTrue(WebServiceTool.toObjectList(empty, Product.class).isEmpty());

        backOffice.stop();
        try {
            assertNull(WebServiceTool.callWebservice(url(), "GetProduct", new String[]{"id"}, "12345"));
        } finally {
            // Replaces the shared backOffice field so the tests after this one still find a
            // running back office.
            backOffice = new backoffice.BackOffice().start();
        }
    }
}
