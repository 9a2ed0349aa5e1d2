/*
 * Carries a boolean result and three strings, errorInfo, value and childCallback, each with a
 * getter and setter, and prints all four in toString.
 */
package com.pellatra.model;

public class YjModel {


    /**
     * result defaults to false, so an instance whose result was never set reads as false; the
     * string fields default to null, and nothing here ties them to result.
     */
    private boolean result;
    private String errorInfo;
    private String value;
    private String childCallback;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getChildCallback() {
        return childCallback;
    }

    public void setChildCallback(String childCallback) {
        this.childCallback = childCallback;
    }


    @Override
    public String toString() {
        return "YjModel{" +
                "result=" + result +
                ", errorInfo='" + errorInfo + '\'' +
                ", value='" + value + '\'' +
                ", childCallback='" + childCallback + '\'' +
                '}';
    }
}
