/*
 * Holds a response as an int result code, a message and a data string, with plain getters and
 * setters.
 */
package com.pellatra.model;

public class CancelZheKouModel {
    private int ResultCode ;
    private String Message ;
    private String Data;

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

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
