/*
 * A single static method. It encodes text with ZXing's QRCodeWriter into a BitMatrix, copies that
 * into ARGB pixels, draws an optional scaled logo in the centre and writes the bitmap to a file as
 * JPEG. No state is kept between calls.
 */
package com.pellatra.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Makes QR code images (ZXing core) and stores them as JPEG files.
 */
public class QRCodeUtil {

    /**
     * Encodes content as a width x height QR code with the logo (if any) in the middle, at a fifth
     * of the width, and writes it as JPEG to filePath. High error correction keeps the code
     * readable under the logo. Returns whether the file was written.
     */
    public static boolean createQRImageWithLogo(String content, int width, int height, Bitmap logo, String filePath) {
        // Invalid arguments return false before any encoding or file access.
        if (content == null || content.length() == 0 || width <= 0 || height <= 0 || filePath == null) {
            return false;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A quiet zone of one module around the code instead of ZXing's default margin.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become opaque black and the rest opaque white, in row-major
                    // order. For example, with width 300 the pixel at x=5, y=2 is index 605.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
                int logoSide = width / 5;
                // The logo gets a fifth of the width and keeps its aspect ratio. For example,
                // width 500 and a 200x100 logo give 100x50.
                Bitmap scaled = Bitmap.createScaledBitmap(logo, logoSide, logoSide * logo.getHeight() / logo.getWidth(), true);
                // Centred by halving the leftover space; the 100x50 logo in a 500x500 image starts
                // at (200, 225).
                new Canvas(bitmap).drawBitmap(scaled, (width - scaled.getWidth()) / 2f, (height - scaled.getHeight()) / 2f, null);
            }
            File file = new File(filePath);
            if (file.getParentFile() != null) {
                // A failed mkdirs is not checked here; it shows up as an IOException from
                // FileOutputStream, which returns false.
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                // JPEG has no alpha, which the fully opaque pixels do not need; quality 100 keeps
                // the module edges sharp.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // The stream is closed even when compress throws.
                out.close();
            }
        } catch (WriterException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
