/*
 * Base for receipt builders, producing the line-command text that subclasses concatenate. Each
 * line is "align=..&size=..&text=..\r\n". Bracketed markers cut the page, open the cash drawer and
 * place a picture. Width helpers measure text in GBK bytes scaled by a font multiplier and pad it
 * with spaces. getDanJu maps a mode number to one of three member-card receipt builders. printer
 * holds optional printer JSON whose Name is read by getPrinterName.
 */
package com.pellatra.print.DanJu;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DanJu {

    public JSONObject printer;

    /**
     * Returns null for any mode other than 4, 5 or 6, so callers must check the result.
     */
    public static DanJu getDanJu(int mode) {
        DanJu danJu = null;
        switch (mode) {
            case 4:// 会员消费单据
                danJu = new CardPayDanJu();
                break;
            case 5:// 会员充值单据
                danJu = new CardChongZhiDanJu();
                break;
            case 6:// 会员发卡
                danJu = new CardFakaDanJu();
                break;
        }
        return danJu;
    }

    /**
     * Maps size codes to width multipliers: 2 or 3 gives 2, 5 or 6 gives 3, 8 or 9 gives 4, 11 or
     * 12 gives 5, and any other value, including 0, gives 1.
     */
    protected int getFontTimes(int fontSize) {
        int times = 1;
        switch (fontSize) {
            case 5:
            case 6:
                times = 3;
                break;
            case 8:
            case 9:
                times = 4;
                break;
            case 2:
            case 3:
                times = 2;
                break;
            case 11:
            case 12:
                times = 5;
                break;
        }
        return times;
    }

    protected int getStrLength(String str) {
        return getStrLength(str, 0);
    }

    /**
     * Measures in GBK bytes, so each Chinese character counts 2 and each ASCII character 1. For
     * example, "卡号A" at size 2 gives 5 bytes × 2 = 10.
     */
    protected int getStrLength(String str, int fontSize) {
        int byteCount = 0;
        try {
            byteCount = str.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return byteCount * getFontTimes(fontSize);
    }

    public static String getPrintLine(String text) {
        return String.format((text + "\r\n"));
    }

    public static String getPrintLine(String text, int align, int fontSize) {
        return String.format("align=%d&size=%d&text=%s\r\n", align, fontSize, text);
    }

    protected String printBlank() {
        return "align=0&size=0&text= \r\n";
    }

    protected String printSeparatedLine() {
        return getPrintLine("- - - - - - - - - - - - - - - - ", 0, 0);
    }

    protected String printCutPage() {
        return "[cutpage]\r\n";
    }

    public String printQianXiang() {
        return "[openqianxiang]\r\n";
    }

    protected String printPic(String imageName, int align) {
        return "[pic]align=" + align + "&name=" + imageName + "\r\n";
    }

    /**
     * Returns an empty string when printer is null or has no Name entry; a missing Name is caught
     * and printed as a stack trace.
     */
    public String getPrinterName() {
        String name = "";
        try {
            if (printer != null) {
                name = printer.getString("Name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }

    protected String fixStringLength(String content, int width) {
        return fixStringLength(content, width, 0);
    }

    /**
     * Appends spaces until the scaled width is reached. For example, "ab" at size 0 in width 10
     * gets 8 spaces; at size 2, (10 − 4) / 2 gives 3. Text already wider is returned unchanged,
     * not truncated.
     */
    protected String fixStringLength(String content, int width, int fontSize) {
        int leftLen = (width - getStrLength(content, fontSize)) / getFontTimes(fontSize);
        if (leftLen > 0) {
            for (int i = 0; i < leftLen; i++) {
                content += " ";
            }
        }
        return content;
    }

    /**
     * Same count as fixStringLength, but the spaces are prepended, which right-aligns the text
     * within the width.
     */
    protected String fixLeftStringLength(String content, int width, int fontSize) {
        int leftLen = (width - getStrLength(content, fontSize)) / getFontTimes(fontSize);
        if (leftLen > 0) {
            for (int i = 0; i < leftLen; i++) {
                content = " " + content;
            }
        }
        return content;
    }

}
