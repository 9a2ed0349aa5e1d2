/*
 * An immutable message whose msg and status are fixed at construction; msg carries the server
 * reply as a plain String, which receivers decode themselves.
 */
package com.pellatra.events;

/**
 * Serving-marks of an order changed (status 1001), with the server's reply.
 */
public class HuaDanEvent {
    private final String msg;
    private final int status;

    public HuaDanEvent(String msg, int status) {
        this.msg = msg;
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }
}
