/*
 * Waits for a MIFARE card on the reader and reports data read from one block as an EventBus
 * CheckCardEvent. checkCard starts detection through BaseApplication.mReadCardOptV2, which the pay
 * SDK connection sets in CheckPayConnect. When a contactless card is found, the callback
 * authenticates with key A and reads three consecutive blocks; only the third block's result is
 * posted. A failed authentication or a reader error calls checkCard again, so detection restarts
 * after each failure.
 */
package com.pellatra.task;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.pellatra.base.BaseApplication;
import com.pellatra.events.CheckCardEvent;
import com.pellatra.utils.ByteUtil;
import com.orhanobut.logger.Logger;
import com.sunmi.pay.hardware.aidl.AidlConstants;
import com.sunmi.pay.hardware.aidlv2.readcard.CheckCardCallbackV2;
import com.sunmi.pay.hardware.aidlv2.readcard.ReadCardOptV2;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class CheckP2Card {

    private Context context;
    private ReadCardOptV2 mReadCardOptV2;

    /**
     * KEYA is passed as the key-type argument of mifareAuth. MBLOCK * 4 = 12 is the first block
     * used, so reads cover blocks 12, 13 and 14.
     */
    private static int KEYA = 0;
    private static int MBLOCK = 3;
    /**
     * Hex text of a six-byte key: 12 hex characters become 6 bytes through ByteUtil.hexStr2Bytes
     * before authentication.
     */
    private static String PASSWARD = "FFFFFFFFFFFF";

    private String groupid;
    private String storeid;
    private String cardid;


    public CheckP2Card(Context context) {
        this.context =  context;
    }

    /**
     * Copies the reader from BaseApplication on each call, so a reader connected after
     * construction is picked up. If the pay SDK has not connected yet, the exception is caught and
     * printed, and no detection runs.
     */
    public void checkCard() {
        try {
            mReadCardOptV2 = BaseApplication.mReadCardOptV2;
            int cardType = AidlConstants.CardType.MIFARE.getValue();
            mReadCardOptV2.checkCard(cardType, mCheckCardCallback, 60);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the reader saved by the last checkCard; before any checkCard the field is null, and the
     * exception is only printed.
     */
    public void cancelCheckCard() {
        try {
            mReadCardOptV2.cancelCheckCard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //检卡回调
    private CheckCardCallbackV2 mCheckCardCallback = new CheckCardCallbackV2.Stub() {
        // Does nothing, so a magnetic card produces no event.
        @Override
        public void findMagCard(Bundle info) throws RemoteException {
        }

        @Override
        public void findICCard(String atr) throws RemoteException {
            Logger.w("findICCard:" + atr);
        }

        // Starts the block reads at once with the fixed key inside the callback; the uuid is only
        // logged.
        @Override
        public void findRFCard(String uuid) throws RemoteException {
            Logger.w("findRFCard:" + uuid);
            readAllSector(KEYA, ByteUtil.hexStr2Bytes(PASSWARD) );
        }

        // Restarts detection before logging, so any reader error leads to a new wait. No event is
        // posted for the error.
        @Override
        public void onError(int code, String message) throws RemoteException {
            checkCard();
            message = "onError:" + message + " -- " + code;

            Logger.e("findRFCard:" + message);
        }
    };


    /**
     * Returns true only when mifareAuth returns 0, and a RemoteException leaves ret at -1. Any
     * failure also restarts card detection before returning false, so callers get a new attempt
     * without retrying themselves.
     */
    private boolean m1Auth(int keyA, int keysection, byte[] key) {
        int ret = -1;
        try {
            ret =  mReadCardOptV2.mifareAuth(keyA, keysection, key);
            Logger.w("m1Auth result:" +  ret);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (ret == 0) {
            return true;
        }

        checkCard();
        return false;
    }

    /**
     * Returns the reader's code, or -123 when the remote call throws.
     */
    private  int m1WriteBlock(int blockIndex,byte[] writeData) {
        int result  = -123;
        try {
            result = mReadCardOptV2.mifareWriteBlock(blockIndex, writeData);
            Logger.w("m1WriteBlock result:" + result);
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The returned value is used by readAllSector as the number of bytes placed in readData, or
     * -123 when the remote call throws.
     */
    private int m1ReadBlock(int blockIndex,byte[] readData){
        int result = -123;
        try {
            result = mReadCardOptV2.mifareReadBlock(blockIndex, readData);
            Logger.w("m1ReadBlock result:" + result);
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Authenticates once at block 12, then reads blocks 12, 13 and 14 into one reused 128-byte
     * buffer. If authentication fails, nothing is posted.
     */
    private void readAllSector(int keyA, byte[] key) {
        byte[]  outData = new byte[128];
        int readResult = -123;
        boolean boo = m1Auth(keyA, MBLOCK * 4, key);
        if (boo) {

            readResult = m1ReadBlock(MBLOCK * 4, outData);
            // A result of 16 logs the first 16 bytes of outData; a result of -1 or 17 logs a
            // failure instead.
            if (readResult < 0 || readResult > 16) {
                Logger.e("读卡失败");
            } else {
                // 读卡成功
                Logger.w("read outData:" + ByteUtil.ByteToString(Arrays.copyOf(outData, readResult)));
            }

            readResult = m1ReadBlock(MBLOCK * 4 + 1, outData);
            if (readResult < 0 || readResult > 16) {
                Logger.e("读卡失败");

            } else {
                // 读卡成功
                Logger.w("read outData:" + ByteUtil.ByteToString(Arrays.copyOf(outData, readResult)));
            }

            // Only this block decides the event. On failure, CARD_FAIL is posted with a message.
            // On success, the bytes turned into text by ByteUtil.ByteToString are posted with
            // CARD_SUCCESS.
            readResult = m1ReadBlock(MBLOCK * 4 + 2, outData);
            if (readResult < 0 || readResult > 16) {
                EventBus.getDefault().post(new CheckCardEvent("读卡失败", BaseApplication.CARD_FAIL));
                Logger.e("读卡失败");

            } else {
                // 读卡成功
                String rcardid= ByteUtil.ByteToString(Arrays.copyOf(outData, readResult));
                Logger.w("read outData:" + rcardid);
                EventBus.getDefault().post(new CheckCardEvent(rcardid, BaseApplication.CARD_SUCCESS));
            }
        }
    }

    private void writeAllSector(int keyA, byte[] key) {
        int groupResult = -1;
        int storeResult = -1;
        int result = -1;
        boolean boo = m1Auth(keyA, MBLOCK * 4, key);
        if (boo) {

            String groupid16 = ByteUtil.Str2HexStr(groupid);
            Logger.w("m1Auth groupid:" + groupid);
            Logger.w("m1Auth groupid:" + groupid16);
            if (groupid16 == null || TextUtils.isEmpty(groupid16)) {
                groupResult =  -1;
            } else{
                byte[]  byteBlock = ByteUtil.HexStringToByte(groupid16);
                groupResult = m1WriteBlock(MBLOCK * 4, byteBlock);
                if (groupResult != 0) {
                    groupResult = -1;
                }else
                {
                    groupResult = 0;
                }
            }

            String storeid16 = ByteUtil.Str2HexStr(storeid);
            Logger.w("m1Auth cardid:" + storeid);
            Logger.w("m1Auth cardid:" + storeid16);
            if (storeid16 == null  || TextUtils.isEmpty(storeid16)) {
                storeResult = -1;
            } else{
                byte[]  byteBlock = ByteUtil.HexStringToByte(storeid16);
                storeResult = m1WriteBlock(MBLOCK * 4 + 1, byteBlock);
                if (storeResult != 0) {
                    storeResult = -1;
                }else
                {
                    storeResult = 0;
                }
            }


            String cardid16 = ByteUtil.Str2HexStr(cardid);
            Logger.w("m1Auth cardid:" + cardid);
            Logger.w("m1Auth cardid:" + cardid16);
            if (cardid16 == null || TextUtils.isEmpty(cardid16)) {
                result = -1;
            } else{
                byte[]  byteBlock = ByteUtil.HexStringToByte(cardid16);
                result = m1WriteBlock(MBLOCK * 4 + 2, byteBlock);
                if (result != 0) {
                    result = -1;

                }else
                {
                    result = 0;
                }
            }
        }

        if (groupResult == 0 && storeResult == 0 && result == 0) {
            EventBus.getDefault().post(new CheckCardEvent("发卡成功", BaseApplication.CARD_SUCCESS));

        }else
        {
            EventBus.getDefault().post(new CheckCardEvent("发卡失败", 300));
        }
    }
}
