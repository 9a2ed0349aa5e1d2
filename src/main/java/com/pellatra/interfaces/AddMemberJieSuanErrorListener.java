/*
 * Callback interface whose single error method takes no arguments and returns nothing.
 */
package com.pellatra.interfaces;

public interface AddMemberJieSuanErrorListener {
    void error();
}
