/*
 * Converts between hex text, bytes and UTF-8 text for card blocks. Str2HexStr pads text to whole
 * blocks and ByteToString strips that padding again. hexStr2Bytes, also reachable as
 * HexStringToByte, parses hex back to bytes.
 */
package com.pellatra.utils;

import java.nio.charset.Charset;

/**
 * Hex and text conversions for the Mifare card blocks (16 bytes each).
 */
public class ByteUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int BLOCK = 16;

    /**
     * Hex digits (spaces allowed) to bytes: "0A FF" or "0AFF" give {0x0A, 0xFF}.
     */
    public static byte[] hexStr2Bytes(String hex) {
        String s = hex.replaceAll("\\s", "");
        // An odd digit count drops the last digit; a pair that is not hex throws
        // NumberFormatException.
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static byte[] HexStringToByte(String hex) {
        return hexStr2Bytes(hex);
    }

    /**
     * Text as upper-case hex of its UTF-8 bytes, zero-padded to whole 16-byte card blocks; null
     * stays null.
     */
    public static String Str2HexStr(String str) {
        if (str == null) return null;
        byte[] bytes = str.getBytes(UTF8);
        // Rounds up to a multiple of 16: 17 bytes give 32 bytes (64 digits), and empty text gives
        // no digits.
        int size = bytes.length == 0 ? 0 : (bytes.length + BLOCK - 1) / BLOCK * BLOCK;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            // & 0xFF turns a negative byte into 0..255, so it prints as exactly two digits.
            sb.append(String.format("%02X", i < bytes.length ? bytes[i] & 0xFF : 0));
        }
        return sb.toString();
    }

    /**
     * Block bytes back to text, dropping the zero padding.
     */
    public static String ByteToString(byte[] bytes) {
        int end = bytes.length;
        while (end > 0 && bytes[end - 1] == 0) end--;
        return new String(bytes, 0, end, UTF8);
    }
}
