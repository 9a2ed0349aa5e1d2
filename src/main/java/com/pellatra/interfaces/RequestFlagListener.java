/*
 * Callback whose backResult receives a string together with an int requestFlag.
 */
package com.pellatra.interfaces;

public interface RequestFlagListener {
    void backResult(String s, int requestFlag);
}
