/*
 * Plain stand-in for the KingTop POS device-service AIDL interface (com.kp.ktsdkservice, the
 * vendor's service app on its own terminals; not rebuilt here). The app binds
 * com.kp.ktsdkservice.service.DeviceService and asks it for the printer binder. Stub.asInterface
 * gives the local object when the binder is one; a binder from another process has no proxy here,
 * so its calls throw RemoteException (no such device service).
 */
package com.kp.ktsdkservice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AidlDeviceService extends IInterface {

    IBinder getPrinter() throws RemoteException;

    /**
     * Unlike an aidl-generated Stub, this one does not override onTransact, so a call sent to it
     * from another process never reaches getPrinter.
     */
    abstract class Stub extends Binder implements AidlDeviceService {

        private static final String DESCRIPTOR = "com.kp.ktsdkservice.service.AidlDeviceService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static AidlDeviceService asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AidlDeviceService) {
                return (AidlDeviceService) local;
            }
            return new AidlDeviceService() {
                @Override
                public IBinder getPrinter() throws RemoteException {
                    throw new RemoteException("KingTop device service not present");
                }

                @Override
                public IBinder asBinder() {
                    return obj;
                }
            };
        }
    }
}
