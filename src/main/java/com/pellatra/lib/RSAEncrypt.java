/*
 * Encrypts a string with a fixed RSA modulus and exponent and returns the result as text. The
 * public method parses the two decimal constants into BigIntegers and hands them to the private
 * overload. That overload splits the text into chunks and raises each chunk's bytes to the
 * exponent modulo the modulus. It then joins the uppercase hex results with '@'. On any exception
 * the input string is returned as given.
 */
package com.pellatra.lib;

import java.math.BigInteger;

/**
 * RSA非对称加密工具类
 */
public class RSAEncrypt {
    /**
     * 字符串加密
     */
    public static String encryptString(String content){
        try{
            String module="133818645375437299286075221452450425273517401817552734215288619937460495649028272308821215125689319590331018589560113037610239695330282385930072102449784439866541299721752462218175918789791048684250064864992618966026261396085687889489716551831884147135274910125927941980710139010733940161948469585372233474097";
            String exponent="3722516167557310878436948618992907255581758141155125052041682736942265772659962455432404244046245180429466934306583295090049913044972798771421979677248391091047492775989160365221914593248747980853161658600336376785455104954144767859134453100029787521353122438711239030115715715563142859960161003938303138213";
            BigInteger b1=new BigInteger(module);
            BigInteger b2=new BigInteger(exponent);
            // The private overload takes the exponent first and the modulus second, so b2 comes
            // before b1 here.
            content=RSAEncrypt.encryptString(content,b2,b1);
        }
        catch (Exception ex)
        {
            // Failures are only printed, and content still holds the input, so the caller gets the
            // original string back.
            ex.printStackTrace();
        }
        return content;
    }

    /**
     * 字符串加密，按64个字符分段加密（字节数超过密钥长度的段再缩短），各段密文以@分隔
     */
    private static String encryptString(String restring,BigInteger exponent, BigInteger modulus){
        String res=restring;
        int weishu=res.length();
        int wei=64;
        int jiewei=0;
        if(weishu%wei==0)
        {
            jiewei=weishu/wei;
        }
        else
        {
            jiewei=(weishu/wei)+1;
        }
        StringBuilder sb=new StringBuilder();
        int start=0;
        for(int i=0;weishu>0;i++)
        {
            int len=wei;
            if(weishu<wei)
                len=weishu;
            // Shortens the chunk one character at a time until its default-charset bytes fit in
            // (bitLength-1)/8 bytes, keeping the number below the modulus. With a 127-byte limit,
            // 64 three-byte characters (192 bytes) shrink to 42 (126 bytes).
            while(len>1&&res.substring(start, start+len).getBytes().length>(modulus.bitLength()-1)/8)
                len--;
            String zuhou=res.substring(start, start+len);
            // Signum 1 reads the bytes as a non-negative magnitude, so a leading byte of 0x80 or
            // more does not make the number negative.
            BigInteger temp = new BigInteger(1, zuhou.getBytes());
            BigInteger a = temp.modPow(exponent, modulus);
            String ret;
            // toByteArray may add a leading zero byte when the top bit is set, so hex lengths can
            // differ between chunks.
            byte[] byte_array = a.toByteArray();
            ret = toHexString(byte_array);
            sb.append(ret);
            sb.append("@");
            weishu=weishu-len;
            start=start+len;
        }
        // Drops the trailing '@'. An empty input never enters the loop, so deleteCharAt(-1) throws
        // and the public method returns the empty string.
        String res2=sb.deleteCharAt(sb.length()-1).toString();
        return res2.toUpperCase();//全部返回大写
    }

    /**
     * 获取十六进制字符串
     */
    private static String toHexString(byte[] b){
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            // Masking gives an unsigned 0–255 value, and short results are padded. For example,
            // byte 0x0A gives "a", which becomes "0a".
            String s = Integer.toHexString(b[i] & 0xFF);
            if (s.length() < 2) {
                s = "0" + s;
            }
            buffer.append(s);
        }
        return buffer.toString();
    }
}
