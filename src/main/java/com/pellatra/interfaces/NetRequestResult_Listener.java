/*
 * Callback pair: result gets a string with an int cmd, error gets a Throwable.
 */
package com.pellatra.interfaces;

public interface NetRequestResult_Listener {
    void result(String s, int cmd);
    void error(Throwable e);
}
