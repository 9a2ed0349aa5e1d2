/*
 * Empty callback hooks; a subclass overrides only those it needs.
 */
package com.pellatra.lib;

public class CallBack {
    public void invoke() {
    }

    public void invoke(Object obj) {
    }

    public void invoke(Object... obj) {
    }

    public void cancel() {
    }

}
