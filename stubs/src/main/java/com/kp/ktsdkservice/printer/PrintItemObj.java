/*
 * Plain stand-in for PrintItemObj of the KingTop POS printer SDK (com.kp.ktsdkservice, the vendor's
 * service app on its own terminals; not rebuilt here): one line of text to print with its size,
 * boldness, alignment and underline. Only the members the app calls.
 */
package com.kp.ktsdkservice.printer;

public class PrintItemObj {

    public enum ALIGN {
        LEFT, CENTER, RIGHT
    }

    public final String text;
    public final int fontSize;
    public final boolean bold;
    public final ALIGN align;
    public final boolean underline;

    public PrintItemObj(String text, int fontSize, boolean bold, ALIGN align, boolean underline) {
        this.text = text;
        this.fontSize = fontSize;
        this.bold = bold;
        this.align = align;
        this.underline = underline;
    }
}
