/*
 * Holds the four values of an outgoing message in package-private fields that only the constructor
 * sets.
 */
package com.pellatra.signalr;

public class SendContent {
    String tradeCode;
    int storeID;
    String type;
    String content;

    public SendContent(String tradeCode, int storeID, String type, String content) {
        this.tradeCode = tradeCode;
        this.storeID = storeID;
        this.type = type;
        this.content = content;
    }
}
