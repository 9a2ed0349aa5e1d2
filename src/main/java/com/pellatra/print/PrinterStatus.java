/*
 * Holds a printer's identifier, a normal flag and connection-state names.
 */
package com.pellatra.print;

/**
 * 网络打印机状态
 *
 */
public class PrinterStatus {
    public String printerID;
    public enum E_PRINT_STATE {
        未连接,
        连接异常,
        打印成功
    }

    public boolean isNormal;

}
