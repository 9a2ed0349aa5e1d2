/*
 * An immutable pair of a reply's text and the trade code it belongs to; both are fixed at
 * construction and nothing checks them for null.
 */
package com.pellatra.netorderserver;

/**
 * A reply that came back through the net-order relay: its content and the tradeCode of the send it
 * answers.
 */
public class SignalREvent {
    private final String content;
    private final String tradeCode;

    public SignalREvent(String content, String tradeCode) {
        this.content = content;
        this.tradeCode = tradeCode;
    }

    public String getContent() {
        return content;
    }

    public String getTradeCode() {
        return tradeCode;
    }
}
