/*
 * Status holder with an int ResultCode and a String Message; isSuccess treats code 0 as success
 * and every other code as failure.
 */
package com.pellatra.model;

public class Result {
    private int ResultCode;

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

    private String Message;


    /**
     * An unset ResultCode is 0, so a freshly built Result reports success.
     */
    public boolean isSuccess() {
        boolean result;
        try {

            result = getResultCode() == 0;
        } catch (Exception e) {

            result = false;
        }
        return result;
    }

}
