/*
 * Builds ESC/POS command strings, returning control codes as Java chars for callers to join with
 * text before sending. No state is kept, so commands act in the order they are joined, and
 * settings such as size, alignment or barcode dimensions apply to what follows.
 */
package com.pellatra.print;

public class PrinterCMD {
	/**
	 * ESC @ resets the printer, clearing earlier size, alignment and spacing settings.
	 */
	public String cmdSetPos(){
        return new StringBuffer().append((char) 0x1b).append('@').toString();
	}

    public String cmdEnter() {
        return "" + '\n';
    }

    /**
     * 设置文本对齐方式
     * @param pos 0=默认，1=居中
     * @return unicode命令
     */
    public String cmdTextAlign(int pos){
        // ESC a n: pos is cast straight to a char, so the standard value 2 (right) also passes
        // through.
        return new StringBuffer().append((char) 0x1b).append('a').append((char) pos).toString();
    }

    /**
     * GS ! n: the high nibble is width magnification minus one and the low nibble height minus
     * one; size 9 sends 0x33, four times wide and tall. Sizes outside -1 to 12 return an empty
     * string and change nothing.
     */
    public String cmdFontSize(int size){
        String Color2 = "";
        switch (size) {
            case -1:
            case 0:
                Color2 = new StringBuffer().append((char) 0x1D).append('!').append((char) 0x00).toString();
                break;

            case 1:
                Color2 = new StringBuffer().append((char) 0x1D).append('!').append((char) 1).toString();
                break;
            case 2:
                Color2 = new StringBuffer().append((char) 0x1D).append('!').append((char) 16).toString();
                break;
            case 3:
                Color2 = new StringBuffer().append((char) 0x1D).append('!').append((char) 17).toString();
                break;
            case 4:
                Color2 = new StringBuffer().append((char) 0x1D).append('!').append((char) 2).toString();
                break;
            case 5:
                Color2 = new StringBuffer().append((char) 0x1D).append('!').append((char) 0x20).toString();
                break;
            case 6:
                Color2 = new StringBuffer().append((char) 0x1D).append('!').append((char) 0x22).toString();
                break;
            case 7:
                Color2 = new StringBuffer().append((char) 0x1D).append('!').append((char) 3).toString();
                break;
            case 8:
                Color2 = new StringBuffer().append((char) 0x1D).append('!').append((char) 0x30).toString();
                break;
            case 9:
                Color2 = new StringBuffer().append((char) 0x1D).append('!').append((char) 0x33).toString();
                break;
            case 10:
                Color2 = new StringBuffer().append((char) 0x1D).append('!').append((char) 0x04).toString();
                break;
            case 11:
                Color2 = new StringBuffer().append((char) 0x1D).append('!').append((char) 0x40).toString();
                break;
            case 12:
                Color2 = new StringBuffer().append((char) 0x1D).append('!').append((char) 0x44).toString();
                break;
        }
        return Color2;
    }

    /**
     * FS ! and FS W act on double-byte characters: 0x08 doubles height, 0x04 doubles width, FS W 1
     * sets quadruple size, and any other size clears it.
     */
    public String cmdFontSizeBTPM280(int size){
        String Color2 = "";
        switch (size) {
            case 1:
                Color2 = new StringBuffer().append((char) 0x1c).append('!').append((char) 0x08).toString();
                break;
            case 2:
                Color2 = new StringBuffer().append((char) 0x1c).append('!').append((char) 0x04).toString();
                break;
            case 3:
                Color2 = new StringBuffer().append((char) 0x1c).append('W').append((char) 0x01).toString();
                break;
            default:
                Color2 = new StringBuffer().append((char) 0x1c).append('W').append((char) 0x00).toString();
        }
        return Color2;
    }

    /**
     * BTPM-280 打印机字体设置
     */
    public String cmdFontSizeBTPM2801(int size){
        // ESC ! n with bit 0 set selects the small font; 0x10 adds double height and 0x20 double
        // width, so size 3 sends 0x31. Unlisted sizes fall back to normal rather than to an empty
        // string.
        String Color2 = "";
        switch (size) {
            case 1:
                Color2 = new StringBuffer().append((char) 0x1b).append('!').append((char) 0x11).toString();
                break;
            case 2:
                Color2 = new StringBuffer().append((char) 0x1b).append('!').append((char) 0x21).toString();
                break;
            case 3:
                Color2 = new StringBuffer().append((char) 0x1b).append('!').append((char) 0x31).toString();
                break;
            default:
                Color2 = new StringBuffer().append((char) 0x1b).append('!').append((char) 0x01).toString();
        }
        return Color2;
    }

    public String cmdPageGO(int size){
        // ESC d n prints the buffer and feeds n lines.
        return new StringBuffer().append((char) 0x1B).append('d').append((char) size).toString();
    }

    /**
     * 自带切纸命令
     */
    public String cmdCutPage(){
        return new StringBuffer().append((char) 0x1B).append('m').toString();
    }

    /**
     * 返回打印机状态
     */
    public String cmdReturnStatus(int size){
        // DLE EOT n is a real-time status request; n picks the status group and the printer
        // replies with one status byte.
        return new StringBuffer().append((char) 0x10).append((char) 0x04).append((char) size).toString();
    }

    public String cmdTiaoMaHeight(int h){
        // GS h sets barcode height in dots; this, the width and the HRI position must precede
        // cmdTiaoMaPrint.
        return new StringBuffer().append((char) 0x1D).append('h').append((char) h).toString();
    }

    public String cmdTiaoMaWidth(int w){
        return new StringBuffer().append((char) 0x1D).append('w').append((char) w).toString();
    }

    public String cmdTiaoMaWeiZi(int n){
        // GS H n places the readable digits: 0 none, 1 above, 2 below, 3 both.
        return new StringBuffer().append((char) 0x1D).append("H").append((char) n).toString();
    }

    public String cmdTiaoMaPrint(String content){
        // GS k with m = 4 prints CODE39 terminated by NUL, so content must not contain a 0x00.
        return new StringBuffer().append((char) 0x1D).append('k').append((char) 0x04).append(content).append((char) 0x00).toString();
    }

    /**
     * 钱箱控制
     */
    public String cmdQianXiang(){
        // ESC p pulses drawer pin 2 for 0x3c × 2 ms = 120 ms on and 0xff × 2 ms = 510 ms off; 0xff
        // arrives as one byte only under a one-byte-per-char encoding.
        return new StringBuffer().append((char) 0x1B).append('p').append((char) 0x00).append((char) 0x3c).append((char) 0xff).toString();
    }

    /**
     * 设置行间距
     */
    public String cmdSetLineSpacing(int h){
        // ESC 3 n sets line spacing to n motion units.
        return new StringBuffer().append((char) 0x1B).append('3').append((char) h).toString();
    }
}
