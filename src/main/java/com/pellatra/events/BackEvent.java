/*
 * An immutable message carrying one string set at construction; compare getMsg against the codes
 * with equals.
 */
package com.pellatra.events;

/**
 * Result of a payment screen: msg "101" cancelled, "102" paid.
 */
public class BackEvent {
    private final String msg;

    public BackEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
