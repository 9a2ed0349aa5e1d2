/*
 * An immutable pair fixed at construction; receivers should check status before reading msg, since
 * msg holds either a card number or a message text.
 */
package com.pellatra.events;

/**
 * Result of a card read or write: status 300 with the card number or outcome text, 301 on a
 * read failure.
 */
public class CheckCardEvent {
    private final String msg;
    private final int status;

    public CheckCardEvent(String msg, int status) {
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
