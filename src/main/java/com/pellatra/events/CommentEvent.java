/*
 * An immutable pair set once in the constructor; receivers filter on status, so one event type
 * carries many unrelated notices.
 */
package com.pellatra.events;

/**
 * General EventBus notice: a text and a status code telling what happened (333 settled,
 * 901 dish added, 913 coupon checked, …).
 */
public class CommentEvent {
    private final String msg;
    private final int status;

    public CommentEvent(String msg, int status) {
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
