/*
 * Reads and writes the app's settings in one private SharedPreferences file named after the
 * package, storing every value as a string. It also reads the installed version name and shows a
 * toast that can be requested from any thread.
 */
package com.pellatra.andex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Global settings of the app, kept as strings in the SharedPreferences file named after the
 * package (the file request/MyHttpUtil and request/HttpUtils read "server.address" from).
 * Boolean settings are stored as "true"/"false" and read back with Boolean.parseBoolean.
 */
public class AndroidUtils {

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file to this app; every call opens the same file by name.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key was never saved.
     */
    public static String getGlobalSetting(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static String getGlobalSetting(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    /**
     * The default is given as a boolean; the stored text ("true"/"false") is returned.
     */
    public static String getGlobalSetting(Context context, String key, Boolean defaultValue) {
        // The default is turned into text too, so false reads back as "false" and a null default
        // as "null".
        return getPreferences(context).getString(key, String.valueOf(defaultValue));
    }

    /**
     * Any value is stored as its text, so true becomes "true" and 3 becomes "3".
     */
    public static void saveGlobalSetting(Context context, String key, Object value) {
        // commit() writes synchronously and its success result is ignored; a null value goes to
        // putString(key, null), which SharedPreferences treats as removing the key, so later reads
        // get the default.
        getPreferences(context).edit().putString(key, value == null ? null : String.valueOf(value)).commit();
    }

    public static void removeGlobalSetting(Context context, String key) {
        getPreferences(context).edit().remove(key).commit();
    }

    /**
     * versionName of the installed package, or "" when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            // Flag 0 asks for no extra package details; only versionName is used.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Shows a message to the user as a long toast, on the activity's UI thread, so it may be
     * called from a worker thread.
     */
    public static void MyLogo(final Activity activity, final String msg) {
        // Posting to the UI thread lets a background thread request the toast; the activity serves
        // as its context.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
