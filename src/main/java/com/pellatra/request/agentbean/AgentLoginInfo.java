/*
 * Plain value holding the agent account and key; the constructor sets both fields, and the class
 * has no accessors.
 */
package com.pellatra.request.agentbean;

/**
 * Agent account sent as JSON to get a token; the same account and key go in the audio-order form.
 */
public class AgentLoginInfo {
    private String account;
    private String key;

    public AgentLoginInfo(String account, String key) {
        this.account = account;
        this.key = key;
    }
}
