/*
 * Static helpers with no shared state of their own. Toasts and dialogs go through runOnMain, so
 * any thread may request them. JSON reply text becomes typed lists through ConverList, with
 * DATE_READER handling the server's date forms, and the save methods replace whole DBFlow tables.
 * Numbers go through DecimalFormat patterns and printer text through fixStringLength's two-column
 * width rule. The network and device queries read system services afresh on each call.
 */
package com.pellatra.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.pellatra.base.BaseApplication;
import com.pellatra.entity.BaseDishPlatform;
import com.pellatra.entity.SettlementWay;
import com.pellatra.entity.SysGroupUser;
import com.pellatra.print.PrinterFactory;
import com.pellatra.utils.ByteUtil;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shared helpers: toasts and alerts, number and text formatting, JSON lists, ids, files and a
 * few device queries.
 */
public class CommonTool {

    /**
     * Callback of ShowAlert / ShowAlertWithYseNo; override what is needed.
     */
    public static class AlertCallback {
        public void doConfirm() {
        }

        public void doCancel() {
        }
    }

    /**
     * Views, toasts and dialogs must be created on the main thread. On that thread the task runs
     * at once; elsewhere it is queued on a main-looper Handler, and the caller returns before it
     * runs.
     */
    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /**
     * Short toast; may be called from any thread.
     */
    public static void showtoast(final Context context, final String msg) {
        // A null context is dropped quietly here instead of failing later on the main thread.
        if (context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With no callback, the button only closes the dialog.
     */
    public static void ShowAlert(Context context, String title, String msg) {
        ShowAlert(context, title, msg, null);
    }

    /**
     * One-button alert; its button runs callback.doConfirm().
     */
    public static void ShowAlert(final Context context, final String title, final String msg, final AlertCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // setCancelable(false) means back or an outside tap cannot close the dialog, so
                // the button and its callback are the only way out.
                new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.doConfirm();
                                }
                            }
                        }).show();
            }
        });
    }

    /**
     * "是" runs callback.doConfirm(), "否" callback.doCancel().
     */
    public static void ShowAlertWithYseNo(final Context context, final String title, final String msg, final AlertCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Because the dialog cannot be cancelled, pressing one of the two buttons is how
                // it closes, and each press runs exactly one of doConfirm or doCancel.
                new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(false)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.doConfirm();
                                }
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.doCancel();
                                }
                            }
                        }).show();
            }
        });
    }

    /**
     * True for null, for text that is empty after trimming, and for an empty collection, map or
     * JSON array.
     */
    public static boolean isNull(Object o) {
        if (o == null) {
            return true;
        }
        // Whitespace-only text such as "   " counts as empty; numbers, including 0, and Java
        // arrays always give false whatever they hold.
        if (o instanceof CharSequence) {
            return o.toString().trim().length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map) o).isEmpty();
        }
        if (o instanceof JSONArray) {
            return ((JSONArray) o).length() == 0;
        }
        return false;
    }

    /**
     * A new GUID as 32 lower-case hex digits without dashes.
     */
    public static String NewGuid() {
        // UUID.toString has 36 characters including four dashes, so removing them leaves 32.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Dates in the replies come as "yyyy-MM-ddTHH:mm:ss[.fff]", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd
     * HH:mm:ss" or "/Date(ms)/"; anything else reads as null.
     */
    static final JsonDeserializer<Date> DATE_READER = new JsonDeserializer<Date>() {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext ctx) {
            return parseDate(json.getAsString());
        }
    };

    static Date parseDate(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        s = s.trim();
        // For "/Date(1500+0800)/" the text from index 6 up to ')' is "1500+0800". The sign search
        // starts at index 1 so a leading minus of a negative count is kept, Math.max picks
        // whichever sign is present (indexOf gives -1 otherwise), and the offset after it is
        // dropped, giving 1500 ms.
        if (s.startsWith("/Date(")) {
            try {
                String ms = s.substring(6, s.indexOf(')'));
                int sign = Math.max(ms.indexOf('+', 1), ms.indexOf('-', 1));
                return new Date(Long.parseLong(sign > 0 ? ms.substring(0, sign) : ms));
            } catch (RuntimeException e) {
                return null;
            }
        }
        // SimpleDateFormat.parse(String) ignores trailing text, so order matters. The millisecond
        // forms come first, because "yyyy-MM-dd'T'HH:mm:ss" would otherwise accept the same text
        // and drop the fraction. The date-only form is last because it accepts the start of every
        // longer text.
        String[] formats = {"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS",
                "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd"};
        for (String f : formats) {
            try {
                // A new formatter for each attempt, since SimpleDateFormat is not thread-safe and
                // Gson may call this reader from any thread.
                SimpleDateFormat sdf = new SimpleDateFormat(f, Locale.CHINA);
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them over, so such text falls through to the next format or to null.
                sdf.setLenient(false);
                // 23 is the length of "yyyy-MM-ddTHH:mm:ss.fff". A longer fraction, such as seven
                // digits, is cut to milliseconds, because SSS would otherwise read all the digits
                // as one millisecond count, which non-lenient parsing rejects.
                return sdf.parse(s.length() > 23 && f.endsWith("SSS") ? s.substring(0, 23) : s);
            } catch (Exception e) {
                // next format
            }
        }
        return null;
    }

    /**
     * Each element of the JSON array text becomes one clazz object (Gson). Text that is not a JSON
     * array gives an empty list.
     */
    public static <T> List<T> ConverList(String jsonStr, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        // Registering DATE_READER makes every Date field of clazz accept the forms handled by
        // parseDate.
        Gson gson = new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(Date.class, DATE_READER).create();
        try {
            // Text that is not an array fails here, before the loop, and the list stays empty. A
            // Gson error in one element is a RuntimeException, is not caught, and reaches the
            // caller.
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                // getString returns each element as its JSON text, which Gson then parses into
                // clazz.
                list.add(gson.fromJson(array.getString(i), clazz));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Replaces the stored payment ways with list.
     */
    public static void saveSettlementWayModel(List<SettlementWay> list) {
        // The table is emptied first, so a null or empty list leaves no payment ways stored; the
        // rows are then saved one at a time.
        SQLite.delete().from(SettlementWay.class).execute();
        if (list != null) {
            for (SettlementWay way : list) {
                way.save();
            }
        }
    }

    /**
     * Replaces the stored group-buy platform dishes with list.
     */
    public static void saveBaseDishPlatform(List<BaseDishPlatform> list) {
        // Same delete-then-save order as saveSettlementWayModel; null clears the table.
        SQLite.delete().from(BaseDishPlatform.class).execute();
        if (list != null) {
            for (BaseDishPlatform p : list) {
                p.save();
            }
        }
    }

    /**
     * The group's users saved by the base-data download ("BaseSysGroupUser"); empty when none.
     */
    public static List<SysGroupUser> getAlluser() {
        // The cast expects the stored value to be text; the "" default sends a missing key down
        // the empty-list path.
        String json = (String) SharedPreferencesUtil.getData("BaseSysGroupUser", "");
        if (isNull(json)) {
            return new ArrayList<SysGroupUser>();
        }
        return ConverList(json, SysGroupUser.class);
    }

    /**
     * Up to three decimals, trailing zeros dropped: 10.0 gives "10", 12.50 gives "12.5".
     */
    public static String getFormat(double d) {
        // DecimalFormat rounds half-even and uses the default locale's decimal separator; 1.23456
        // gives "1.235".
        return new DecimalFormat("0.###").format(d);
    }

    /**
     * Always two decimals: 2 gives "2.00".
     */
    public static String getFormatTwo(double d) {
        // 0.125 is exact in binary and rounds half-even to "0.12", not "0.13".
        return new DecimalFormat("0.00").format(d);
    }

    /**
     * Rounded to a whole number: 3.0 gives "3".
     */
    public static String getFormatint(double d) {
        // Half-even rounding: 2.5 gives "2" and 3.5 gives "4".
        return new DecimalFormat("0").format(d);
    }

    /**
     * Money text with two decimals: 12.5 gives "12.50".
     */
    public static String formatMoneyString(double money) {
        return getFormatTwo(money);
    }

    public static String getStringNowDate() {
        // A new formatter on each call, so no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String getStringNowDateYMD() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * True when the device is connected to the LAN, through Wi-Fi (or the cable of a POS
     * terminal).
     */
    public static boolean isWifiOK(Context context) {
        // Only Wi-Fi and Ethernet count; a connected mobile-data network gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo is null when no network is active, which also gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    /**
     * Masks the middle of a phone number: "13812345678" gives "138****5678". Shorter text keeps
     * only its first and last character.
     */
    public static String addstar(String phone) {
        if (phone == null) {
            return "";
        }
        int len = phone.length();
        if (len >= 7) {
            // For 11 characters this keeps the first 3, adds 11 - 7 = 4 stars, then keeps the last
            // 4. Exactly 7 characters get no stars, and 8 get one.
            return phone.substring(0, 3) + repeat('*', len - 7) + phone.substring(len - 4);
        }
        if (len > 2) {
            // "12345" gives "1***5"; text of one or two characters comes back unchanged.
            return phone.charAt(0) + repeat('*', len - 2) + phone.charAt(len - 1);
        }
        return phone;
    }

    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * The quick code with everything but letters and digits removed (null gives "").
     */
    public static String filte(String s) {
        // Only ASCII letters and digits survive, so Chinese characters, spaces and punctuation all
        // go: "a b-1" gives "ab1".
        return s == null ? "" : s.replaceAll("[^A-Za-z0-9]", "");
    }

    /**
     * Pads or cuts s to len printer columns (a character above 0x7F takes two). align 0 pads on
     * the right, 1 centres, 2 pads on the left.
     */
    public static String fixStringLength(String s, int len, int align) {
        if (s == null) {
            s = "";
        }
        StringBuilder sb = new StringBuilder();
        int width = 0;
        for (char c : s.toCharArray()) {
            // Every char above 0x7F counts as two columns, which suits CJK text; accented Latin
            // letters are counted as two as well.
            int w = c > 0x7F ? 2 : 1;
            // Text is cut before the first character that would overflow. "ab合" with len 3 keeps
            // "ab" (width 2) and pads one space, because 合 would need columns 3 and 4.
            if (width + w > len) {
                break;
            }
            sb.append(c);
            width += w;
        }
        int pad = len - width;
        if (align == 1) {
            // With odd padding the extra space goes on the right: width 4 in len 7 gives 1 space
            // on the left and 2 on the right.
            return repeat(' ', pad / 2) + sb + repeat(' ', pad - pad / 2);
        } else if (align == 2) {
            return repeat(' ', pad) + sb;
        }
        return sb + repeat(' ', pad);
    }

    /**
     * MD5 of the UTF-8 text as 32 upper-case hex digits.
     */
    public static String MD5(String s) {
        return MD5(s, true);
    }

    /**
     * MD5 of the UTF-8 text: hex true gives 32 upper-case hex digits, false the Base64 text of the
     * 16 digest bytes (no line breaks).
     */
    public static String MD5(String s, boolean hex) {
        try {
            // Any failure, including a null s, is caught below and gives "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            if (!hex) {
                return Base64.encodeToString(digest, Base64.NO_WRAP);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xFF turns each byte into 0–255, so every byte prints as exactly two digits.
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String encodeBase64(String s) {
        if (s == null) {
            return "";
        }
        try {
            // NO_WRAP keeps the result on one line, with no newline inserted every 76 characters.
            return Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * URL-encodes the user JSON for the EasyTimeStudio_CurrentUser cookie.
     */
    public static String getOsDisplay(String userJson) {
        try {
            // Spaces become "+" and non-ASCII characters become UTF-8 percent escapes; a null
            // userJson throws inside encode and gives "".
            return URLEncoder.encode(userJson, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The Wi-Fi MAC address, or "" when it cannot be read.
     */
    public static String getMacAddress(Context context) {
        try {
            // Only the interface named "wlan0" is read. Its bytes are joined as upper-case hex
            // pairs with colons, so six bytes give 17 characters.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if ("wlan0".equalsIgnoreCase(ni.getName()) && ni.getHardwareAddress() != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : ni.getHardwareAddress()) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        sb.append(String.format("%02X", b & 0xFF));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            // fall back to the Wi-Fi manager
        }
        // Reached when no wlan0 address was found or listing the interfaces threw.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    public static String join(Iterator<?> it, String separator) {
        StringBuilder sb = new StringBuilder();
        // The separator goes only between elements: three elements get two separators, and an
        // empty iterator gives "".
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * Folder name under the app's files folder, created when missing, ending in "/".
     */
    public static String getDefaultFileDir(String name) {
        java.io.File dir = new java.io.File(BaseApplication.getContext().getFilesDir(), name);
        if (!dir.exists()) {
            // Parent folders are created as well.
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    public static String getDefaultFilePath(String dirName, String fileName) {
        // Calling this also creates dirName when it is missing.
        return getDefaultFileDir(dirName) + fileName;
    }

    /**
     * Big-endian value of up to four bytes.
     */
    public static int bytes2int(byte[] b) {
        int v = 0;
        // Only the first four bytes count. {0x01, 0x02} gives 258, and four bytes whose first is
        // 0x80 or more give a negative int.
        for (int i = 0; i < b.length && i < 4; i++) {
            // & 0xFF stops sign extension, so (byte) 0xFF adds 255, not -1.
            v = (v << 8) | (b[i] & 0xFF);
        }
        return v;
    }

    /**
     * "FFFF" gives {(byte) 0xFF, (byte) 0xFF}.
     */
    public static byte[] convertStringToByteArray(String hex) {
        return ByteUtil.hexStr2Bytes(hex);
    }

    /**
     * Shows "暂无数据" where the list is while it has no rows.
     */
    public static void setEmptyView(Activity activity, ListView listView) {
        TextView empty = new TextView(activity);
        empty.setText("暂无数据");
        empty.setGravity(Gravity.CENTER);
        // It starts hidden; once registered with setEmptyView, the ListView shows it and hides
        // itself whenever the adapter is empty.
        empty.setVisibility(View.GONE);
        // It is added to the list's parent at full size so that it takes the list's place. A list
        // with no parent leaves it unattached, so it is never seen.
        if (listView.getParent() instanceof ViewGroup) {
            ((ViewGroup) listView.getParent()).addView(empty, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        listView.setEmptyView(empty);
    }

    /**
     * Sends the slip to the local printer when local printing is on.
     */
    public static void printer(String text, Activity activity) {
        // CommonUtils.isLocalPrint is a shared switch; while it is off, the text is dropped
        // without notice.
        if (CommonUtils.isLocalPrint) {
            PrinterFactory.getPrinter(activity).printForThread(text);
        }
    }

    public static boolean isIpv4(String address) {
        return Tools.isValidIPv4(address);
    }

    /**
     * Name of the public static int constant of clazz whose value is value, or "".
     */
    public static String getStatusName(Class<?> clazz, int value) {
        // getFields lists public fields, inherited ones included. When two constants share a
        // value, whichever reflection lists first wins, and that order is not fixed.
        for (Field f : clazz.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) {
                try {
                    if (f.getInt(null) == value) {
                        return f.getName();
                    }
                } catch (IllegalAccessException e) {
                    // not readable
                }
            }
        }
        return "";
    }

    public static int getDeviceWidth(Context context) {
        return Tools.getDeviceWidth(context);
    }

    /**
     * Compares dotted version numbers part by part: 1 when v1 is newer, -1 when older, 0 when
     * equal ("1.10" is newer than "1.9").
     */
    public static int compareVersion(String v1, String v2) {
        // The split is on a literal dot; a null argument throws.
        String[] a = v1.trim().split("\\.");
        String[] b = v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Missing parts count as 0, so "1.0" equals "1"; each part is reduced to its digits,
            // so "2b" reads as 2.
            int x = i < a.length ? parseIntOrZero(a[i]) : 0;
            int y = i < b.length ? parseIntOrZero(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parseIntOrZero(String s) {
        try {
            // Text with no digits, or a number too big for an int, throws NumberFormatException
            // and counts as 0.
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * GETs url now (call it off the UI thread) and returns the reply body as UTF-8 text.
     */
    public static String ExceuteWebNow(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Constants.TIME_OUT is in seconds, converted to milliseconds for both connecting and
        // reading.
        conn.setConnectTimeout(Constants.TIME_OUT * 1000);
        conn.setReadTimeout(Constants.TIME_OUT * 1000);
        try {
            // An HTTP error status makes getInputStream throw an IOException, which reaches the
            // caller after finally has disconnected.
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) != -1; ) {
                bos.write(buf, 0, n);
            }
            is.close();
            // The body is decoded as UTF-8 whatever charset the reply declares.
            return new String(bos.toByteArray(), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
