/*
 * Plain stand-in for the KingTop POS printer AIDL interface (com.kp.ktsdkservice, the vendor's
 * service app on its own terminals; not rebuilt here). Stub.asInterface gives the local object when
 * the binder is one; a binder from another process has no proxy here, so its calls throw
 * RemoteException (no such printer). Only the members the app calls.
 */
package com.kp.ktsdkservice.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface AidlPrinter extends IInterface {

    int getPrinterState() throws RemoteException;

    void printText(List<PrintItemObj> items, AidlPrinterListener listener) throws RemoteException;

    /**
     * Unlike an aidl-generated Stub, this one does not override onTransact, so a call sent to it
     * from another process never reaches getPrinterState or printText.
     */
    abstract class Stub extends Binder implements AidlPrinter {

        private static final String DESCRIPTOR = "com.kp.ktsdkservice.printer.AidlPrinter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static AidlPrinter asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AidlPrinter) {
                return (AidlPrinter) local;
            }
            return new AidlPrinter() {
                @Override
                public int getPrinterState() throws RemoteException {
                    throw new RemoteException("KingTop printer not present");
                }

                @Override
                public void printText(List<PrintItemObj> items, AidlPrinterListener listener) throws RemoteException {
                    throw new RemoteException("KingTop printer not present");
                }

                @Override
                public IBinder asBinder() {
                    return obj;
                }
            };
        }
    }
}
