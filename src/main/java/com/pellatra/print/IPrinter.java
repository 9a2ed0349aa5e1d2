package com.pellatra.print;

import android.graphics.Bitmap;

import com.pellatra.print.PrinterStatus.E_PRINT_STATE;

/**
 * Operations printNow and the tag handlers rely on. Alignment codes are 0 left, 1 center, 2 right.
 */
public interface IPrinter {
    /**
     * 重置打印机
     */
    void reset();

    /**
     * 获取打印机状态
     *
     * @return 打印机状态，对应E_PRINT_STATE
     */
    E_PRINT_STATE GetPrintState();

    /**
     * 打印文本
     *
     * @param content  打印内容
     * @param align    对齐方式:0:左对齐，1:中对齐，2:右对齐
     * @param fontSize 字体大小
     * @param isDouble :是否双倍大小，兼容PM-280
     */
    void printText(String content, int align, int fontSize, int isDouble);

    /**
     * 打印图像
     *
     * @param bitmap 位图对象
     * @param align  对齐方式
     */
    void printBitmap(Bitmap bitmap, int align);

    /**
     * 打印条码
     *
     * @param content   条码数据
     * @param textAlign 0:左对齐，1：中对齐 ，2：右对齐
     */
    void printTiaoMa(String content, int height, int width, int TextPosition,
                     int textAlign, int fontSize);

    /**
     * 走纸并切纸
     *
     * @param line 行数
     */
    void cutPage(int line);

    /**
     * 打印空行
     *
     * @param count 空行数
     */
    void printNewLines(int count);

    /**
     * 打印换行符
     */
    void printEnter();

    /**
     * 是否已经初始化
     */
    boolean isInited();

    /**
     * 打印一空行
     */
    void printBlankLine();

    /**
     * 打开打印机链接
     */
    boolean open();

    /**
     * 关闭打印机链接
     */
    void close();

    /**
     * 打开钱箱
     */
    void openQianXiang();

    /**
     * printNow prints only when open() and then beginPrint() both return true. endPrint is called
     * in its finally block.
     */
    boolean beginPrint();

    void endPrint();
}
