/*
 * Turns a line-oriented print markup into printer commands and hands them to a subclass's send
 * methods. printForThread starts a background thread that, on one named device build, converts the
 * markup to PrintItemObj items for KingTopPrint, and otherwise calls printNow. printNow opens the
 * printer, reads the text line by line and dispatches cut, cash-drawer, blank, QR and plain text
 * lines to the command helpers. Each helper builds a string in the shared command field from
 * PrinterCMD and passes it to send, so subclasses only decide how bytes reach the device. State
 * changes go through setPrintState, which posts to syncHandler to toast the new state.
 */
package com.pellatra.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.pellatra.base.BaseApplication;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.Tools;
import com.pellatra.print.PrinterFactory.E_PrinterType;
import com.pellatra.print.PrinterStatus.E_PRINT_STATE;
import com.pellatra.utils.CommonUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.kp.ktsdkservice.printer.PrintItemObj;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BasePrinter implements IPrinter {

    protected Context context;
    public String printerID = "";
    public String printerName = "";
    /**
     * 是否初始化
     */
    boolean isInited = false;
    PrinterCMD pcmd = new PrinterCMD();
    /**
     * 打印指令
     */
    public String command = "";
    /**
     * 当前步骤的Bitmap
     */
    public Bitmap bitmap;

    /**
     * 是否打开
     */
    public boolean IFOpen = false;

    /**
     * Read from the "zhizhangtype" preference by the Context constructor; when it is 1, printNow
     * swaps the standard dash separator line for a longer one.
     */
    public int type = 0;//纸张类型

    /**
     * 打印机状态
     */
    private PrinterStatus.E_PRINT_STATE printState = E_PRINT_STATE.未连接;
    /**
     * 打印机类型
     */
    protected PrinterFactory.E_PrinterType printType = PrinterFactory.E_PrinterType.网络打印机;

    public E_PRINT_STATE GetPrintState() {
        return this.printState;
    }

    /**
     * Every state change posts message 1, so syncHandler toasts the state name; when called from
     * the printing thread, the toast runs on the Looper of the thread that created this object.
     */
    public void setPrintState(E_PRINT_STATE pState) {
        this.printState = pState;
        sendMessage(1);
    }

    public BasePrinter() {
    }

    public BasePrinter(Context context) {
        // Defaults to 0 when the preference is absent; the no-argument constructor leaves type at
        // 0 and context null.
        type = Tools.getPreferencesValue("pellatra", "zhizhangtype", 0);
        this.context = context;
    }


    public boolean isInited() {
        return isInited;
    }

    public void reset() {
        // The cmdSetPos output goes through the subclass's send; BluetoothPrinter and NetPrinter
        // both override this method.
        command = pcmd.cmdSetPos();
        send(command);
    }

    /**
     * 打印文本
     * isDouble:是否双倍大小,为了兼容PM-280
     */
    public void printText(String text, int textAlign, int fontSize, int isDouble) {
        // 设置对齐方式
        command = pcmd.cmdTextAlign(textAlign);
        // With isDouble set to 1, two separate size commands are appended instead of cmdFontSize;
        // the alignment command comes first in either case, and everything goes out in one send.
        if (isDouble == 1) {
            command += pcmd.cmdFontSizeBTPM280(fontSize);
            command += pcmd.cmdFontSizeBTPM2801(fontSize);
        } else {
            command += pcmd.cmdFontSize(fontSize);
        }
        // No line feed is added here; printNow follows each plain text line with printNewLines(1).
        command += text;
        Log.w("lxl", "打印内容>>>：" + text);
        send(command);
    }

    /**
     * 打印图像
     *
     * @param bitmap    位图对象
     * @param textAlign 对齐方式
     */
    public void printBitmap(Bitmap bitmap, int textAlign) {
        // 设置对齐方式
        command = pcmd.cmdTextAlign(textAlign);
        // Alignment goes out as its own send, ahead of the image data.
        send(command);

        send(bitmap);
    }

    /**
     * Hooks for subclasses: printNow requires beginPrint to return true after open, and calls
     * endPrint in its finally block.
     */
    @Override
    public boolean beginPrint() {
        return true;
    }

    @Override
    public void endPrint() {

    }

    public void printEnter() {
        command = pcmd.cmdEnter();
        send(command);
    }

    /**
     * 切纸指令：走纸并切纸
     */
    public void cutPage(int line) {
        //走纸
        command = pcmd.cmdPageGO(line);
        // Feed and cut are sent as two separate commands, each ended with cmdEnter.
        command += pcmd.cmdEnter();
        send(command);
        //切纸
        command = pcmd.cmdCutPage();
        command += pcmd.cmdEnter();
        send(command);
    }

    /**
     * 走纸指令
     */
    public void pageGo(int line) {
        //走纸
        command = pcmd.cmdPageGO(line);
        command += pcmd.cmdEnter();
        send(command);
    }

    /**
     * 打印空行
     *
     * @param count 空行数量
     */
    public void printNewLines(int count) {
        // Font size 0 is sent before the feeds; a count of 0 or less sends only this size command.
        command = pcmd.cmdFontSize(0);
        send(command);
        int i = 0;
        while (i < count) {
            command = pcmd.cmdEnter();
            send(command);
            i++;
        }
    }

    public void printBlankLine() {
        printNewLines(1);
    }

    /**
     * Sends the cash-drawer command; printNow triggers it for a "[openqianxiang]" line, matched
     * ignoring case.
     */
    public void openQianXiang() {
        command = "" + pcmd.cmdQianXiang();
        send(command);
    }

    /**
     * 打印条码
     */
    public void printTiaoMa(String content, int tiaoMaHeight, int tiaoMaWith,
                            int weizhi, int textAlign, int fontSize) {
        // Barcode height, width, text position, alignment and font size each go out as separate
        // commands before the print command carrying the content.
        command = pcmd.cmdTiaoMaHeight(tiaoMaHeight);
        send(command);
        command = pcmd.cmdTiaoMaWidth(tiaoMaWith);
        send(command);
        command = pcmd.cmdTiaoMaWeiZi(weizhi);
        send(command);
        command = pcmd.cmdTextAlign(textAlign);
        send(command);
        command = pcmd.cmdFontSize(fontSize);
        send(command);
        command = pcmd.cmdTiaoMaPrint(content);
        send(command);
    }

    /**
     * Subclasses write the command string or image to their connection; every helper in this class
     * ends in one of these.
     */
    public abstract void send(String content);

    public abstract void send(Bitmap mBitmap);


    /**
     * The handler reads neither what nor obj, so both overloads produce the same toast of the
     * current state.
     */
    protected void sendMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        syncHandler.sendMessage(msg);
    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs the printer, and that thread must have one.
     */
    protected Handler syncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Any exception from showing the toast is swallowed.
                Tools.ShowToast(context, "打印机" + printState.name(), false);
            } catch (Exception e) {
            }
        }
    };

    protected void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        syncHandler.sendMessage(msg);
    }

    public void printForThread(final String printContent) {

        // Printing runs off the calling thread; exceptions that escape are only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // On this one device build the markup goes to the KingTop AIDL service instead
                    // of the open/send path of printNow.
                    if (Build.DEVICE.equals("k61v1_32_bsp_L_221_v510_pos")) {
                        Log.v("zzzzzz","待打印内容："+printContent);
                        List<PrintItemObj> printContent1 = resloveContectToKingTop(printContent);
                        KingTopPrint.getInstance().printText(context,printContent1);
                    } else
                        printNow(printContent);
                } catch (Exception w) {
                    w.printStackTrace();
                }
            }
        }).start();
    }

    private List<PrintItemObj> resloveContectToKingTop(String printContent) {
        // Splits on CRLF, LF or CR. Only lines containing both "align=" and "size=" become items
        // and the rest are dropped; for example "align=1&size=2&text=Total" gives CENTER, size 24
        // and the text "Total".
        String[] strs = printContent.split("\r?\n|\r");
        List<PrintItemObj> printItemObjs = new ArrayList<>();

        for (int i = 0; i < strs.length; i++) {
            Log.v("zzzzzz", "每一行内容：" + strs[i]);
            // These defaults stay when a marker value is not 0, 1 or 2 (or 3 for size): centred,
            // size 8.
            PrintItemObj.ALIGN textAlign = PrintItemObj.ALIGN.CENTER;
            String tempPrintContent = strs[i];
            int textSize = 8;
            if (tempPrintContent.contains("align=") && tempPrintContent.contains("size=")) {

                // subBetweenString takes the text between "align=" and "&size", so align must come
                // before size in the line.
                String temp = subBetweenString(tempPrintContent, "align=", "&size");
                if (temp.equals("0")) {
                    textAlign = PrintItemObj.ALIGN.LEFT;
                } else if (temp.equals("1")) {
                    textAlign = PrintItemObj.ALIGN.CENTER;
                } else if (temp.equals("2")) {
                    textAlign = PrintItemObj.ALIGN.RIGHT;
                }
                temp = subBetweenString(tempPrintContent, "size=", "&text");
                if (temp.equals("0")) {
                    textSize = 8;
                } else if (temp.equals("1")) {
                    textSize = 16;
                } else if (temp.equals("2") || temp.equals("3")) {
                    textSize = 24;
                }


                // The part between the first "text=" and any second one is kept, so "&" and "="
                // inside the text survive.
                temp = tempPrintContent.split("text=", -1)[1];
                printItemObjs.add(new PrintItemObj(temp, textSize, false, textAlign, false));
            }
        }
        // A right-aligned item of spaces at size 24 is appended after the parsed lines on every
        // call.
        printItemObjs.add(new PrintItemObj("          ", 24, false, PrintItemObj.ALIGN.RIGHT, false));
        return printItemObjs;
    }

    /**
     * Returns the text after beginString up to the first endString. When either marker is missing
     * it returns a Chinese message string instead of null. Example: ("align=1&size=2", "align=",
     * "&size") finds indexes 0 and 7, takes "align=1" and strips six characters, leaving "1".
     */
    public static String subBetweenString(String textString, String beginString, String endString) {
        int beginIndexInTextString = textString.indexOf(beginString);
        int endIndexInTextString = textString.indexOf(endString);

        if (beginIndexInTextString < 0) {
            return "字符串 :---->" + textString + "<---- 中不存在 " + beginString + ", 无法截取目标字符串";
        } else if (endIndexInTextString < 0) {
            return "字符串 :---->" + textString + "<---- 中不存在 " + endString + ", 无法截取目标字符串";
        }

        String tmpStr = textString.substring(beginIndexInTextString, endIndexInTextString);
        return tmpStr.substring(beginString.length());
    }

    public void printNow(String printContent) {
        Logger.w("printContent:" + printContent);
        // Nothing is sent unless open and beginPrint both succeed; otherwise the state becomes a
        // connection error without reading the content.
        if (open() && beginPrint()) {
            BufferedReader reader = new BufferedReader(new StringReader(printContent));
            String line;
            boolean is_sp = BaseApplication.isSprocomm();
            try {

                line = reader.readLine();
                while (line != null) {

                    System.out.println(line);
                    String dashLine = "align=0&size=0&text=--------------------------------";
                    if (line.equals(dashLine)) {

                    }
                    // With paper type 1 the standard dash separator line is replaced by a longer
                    // one before any other matching.
                    if (type == 1 && line.equals("align=0&size=0&text=--------------------------------")) {
                        line = "align=0&size=0&text=------------------------------------------";
                    }

                    // The feed before cutting depends on the printer: Bluetooth prints one blank
                    // line and then feeds 0 lines on an alps brand or Sprocomm device, 3 on P5 and
                    // 45 otherwise; network printers always feed 3.
                    if ("[cutpage]".equals(line)) {
                        if (printType == E_PrinterType.蓝牙打印机) {

                            printNewLines(1);

                            if ("alps".equalsIgnoreCase(CommonUtils.PHONE_BRAND) || is_sp) {
                                cutPage(0);
                            } else if(BaseApplication.isP5){
                                cutPage(3);
                            }
                            else {
                                cutPage(45);
                            }

                        } else {
                            cutPage(3);
                        }
                        try {
                            // Waits 500 ms after each cut before the next line is sent.
                            Thread.sleep(500);
                        } catch (Exception ea) {
                            ea.printStackTrace();
                        }

                    } else if ("[openqianxiang]".equalsIgnoreCase(line)) {
                        openQianXiang();
                    } else if ("".equals(line.trim()) || "[blank]".equals(line)) {
                        printBlankLine();
                    }
                    else if (line.trim().startsWith("[pic]")) {
                    } else if (line.trim().startsWith("[qr]")) { // 二维码标签解析
                        // "[pic]" lines are matched and print nothing. A "[qr]" line carries the
                        // QR text with "&" written as "^" and "=" as "|", because "&" and "="
                        // separate the attributes; for example "[qr]align=1&text=a|b^c" prints a
                        // centred code for "a=b&c".
                        String qrLine = line.trim().substring(4); // 去掉[qr]前缀
                        String[] qrParams = qrLine.split("&");
                        Map<String, String> qrAttrs = new HashMap<>(qrParams.length);
                        for (String param : qrParams) {
                            String[] kv = param.split("=", 2); // 限制分割数量，避免内容中的等号被分割
                            if (kv.length == 2) {
                                qrAttrs.put(kv[0], kv[1]);
                            } else {
                                qrAttrs.put(kv[0], "");
                            }
                        }
                        String alignStr = qrAttrs.get("align");
                        String textStr = qrAttrs.get("text");
                        
                        // 解析对齐方式
                        int textAlign = 0;
                        if (alignStr != null) {
                            try {
                                textAlign = Integer.parseInt(alignStr);
                            } catch (NumberFormatException e) {
                                textAlign = 0;
                            }
                        }
                        
                        // 还原二维码内容（把^替换回&，|替换回=）
                        String qrContent = textStr.replace("^", "&").replace("|", "=");
                        
                        // 生成二维码并打印
                        Bitmap qrBitmap = createBitmap(qrContent);
                        // createBitmap returns null for blank content or an encoding failure; the
                        // error text is then printed in place of the code, followed by a blank
                        // line.
                        if (qrBitmap != null) {
                            printBitmap(qrBitmap, textAlign);
                        } else {
                            // 二维码生成失败，打印错误提示
                            printText("二维码生成失败", textAlign, 0, 0);
                            printBlankLine();
                        }
                    } else {

                        // Plain lines are "key=value" pairs joined by "&". A pair that does not
                        // split into exactly two parts, such as a value containing "=", maps its
                        // key to an empty string; a missing or non-numeric align or size falls
                        // back to 0. Example: "align=2&size=1&text=Hi" prints "Hi" right-aligned
                        // at size 1.
                        String[] strs = line.split("&");
                        Map<String, String> props = new HashMap<>(strs.length);

                        for (String str : strs) {
                            String[] itemStr = str.split("=");
                            if (itemStr.length == 2) {
                                props.put(itemStr[0], itemStr[1]);
                            } else {
                                props.put(itemStr[0], "");
                            }
                        }
                        String alignStr = props.get("align");
                        String sizeStr = props.get("size");
                        String textStr = props.get("text");
                        int textAlign = 0;
                        if (alignStr != null) {
                            try {
                                textAlign = Integer.parseInt(alignStr);
                            } catch (NumberFormatException e) {
                                textAlign = 0;
                            }
                        }
                        int textSize = 0;
                        if (sizeStr != null) {
                            try {
                                textSize = Integer.parseInt(sizeStr);
                            } catch (NumberFormatException e) {
                                textSize = 0;
                            }
                        }


                        // isDouble is always 0 from here, so this path never sends the PM-280 size
                        // commands.
                        printText(textStr, textAlign, textSize, 0);

                        // 换行打印
                        printNewLines(1);
                    }

                    line = reader.readLine();
                }
                // Success is reported only after every line is processed; any exception stops the
                // loop and reports a connection error.
                setPrintState(E_PRINT_STATE.打印成功);
            } catch (Exception e) {
                ErrorLog.writeLog("BasePrinter print()", e);
                setPrintState(E_PRINT_STATE.连接异常);
            } finally {
                // endPrint and close run after success or failure alike.
                endPrint();
                close();
            }
        } else {
            setPrintState(E_PRINT_STATE.连接异常);
        }
    }

    /**
     * PNG ignores the quality argument; Base64.DEFAULT inserts line breaks into the encoded text.
     */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // 创建 byte 数组
        byte[] bytes = stream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }


    public Bitmap createBitmap(String msg) {

        // Null, empty and whitespace-only text yield null rather than a bitmap.
        if (TextUtils.isEmpty(msg)) {
            return null;
        }

        try {
            msg = msg.trim();
            if (TextUtils.isEmpty(msg)) {
                return null;
            }

            // Uses UTF-8, the highest error-correction level H and a quiet zone one module wide;
            // the matrix is requested at 300 by 300.
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, Utf8);
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1); // 填充边框，单位是格子

            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix = writer.encode(
                    msg,
                    BarcodeFormat.QR_CODE,
                    IntQr_CodeSize,
                    IntQr_CodeSize,
                    hints);

            // Set modules become opaque black and unset ones opaque white, in row-major order to
            // match setPixels with a stride of the matrix width.
            int[] pixels = new int[bitMatrix.getWidth() * bitMatrix.getHeight()];
            for (int h = 0; h < bitMatrix.getHeight(); h++) {
                for (int w = 0; w < bitMatrix.getWidth(); w++) {
                    if (bitMatrix.get(w, h)) {
                        pixels[h * bitMatrix.getWidth() + w] = 0xff000000;
                    } else {
                        pixels[h * bitMatrix.getWidth() + w] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(
                    bitMatrix.getWidth(),
                    bitMatrix.getHeight(),
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(
                    pixels,
                    0,
                    bitMatrix.getWidth(),
                    0,
                    0,
                    bitMatrix.getWidth(),
                    bitMatrix.getHeight());
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Character-set hint and requested QR edge length in pixels, used by createBitmap.
     */
    private static final String Utf8 = "utf-8";
    private static final int IntQr_CodeSize = 300;

    /**
     * Parses one "align=..&size=..&text=.." line the same way as printNow's plain branch. On
     * Sprocomm devices size 1 becomes 4, and the blank line is skipped even when warp is true; a
     * missing or empty text sends nothing except the optional blank line.
     */
    private void printTxt(String textString, Boolean warp) {

        boolean is_sp = BaseApplication.isSprocomm();
        String[] strs = textString.split("&");
        Map<String, String> props = new HashMap<>(strs.length);

        for (String str : strs) {
            String[] itemStr = str.split("=");
            if (itemStr.length == 2) {
                props.put(itemStr[0], itemStr[1]);
            } else {
                props.put(itemStr[0], "");
            }
        }
        String alignStr = props.get("align");
        String sizeStr = props.get("size");
        String textStr = props.get("text");
        int textAlign = 0;
        if (alignStr != null) {
            try {
                textAlign = Integer.parseInt(alignStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                textAlign = 0;
            }
        }
        int textSize = 0;
        if (sizeStr != null) {
            try {
                textSize = Integer.parseInt(sizeStr);
                if (is_sp) {
                    if (textSize == 1) {
                        textSize = 4;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                textSize = 0;
            }
        }

        if (!TextUtils.isEmpty(textStr)) {
            printText(textStr, textAlign, textSize, 0);
        }
        //换行打印

        if (warp) {
            if (!is_sp) {
                printBlankLine();
            }
        }

        Log.w("", "printsData: " + textStr);
    }
}
