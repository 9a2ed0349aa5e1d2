/*
 * Plain stand-in for the KingTop POS print-callback AIDL interface (com.kp.ktsdkservice, the
 * vendor's service app on its own terminals; not rebuilt here): the app's Stub is told when a print
 * job ends or fails.
 */
package com.kp.ktsdkservice.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AidlPrinterListener extends IInterface {

    void onError(int error) throws RemoteException;

    void onPrintFinish() throws RemoteException;

    /**
     * Unlike generated Stubs, no onTransact, so remote calls never reach these methods.
     */
    abstract class Stub extends Binder implements AidlPrinterListener {

        public Stub() {
            attachInterface(this, "com.kp.ktsdkservice.printer.AidlPrinterListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
