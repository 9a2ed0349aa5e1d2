/*
 * Callback interface with one no-argument method, OtherEventNotification, returning nothing.
 */
package com.pellatra.interfaces;

public interface OtherEvent_Listeners {
    void OtherEventNotification();
}
