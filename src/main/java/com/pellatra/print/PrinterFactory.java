/*
 * Chooses the printer from the global CommonUtils.PRINT_TYPE: 0 gives a Bluetooth printer, while 1
 * or any other value gives a network printer.
 */
package com.pellatra.print;

import android.content.Context;

import com.pellatra.utils.CommonUtils;

public class PrinterFactory {
    public static BasePrinter getPrinter(Context context) {
        switch (CommonUtils.PRINT_TYPE) {
            case 0:
                return new BluetoothPrinter(context);
            case 1:
                return new NetPrinter(context);
            default:
                // 默认网络打印机
                return new NetPrinter(context);
        }
    }

    public enum E_PrinterType {
        网络打印机,
        蓝牙打印机
    }
}
