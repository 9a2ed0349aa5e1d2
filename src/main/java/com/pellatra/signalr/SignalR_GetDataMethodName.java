/*
 * Holds a method-name string constant; the compiler discards any use of the annotation itself.
 */
package com.pellatra.signalr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SignalR_GetDataMethodName {
    String ADD_QUEUE_TABLE = "AddQueueTable";
}
