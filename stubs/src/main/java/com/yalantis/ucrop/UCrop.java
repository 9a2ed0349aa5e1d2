/*
 * Plain stand-in for UCrop (com.yalantis.ucrop, Yalantis/uCrop), which no served registry has. It
 * only builds the crop request: an Intent for com.yalantis.ucrop.UCropActivity carrying the source
 * and destination URIs, aspect ratio, maximum size and options. No crop screen exists here, so
 * start() asks for that activity with REQUEST_CROP and, when nothing answers it, starts nothing and
 * does not crash; a crop result (RESULT_OK with EXTRA_OUTPUT_URI) can still be delivered to
 * onActivityResult by whoever stands in for the screen, and getOutput reads it.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
    private static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";

    private final Intent cropIntent = new Intent();
    private final Bundle cropOptionsBundle = new Bundle();

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    private UCrop(Uri source, Uri destination) {
        cropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        cropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        cropOptionsBundle.putFloat(EXTRA_PREFIX + ".AspectRatioX", x);
        cropOptionsBundle.putFloat(EXTRA_PREFIX + ".AspectRatioY", y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        cropOptionsBundle.putInt(EXTRA_PREFIX + ".MaxSizeX", width);
        cropOptionsBundle.putInt(EXTRA_PREFIX + ".MaxSizeY", height);
        return this;
    }

    public UCrop withOptions(Options options) {
        cropOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClassName(activity, EXTRA_PREFIX + ".UCropActivity");
        cropIntent.putExtras(cropOptionsBundle);
        try {
            activity.startActivityForResult(cropIntent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            // The real start lets this exception reach the caller. Here it is only logged, so the
            // caller gets no sign that no crop screen opened, and no REQUEST_CROP result follows.
            Log.w("UCrop", "no crop screen in this build", e);
        }
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {

        private final Bundle optionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return optionBundle;
        }

        public void setCompressionQuality(int compressQuality) {
            optionBundle.putInt(EXTRA_PREFIX + ".CompressionQuality", compressQuality);
        }

        public void setToolbarTitle(String text) {
            optionBundle.putString(EXTRA_PREFIX + ".UcropToolbarTitleText", text);
        }

        public void setFreeStyleCropEnabled(boolean enable) {
            optionBundle.putBoolean(EXTRA_PREFIX + ".FreeStyleCrop", enable);
        }

        public void setActiveWidgetColor(int color) {
            optionBundle.putInt(EXTRA_PREFIX + ".UcropColorWidgetActive", color);
        }

        public void setHideBottomControls(boolean hide) {
            optionBundle.putBoolean(EXTRA_PREFIX + ".HideBottomControls", hide);
        }
    }
}
