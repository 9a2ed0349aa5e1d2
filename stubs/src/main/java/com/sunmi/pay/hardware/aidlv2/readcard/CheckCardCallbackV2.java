/*
 * Plain stand-in for the CheckCardCallbackV2 AIDL interface of the Sunmi pay SDK
 * (com.sunmi.pay.hardware), told what card the Sunmi terminal's reader found; the device is not
 * rebuilt here.
 */
package com.sunmi.pay.hardware.aidlv2.readcard;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface CheckCardCallbackV2 extends IInterface {

    void findMagCard(Bundle info) throws RemoteException;

    void findICCard(String atr) throws RemoteException;

    void findRFCard(String uuid) throws RemoteException;

    void onError(int code, String message) throws RemoteException;

    /**
     * Unlike a Stub generated from AIDL, this one overrides no onTransact and has no asInterface,
     * so a call that arrives over Binder never reaches the four methods above; they run only when
     * called directly.
     */
    abstract class Stub extends Binder implements CheckCardCallbackV2 {

        public Stub() {
            attachInterface(this, "com.sunmi.pay.hardware.aidlv2.readcard.CheckCardCallbackV2");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
