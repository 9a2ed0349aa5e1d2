/*
 * Bundles an integer result code, a message and a Gson `JsonObject` payload. Its single
 * constructor requires all three values.
 */
package com.pellatra.couponverify.bean;

import com.google.gson.JsonObject;

public class HandleResult {

    /**
     * The capitalized field names `ResultCode` and `Message` are the names a field-based mapper
     * like Gson would write as keys.
     */
    public int ResultCode;
    public String Message;
    public JsonObject data;

    /**
     * No no-argument constructor exists, so any tool that needs one cannot create this class.
     */
    public HandleResult(int resultcode, String message, JsonObject data) {
        ResultCode = resultcode;
        Message = message;
        this.data = data;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Wraps the JSON payload's text in single quotes, so a null payload shows as 'null'.
        return "HandleResult{" +
                "ResultCode=" + ResultCode +
                ", Message='" + Message + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
