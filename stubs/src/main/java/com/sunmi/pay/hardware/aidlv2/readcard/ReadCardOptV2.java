/*
 * Plain stand-in for the ReadCardOptV2 AIDL interface of the Sunmi pay SDK
 * (com.sunmi.pay.hardware), the card reader of Sunmi terminals; the device is not rebuilt here.
 * SunmiPayKernel never connects on this build, so no object of it is ever handed out. Only the
 * members the app calls.
 */
package com.sunmi.pay.hardware.aidlv2.readcard;

import android.os.IInterface;
import android.os.RemoteException;

public interface ReadCardOptV2 extends IInterface {

    void checkCard(int cardType, CheckCardCallbackV2 callback, int timeout) throws RemoteException;

    void cancelCheckCard() throws RemoteException;

    int mifareAuth(int keyType, int block, byte[] key) throws RemoteException;

    int mifareReadBlock(int block, byte[] outData) throws RemoteException;

    int mifareWriteBlock(int block, byte[] data) throws RemoteException;
}
