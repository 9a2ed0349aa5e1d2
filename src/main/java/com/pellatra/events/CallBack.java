/*
 * Callback whose invoke and cancel overloads all do nothing unless overridden.
 */
package com.pellatra.events;

public class CallBack {
    public void invoke(){}
    public void invoke(Object obj){}

    public void cancel(){}
    public void cancel(String msg){
    }
    public void invoke(final Object... args) {
    }

}
