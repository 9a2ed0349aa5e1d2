/*
 * Plain data holder for one outgoing call: an invoke type, a method name and an optional list of
 * string parameters. The server serialises it to JSON with Gson.
 */
package com.pellatra.netorderserver;

import java.util.List;

public class Content {
    private int invokeType;
    private String methodName;
    private List<String> sendParams;

    public Content(int invokeType, String methodName) {
        this.invokeType = invokeType;
        this.methodName = methodName;
    }

    public Content(int invokeType, String methodName,List<String> sendParams) {
        this.invokeType = invokeType;
        this.methodName = methodName;
        this.sendParams = sendParams;
    }


    public int getInvokeType() {
        return invokeType;
    }

    public void setInvokeType(int invokeType) {
        this.invokeType = invokeType;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public List<String> getSendParams() {
        return sendParams;
    }

    /**
     * Despite its name, this setter replaces sendParams. The two-argument constructor leaves that
     * list null.
     */
    public void setStringList(List<String> sendParams) {
        this.sendParams = sendParams;
    }


}
