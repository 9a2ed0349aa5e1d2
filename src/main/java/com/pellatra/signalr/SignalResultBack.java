/*
 * Callback receiving a pay result as a JSON string with its pay type.
 */
package com.pellatra.signalr;

public interface SignalResultBack{
    void resultBack(String resultJson, int PayType);
}
