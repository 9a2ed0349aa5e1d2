/*
 * A Runnable whose run body is empty, so running it returns immediately.
 */
package com.pellatra.signalr;

public class ConnectThead implements Runnable {
    private static final String TAG = "ConnectThead";

    @Override
    public void run() {
    }


}
