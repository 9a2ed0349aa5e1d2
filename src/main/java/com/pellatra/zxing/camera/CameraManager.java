/*
 * A process-wide singleton for the one camera. init must run once with any context, because get()
 * returns null before that. openDriver opens the camera on a surface, and startPreview starts
 * frames. requestPreviewFrame arms a one-shot callback that hands a single frame to a handler.
 * stopPreview and closeDriver undo these steps. The previewing flag and the pending handler are
 * the state these calls share with the preview callback.
 */
package com.pellatra.zxing.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The one back camera of the scan screens (android.hardware.Camera): opened on a preview surface,
 * it hands single preview frames to the decoder on request. A device without a camera makes
 * openDriver throw, and the screen then simply shows no preview.
 */
public final class CameraManager {
    private static CameraManager cameraManager;
    private final Context context;
    private Camera camera;
    private boolean previewing;
    /**
     * Read once in openDriver and sent with every frame, so the decoder knows how to read the byte
     * array.
     */
    private int previewWidth, previewHeight;
    private Handler previewHandler;
    private int previewMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            // One frame per request: the handler is dropped after it gets one.
            Handler h = previewHandler;
            previewHandler = null;
            if (h != null && data != null) {
                h.obtainMessage(previewMessage, previewWidth, previewHeight, data).sendToTarget();
            }
        }
    };

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // An already open camera is kept as is, along with the surface it was opened on.
        if (camera != null) {
            return;
        }
        // Camera.open opens the first back-facing camera and returns null when there is none.
        camera = Camera.open();
        if (camera == null) {
            throw new IOException("没有可用的摄像头");
        }
        try {
            Camera.Parameters p = camera.getParameters();
            List<String> modes = p.getSupportedFocusModes();
            // Continuous focus is set only when the device lists it, since unsupported parameters
            // make setParameters throw.
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(p);
            }
            // Parameters are read again so the preview size reflects the settings just applied.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // This turns only the on-screen preview; frames stay in sensor orientation, which
                // is why the decoder rotates them when isPortrait is true.
                camera.setDisplayOrientation(90);
            }
            camera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            // The camera is released before rethrowing, so a failed open leaves it free for the
            // next try. Runtime errors are wrapped so callers handle only IOException.
            closeDriver();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // The preview is stopped before release so a pending one-shot callback is cleared
            // first.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        // The previewing flag makes repeated starts harmless.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        // Cleared even when not previewing, so a request left over from before is never answered.
        previewHandler = null;
    }

    /**
     * The next preview frame goes to handler as message what=message, arg1=width, arg2=height,
     * obj=the NV21 bytes.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        // A request while not previewing is dropped, so no frame comes; CaptureActivityHandler
        // starts the preview in its constructor before its first request.
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * In portrait the preview is shown turned by 90 degrees, so frames are decoded turned too.
     */
    public boolean isPortrait() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
