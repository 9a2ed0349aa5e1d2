/*
 * Single no-argument callback; the notification carries no data.
 */
package com.pellatra.request;

/**
 * 内部事件通知
 */

public interface OtherEvent_Listeners {
    void OtherEventNotification();
}
