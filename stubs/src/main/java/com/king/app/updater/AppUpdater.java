/*
 * Plain stand-in for AppUpdater (com.king.app.updater, jenly1314/AppUpdater), which no served
 * registry has. The real one downloads the APK and installs it; here start() hands the download URL
 * to whatever app views it (ACTION_VIEW), and does nothing when none does. Only the members the app
 * calls.
 */
package com.king.app.updater;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class AppUpdater {

    private final Context context;
    private final String url;

    private AppUpdater(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void start() {
        if (url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("AppUpdater", "nothing can open " + url, e);
        }
    }

    public static class Builder {

        private String url;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public AppUpdater build(Context context) {
            return new AppUpdater(context, url);
        }
    }
}
