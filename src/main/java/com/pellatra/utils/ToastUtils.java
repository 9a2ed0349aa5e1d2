/*
 * Shows short toasts; init must be called once first, and until then show silently does nothing.
 * Calls from a background thread are posted to the main looper.
 */
package com.pellatra.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any thread; calls off the main thread are posted to it.
 */
public class ToastUtils {
    private static Context appContext;

    public static void init(Context context) {
        // Keeping the application context means no activity is held by this static field.
        appContext = context.getApplicationContext();
    }

    public static void show(final CharSequence text) {
        if (appContext == null || text == null) return;
        // Toasts need a looper thread; on the main thread it shows at once, and elsewhere it is
        // posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
