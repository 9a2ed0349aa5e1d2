/*
 * Builds one ESC/POS raster print command from an Android bitmap. The first 8 bytes are a header
 * holding the row width in bytes and the row count. The thresholded pixels follow, packed eight to
 * a byte.
 */
package com.pellatra.print;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into an ESC/POS raster image command for receipt printers.
 */
public class PrinterUtils {

    /**
     * GS v 0 (normal size) followed by the image, one bit per dot, 8 dots a byte, rows from the
     * top; a dot is printed where the pixel is opaque and darker than mid grey. Null gives null.
     */
    public static byte[] decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rows are padded to whole bytes: a width of 10 gives (10 + 7) / 8 = 2 bytes, and the last
        // 6 bits of each row stay zero.
        int bytesPerRow = (width + 7) / 8;
        byte[] data = new byte[8 + bytesPerRow * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        // Sizes go low byte first: 300 rows give 44 and then 1.
        data[4] = (byte) (bytesPerRow % 256);
        data[5] = (byte) (bytesPerRow / 256);
        data[6] = (byte) (height % 256);
        data[7] = (byte) (height / 256);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = pixels[y * width + x];
                // Weighted luminance from 0 to 255; pure red gives 255 * 299 / 1000 = 76, which is
                // dark enough to print.
                int gray = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (Color.alpha(c) > 127 && gray < 128) {
                    // The leftmost pixel of each byte is its top bit: x = 9 sets 0x80 >> 1 = 0x40
                    // in byte 1 of its row.
                    data[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
