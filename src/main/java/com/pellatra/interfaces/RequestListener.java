/*
 * Callback interface whose backResult method receives a single string.
 */
package com.pellatra.interfaces;

public interface RequestListener {
    void backResult(String s);
}
