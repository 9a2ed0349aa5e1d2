/*
 * A mutable holder with the same tradeCode, storeID, type and content as SendContent, plus
 * clientConnectionID, and a getter and setter for each.
 */
package com.pellatra.signalr;

public class SendResult {
    private String content;
    /**
     * Stays 0 until it is set.
     */
    private int storeID;
    private String tradeCode;
    private String type;
    /**
     * Has no counterpart in SendContent and stays null unless it is set.
     */
    private String clientConnectionID;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClientConnectionID() {
        return clientConnectionID;
    }

    public void setClientConnectionID(String clientConnectionID) {
        this.clientConnectionID = clientConnectionID;
    }
}
