/*
 * Holds one print job: its identifier, the content to send, when it was added and last printed,
 * and an error flag. Both constructors stamp AddTime with the current time.
 */
package com.pellatra.print;

import com.pellatra.lib.Tools;

import java.util.Date;

/**
 * 网络打印机中打印数据结构
 *
 */
public class PrintDataStruct {
    /// 打印唯一标识
    public String UID;
    /// 打印时间
    public Date LastPrintTime;
    /// 添加时间
    public Date AddTime;
    public int errorCount;

    public boolean isPrintError = false;
    /// 打印内容
    public String PrintContent;
    public PrintDataStruct(String printName, String content) {
        UID = Tools.getGuid();
        PrintContent = content;
        AddTime = new Date();
    }
    public PrintDataStruct(String uid, String printName, String content) {
        UID = uid;
        PrintContent = content;
        AddTime = new Date();
    }

    boolean isPrinterError = false;

    public boolean getPrintError() {
        return isPrinterError;
    }

    /**
     * Each call with true increments errorCount, so failures build up across retries; false clears
     * the flag but keeps the count.
     */
    public void setPrintError(boolean isError) {
        isPrinterError = isError;
        if (isPrinterError)
            this.errorCount++;
    }
}
