/*
 * Reads MIFARE Classic NFC tags through Android foreground dispatch. When NFC is present and
 * switched on, the constructor builds the PendingIntent that re-delivers a scanned tag to the same
 * activity, along with the intent filters and tech list; enable() and disable() turn foreground
 * dispatch on and off with these. An incoming intent goes to dispatchEvent(), which stores it and
 * notifies the listener. The listener is expected to call beginRead(), then readData() per block,
 * then endRead(); these share the stored intent and the connected MifareClassic handle.
 */
package com.pellatra.lib;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;

import java.io.IOException;

/**
 * NFC相关工具
 */

public class NfcTool {
    Activity activity;

    /**
     * 构造函数，同时检查NFC模块
     *
     * @param activity 使用NFC的界面
     */
    public NfcTool(Activity activity) {
        this.activity = activity;
        // The lookup yields null on devices without NFC, and the catch covers any exception it
        // throws. In either case the pending intent, filters and tech list stay null.
        try {
            nfcAdapter =  NfcAdapter.getDefaultAdapter(activity);
        }catch (Exception e) {
            System.out.println("设备不支持NFC！");
            return;
        }
        if (nfcAdapter == null) {
            System.out.println("设备不支持NFC！");
        }else {
            System.out.println("设备支持NFC！");
            if (!nfcAdapter.isEnabled()) {
                System.out.println("请在系统设置中先启用NFC功能！");
            }else {
                System.out.println("已经启用NFC功能！");
                // FLAG_ACTIVITY_SINGLE_TOP makes a tag scan reach the running activity instead of
                // starting a new copy of it.
                pendingIntent = PendingIntent.getActivity(this.activity, 0, new Intent(this.activity,
                        this.activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

                IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
                IntentFilter tag = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
                IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);

                tech.addCategory(Intent.CATEGORY_DEFAULT);
                tag.addCategory(Intent.CATEGORY_DEFAULT);
                ndef.addCategory(Intent.CATEGORY_DEFAULT);

                try {
                    // Only the TAG_DISCOVERED filter gets a wildcard MIME type, and any exception
                    // from adding it is ignored.
                    tag.addDataType("*/*");
                } catch (IntentFilter.MalformedMimeTypeException e) {
                }
                intentFiltersArray = new IntentFilter[]{tech, tag, ndef};
                // There is one inner list, so a tech-discovered tag matches only if it supports
                // all three listed technologies.
                techListsArray = new String[][]{new String[]{NfcA.class.getName(), MifareClassic.class.getName(), NdefFormatable.class.getName()}};
            }
        }
    }

    //-------------NFC管理-------------

    /**
     * NFC适配器
     */
    NfcAdapter nfcAdapter;
    IntentFilter[] intentFiltersArray;
    String[][] techListsArray;
    PendingIntent pendingIntent;
    /**
     * 标签被读取，以此Intent传递过来
     */
    Intent intent;
    Tag tagFromIntent;
    MifareClassic mfc;

    /**
     * 读码完成回调
     */
    OnTagReadListener listener;

    /**
     * 设置标签读取事件
     *
     * @param listener 监听器实现
     */
    public void setOnTagReadListener(OnTagReadListener listener) {
        this.listener = listener;
    }

    /**
     * 启用前台分发（NFC可用时）
     */
    public void enable() {
        System.out.println("NFC ForegroundDispatch is enabled");
        // Checked again at call time, so nothing happens when the device has no adapter or NFC is
        // switched off.
        if (nfcAdapter != null && nfcAdapter.isEnabled())
            nfcAdapter.enableForegroundDispatch(activity, pendingIntent,
                    intentFiltersArray, techListsArray);
}

    /**
     * 停用前台分发（NFC可用时）
     */
    public void disable() {
        System.out.println("NFC ForegroundDispatch is disabled");
        if (nfcAdapter != null && nfcAdapter.isEnabled())
            nfcAdapter.disableForegroundDispatch(activity);
    }

    /**
     * 分发事件
     *
     * @param intent 标签Intent
     */
    public void dispatchEvent(Intent intent) {
        // Intents with any other action, or intents arriving before a listener is set, are dropped
        // and leave the stored intent unchanged.
        if (listener != null && (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())
                || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction()))) {
            this.intent = intent;

            listener.OnTagRead(intent);
        }
    }

    /**
     * 开始读取
     */
    public boolean beginRead() {
        // Precondition: dispatchEvent() must already have stored an intent. The MifareClassic
        // handle built here is the one that readData() and endRead() use. A false result means the
        // connect failed.
        tagFromIntent = intent
                .getParcelableExtra(NfcAdapter.EXTRA_TAG);
        mfc = MifareClassic.get(tagFromIntent);
        try {
            mfc.connect();
            return true;
        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        }
    }

    /**
     * 结束读取
     */
    public void endRead() {
        try {
            mfc.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取数据块
     *
     * @param sector 扇区
     * @param block  扇区内的块序号
     * @return 数据
     */
    public byte[] readData(int sector, int block) {
        byte[] data = new byte[16];
        // Out-of-range sectors, failed key A authentication and read errors all return the same
        // untouched 16-byte array created above.
        if (sector > mfc.getSectorCount() - 1) return data;
        try {
            boolean isOpen = mfc.authenticateSectorWithKeyA(sector,
                    MifareClassic.KEY_DEFAULT);
            if (isOpen) {
                // block is an offset within the sector. On a card with four blocks per sector,
                // sector 2 starts at block 8, so block 1 reads absolute block 9.
                int bindex = mfc.sectorToBlock(sector);
                byte[] receive = mfc
                        .readBlock(bindex + block);
                data = receive;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 测试读取
     */
    public void testTag() {
        // A debug dump that uses its own MifareClassic handle. It prints the tag's technologies,
        // type, sector and block counts and size, then prints in hex every block of each sector
        // that opens with the default key A.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        for (String dd : tag.getTechList()) {
            System.out.println(dd);
        }

        // 卡片信息
        String descString = "";

        MifareClassic mfc = MifareClassic.get(tag);

        try {
            mfc.connect();
            int type = mfc.getType();// 获取TAG的类型
            int sectorCount = mfc.getSectorCount();// 获取TAG中包含的扇区数
            String typeS = "";
            switch (type) {
                case MifareClassic.TYPE_CLASSIC:
                    typeS = "TYPE_CLASSIC";
                    break;
                case MifareClassic.TYPE_PLUS:
                    typeS = "TYPE_PLUS";
                    break;
                case MifareClassic.TYPE_PRO:
                    typeS = "TYPE_PRO";
                    break;
                case MifareClassic.TYPE_UNKNOWN:
                    typeS = "TYPE_UNKNOWN";
                    break;
            }
            descString += ("卡片类型：" + typeS + "\n共" + sectorCount + "个扇区\n共"
                    + mfc.getBlockCount() + "个块\n存储空间: " + mfc.getSize() + "B\n");
            for (int j = 0; j < sectorCount; j++) {
                // Authenticate a sector with key A.
                boolean isOpen = mfc.authenticateSectorWithKeyA(j,
                        MifareClassic.KEY_DEFAULT);
                int bCount;
                int bIndex;
                if (isOpen) {
                    descString += ("Sector " + j + ":验证成功\n");
                    // 读取扇区中的块
                    bCount = mfc.getBlockCountInSector(j);
                    bIndex = mfc.sectorToBlock(j);
                    for (int i = 0; i < bCount; i++) {
                        byte[] data = mfc.readBlock(bIndex);
                        descString += ("Block " + bIndex + " : "
                                + bytesToHexString(data) + "\n");
                        bIndex++;
                    }
                } else {
                    descString += ("Sector " + j + ":验证失败\n");
                }

            }
            System.out.println(descString);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 拼接16进制格式
     *
     * @param src src
     * @return result
     */
    public String bytesToHexString(byte[] src) {
        // The output has a single "0x" prefix followed by two lowercase hex digits per byte; for
        // example, {0x1A, (byte)0xF0} gives "0x1af0". Null or empty input returns null.
        StringBuilder stringBuilder = new StringBuilder("0x");
        if (src == null || src.length <= 0) {
            return null;
        }
        char[] buffer = new char[2];
        for (int i = 0; i < src.length; i++) {
            // Each byte is sign-extended to an int before the shift, so masking with 0x0F after
            // the unsigned shift is what keeps only the high nibble.
            buffer[0] = Character.forDigit((src[i] >>> 4) & 0x0F, 16);
            buffer[1] = Character.forDigit(src[i] & 0x0F, 16);
            stringBuilder.append(buffer);
        }
        return stringBuilder.toString();
    }

    /**
     * bytes转int
     *
     * @param bytes 字节
     * @return 结果
     */
    public int bytes2int(byte[] bytes) {
        return CommonTool.bytes2int(bytes);
    }

    // 标签读取回调
    public interface OnTagReadListener {
        void OnTagRead(Intent intent);
    }

    /**
     * 开启NFC功能（当前直接返回true）
     *
     * @param context 上下文
     * @param enabled 是否开启
     * @return 始终为true
     */
    public static boolean changeNfcEnabled(Context context, boolean enabled) {
       return  true;
    }
}
