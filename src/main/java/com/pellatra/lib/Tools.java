/*
 * Static helpers for preferences, device identity and network address, input checks, formatting,
 * small UI, and file and bitmap chores, each called on its own. Every preferences method opens its
 * file through prefs with BaseApplication's context, so callers need no Context. The only shared
 * state is lastClickTime, which only isFastDoubleClick reads and writes, under the class lock.
 */
package com.pellatra.lib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.pellatra.base.BaseApplication;

import java.io.File;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Preferences files by name, device id and address, money and date formatting, toasts and small
 * file and bitmap helpers.
 */
public class Tools {
    /**
     * Time in ms of the previous isFastDoubleClick call; it starts at 0, so the first call always
     * reports false.
     */
    private static long lastClickTime;

    /**
     * Any helper that passes the same name reaches the same file, opened with MODE_PRIVATE.
     */
    private static SharedPreferences prefs(String file) {
        return BaseApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getPreferencesValue(String file, String key, String defaultValue) {
        return prefs(file).getString(key, defaultValue);
    }

    public static int getPreferencesValue(String file, String key, int defaultValue) {
        return prefs(file).getInt(key, defaultValue);
    }

    public static boolean getPreferencesValue(String file, String key, boolean defaultValue) {
        return prefs(file).getBoolean(key, defaultValue);
    }

    public static void savePreferences(String file, String key, String value) {
        // commit writes to disk before returning, on the calling thread; its boolean result is not
        // used.
        prefs(file).edit().putString(key, value).commit();
    }

    public static void savePreferences(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).commit();
    }

    public static void savePreferences(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).commit();
    }

    /**
     * The device's IMEI where the phone service gives one, else its ANDROID_ID, else its serial
     * number; "" when none is readable.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEIDeviceId(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            // no permission or no phone service
        }
        if (id == null || id.isEmpty()) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (id == null || id.isEmpty()) {
            id = Build.SERIAL;
        }
        // A serial reported as Build.UNKNOWN counts as no id, so callers get "" rather than that
        // placeholder.
        return id == null || Build.UNKNOWN.equals(id) ? "" : id;
    }

    /**
     * The first non-loopback IPv4 address of the device, or "".
     */
    public static String getIpAddressString() {
        try {
            // The first non-loopback IPv4 in enumeration order wins and IPv6 addresses are
            // skipped; a null enumeration throws inside Collections.list and ends in the catch.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces
        }
        return "";
    }

    /**
     * Four dot-separated numbers 0-255, e.g. "192.168.0.1".
     */
    public static boolean isValidIPv4(String ip) {
        if (ip == null) {
            return false;
        }
        // The -1 limit keeps trailing empty parts, so "1.2.3.4." splits into five parts and fails,
        // and "1.2.3." leaves an empty fourth part that fails the digit check.
        String[] parts = ip.trim().split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String p : parts) {
            if (!p.matches("\\d{1,3}") || Integer.parseInt(p) > 255) {
                return false;
            }
        }
        return true;
    }

    public static String getGuid() {
        return CommonTool.NewGuid();
    }

    /**
     * True when called again within 500 ms of the last call.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // The time is stored even on a fast call, so taps every 400 ms keep returning true until a
        // gap of 500 ms or more.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /**
     * Rounded half up to two decimals: 12.345 gives 12.35.
     */
    public static double formatMoney(double money) {
        return Arith.round(money, 2);
    }

    /**
     * Two decimals: 12.5 gives "12.50".
     */
    public static String formatMoneyString(double money) {
        // The value is already rounded, so the pattern only pads: 3 gives "3.00"; the decimal
        // separator follows the default locale's symbols.
        return new DecimalFormat("0.00").format(formatMoney(money));
    }

    /**
     * Rounded to digits decimals with trailing zeros dropped: (12.50, 2) gives "12.5", (3.0, 2)
     * gives "3".
     */
    public static String abandon0(double value, int digits) {
        // Double.toString gives the shortest decimal text, so 2.675 rounds to "2.68" rather than
        // following its binary expansion; toPlainString avoids the exponent form, so (100.0, 2)
        // gives "100" and not "1E+2".
        return new BigDecimal(Double.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * A null date gives "".
     */
    public static String dateFormat(Date date, String pattern) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static void ShowToast(Context context, String msg, boolean isLong) {
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void ShowToast(Context context, String msg, boolean isLong, int gravity) {
        Toast toast = Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * An information alert; listener (may be null) runs on its button.
     */
    public static void ShowAlertInfo(Context context, String title, String msg, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", listener).show();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive sizes to the nearest pixel: 3 dp at density
        // 1.5 is 4.5, which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Deletes everything inside path (a file or folder); the folder itself too when deleteSelf.
     */
    public static void deleteFile(String path, boolean deleteSelf) {
        deleteFile(new File(path), deleteSelf);
    }

    private static void deleteFile(File f, boolean deleteSelf) {
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion; children are always deleted, whatever deleteSelf says.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteFile(c, true);
            }
        }
        // A plain file is deleted even when deleteSelf is false, so deleteFile(path, false) on a
        // file removes it; the results of delete are ignored.
        if (deleteSelf || f.isFile()) {
            f.delete();
        }
    }

    /**
     * The drawable resource id decoded and scaled to width x height (0 keeps that side).
     */
    public static Bitmap decodeBmp(int resId, int width, int height) {
        Bitmap bmp = BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), resId);
        if (bmp == null || (width <= 0 && height <= 0)) {
            return bmp;
        }
        // A non-positive side keeps the decoded size and the aspect ratio is not kept: a 200 x 100
        // image with (50, 0) becomes 50 x 100.
        return Bitmap.createScaledBitmap(bmp, width > 0 ? width : bmp.getWidth(), height > 0 ? height : bmp.getHeight(), true);
    }
}
