/*
 * Runs the decode loop on a main-looper handler plus a "decode" HandlerThread.
 * continuePreviewAndDecode sets running and asks the camera for one frame, which arrives as DECODE
 * on the decode thread. decode replies SUCCEEDED or FAILED to the main thread, and FAILED asks for
 * the next frame while running is still set. SUCCEEDED clears running and hands the result to the
 * host. CameraManager must be initialized and its camera opened before construction, and
 * quitSynchronously ends the loop for good.
 */
package com.pellatra.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.pellatra.base.ScanPayActivity;
import com.pellatra.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs the scan loop of a capture screen: preview frames are decoded with ZXing on a background
 * thread, one at a time, until one holds a code; the result then goes to the screen on the main
 * thread and decoding stops until continuePreviewAndDecode.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * What a capture screen offers the scan loop.
     */
    public interface Host {
        void handleDecode(Result result, Bitmap barcode);

        void drawViewfinder();
    }

    /**
     * DECODE goes to decodeHandler; SUCCEEDED and FAILED come back to this main-thread handler.
     */
    private static final int DECODE = 1;
    private static final int SUCCEEDED = 2;
    private static final int FAILED = 3;
    private final Host host;
    /**
     * Used only on the decode thread, one frame at a time.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    /**
     * Replies that arrive after a success or after quitSynchronously are ignored because this is
     * false.
     */
    private boolean running;

    /**
     * Adapts a ScanPayActivity to Host by forwarding both calls.
     */
    public CaptureActivityHandler(final ScanPayActivity activity, Collection<BarcodeFormat> decodeFormats, String characterSet) {
        this(new Host() {
            @Override
            public void handleDecode(Result result, Bitmap barcode) {
                activity.handleDecode(result, barcode);
            }

            @Override
            public void drawViewfinder() {
                activity.drawViewfinder();
            }
        }, decodeFormats, characterSet);
    }

    /**
     * Null or empty formats decode every format ZXing knows.
     */
    public CaptureActivityHandler(Host host, Collection<BarcodeFormat> decodeFormats, String characterSet) {
        // The main looper means host callbacks always run on the UI thread, whichever thread
        // builds the handler.
        super(Looper.getMainLooper());
        this.host = host;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        // The preview must be running first, or the frame request in continuePreviewAndDecode is
        // dropped.
        CameraManager.get().startPreview();
        continuePreviewAndDecode();
    }

    @Override
    public void handleMessage(Message msg) {
        // running is cleared before the host call, so the host can restart the loop from inside
        // handleDecode; the barcode bitmap is always null.
        if (msg.what == SUCCEEDED && running) {
            running = false;
            host.handleDecode((Result) msg.obj, null);
        } else if (msg.what == FAILED && running) {
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /**
     * Tries the frame as it is and, on a portrait screen, turned by 90 degrees as shown.
     */
    private void decode(byte[] data, int width, int height) {
        Result result = decodeFrame(data, width, height);
        if (result == null && CameraManager.get().isPortrait()) {
            // Only the luminance plane is rotated 90 degrees clockwise; the chroma bytes are not
            // needed for decoding. For example, with width 4 and height 2, source (x=1, y=0) goes
            // to index 1*2+2-0-1=3, which is row 1, column 1 of the 2-wide result.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            result = decodeFrame(rotated, height, width);
        }
        if (result != null) {
            obtainMessage(SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(FAILED).sendToTarget();
        }
    }

    private Result decodeFrame(byte[] data, int width, int height) {
        try {
            // The whole frame is scanned with no crop and without mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // decodeWithState keeps reader state between calls, so it is reset after every
            // attempt.
            reader.reset();
        }
    }

    /**
     * Starts (again) looking for a code, e.g. after a code the screen could not use.
     */
    public void continuePreviewAndDecode() {
        running = true;
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        host.drawViewfinder();
    }

    public void quitSynchronously() {
        running = false;
        // Stopping the preview also clears any pending frame request to the decode thread.
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for a decode in progress to finish.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Replies queued before the quit are dropped, so the host is not called after the screen
        // has paused.
        removeMessages(SUCCEEDED);
        removeMessages(FAILED);
    }
}
