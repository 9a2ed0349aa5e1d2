/*
 * Plain stand-in for D2xxManager of FTDI's D2xx Android driver (com.ftdi.j2xx), which reaches USB
 * serial devices; no such device is attached here, so the device list is empty and openByIndex gives
 * null. Only the members the app calls.
 */
package com.ftdi.j2xx;

import android.content.Context;

import java.io.IOException;

public class D2xxManager {

    public static class D2xxException extends IOException {
        public D2xxException(String message) {
            super(message);
        }
    }

    private static D2xxManager instance;

    private D2xxManager() {
    }

    public static synchronized D2xxManager getInstance(Context context) throws D2xxException {
        if (instance == null) {
            instance = new D2xxManager();
        }
        return instance;
    }

    /**
     * This always answers true and records nothing, whereas FTDI's driver adds the pair to the
     * devices it will list.
     */
    public boolean setVIDPID(int vendorId, int productId) {
        return true;
    }

    public int createDeviceInfoList(Context context) {
        return 0;
    }

    public FT_Device openByIndex(Context context, int index) {
        return null;
    }
}
