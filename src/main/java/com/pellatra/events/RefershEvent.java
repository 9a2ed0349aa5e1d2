/*
 * An immutable one-string message; the text is fixed at construction and read through getMsg.
 */
package com.pellatra.events;

/**
 * Asks the WeChat-order list to reload.
 */
public class RefershEvent {
    private final String msg;

    public RefershEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
