/*
 * Static holder of the session, kept in public mutable fields that other classes read and write.
 * The server base URLs are computed once from the saved settings when the class loads. It also
 * holds login results, the printer choice, and a pending table-opening remark. Its helpers build
 * the back-office XML body and the TPay query, format server times, test for null or blank values,
 * and find the current activity through ActivityThread. It also saves discount, side-dish and dish
 * rows by replacing whole DBFlow tables.
 */
package com.pellatra.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;
import com.pellatra.entity.Dish;
import com.pellatra.entity.UserBindZhuoTai;
import com.pellatra.entity.ZheKou;
import com.pellatra.model.PayParamsModel;
import com.pellatra.model.PeiCaiRelateModel;
import com.pellatra.model.ZhekouRights;
import com.pellatra.request.MyHttpUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.HttpUrl;

import org.json.JSONArray;

/**
 * Shared state of the logged-in session (server addresses, cookie, store and user ids, printer
 * choice) and small helpers used by the request and printing code.
 */
public class CommonUtils {
    /**
     * Key of the date of the last successful device authorization in SharedPreferencesUtil.
     */
    public static final String AUTHKEY = "AuthDate";

    // Server addresses start from the saved settings (server.address / server.port); login and
    // GetGroupExtra replace the cloud ones later.
    private static final String HOST = setting("server.address", "localhost");
    /**
     * Every base URL below starts as this value.
     */
    private static final String SERVER = url(HOST, setting("server.port", "8090"));
    public static String URL = SERVER;
    public static String URLS = SERVER;
    public static String v3_URL = SERVER;
    public static String USEURl = SERVER;
    public static String PAY_URL = SERVER;
    /**
     * Uses the saved host with the fixed port 8088, not the saved port.
     */
    public static String KDSURL = url(HOST, "8088");
    public static boolean isErrorUrl = false;

    // Voice-ordering agent and skewer-count services; LoginActivity.onResume derives them again
    // from the current server setting, as it does KDSURL.
    public static String AGENT_URL = SERVER + "agent/";
    public static String AGENT_POST_URL = SERVER;
    public static String AGENT_USER = "DifyDiningAgent";
    public static String AGENT_PWD = "U2FsdGVkX19lh/5hsMhQrQVkkGxn+93D";
    public static String conversationId = "";
    public static String LIUYANG_PREDICT_URL = SERVER + "skewers/predict";
    public static String LIUYANG_PREDICT_TOKEN = "";
    public static String LIUYANG_COLLECTION_URL = SERVER + "skewers/collection";
    public static String LIUYANG_COLLECTION_TOKEN = "";

    // Login state. The cookie must never be null: OkHttp rejects a null header value.
    public static String cookie = "";
    public static String StoreID = "";
    public static String GroupID = "";
    public static String ZBStroeID = "";
    public static String UID = "";
    public static String UserName = "";
    public static String USERID = "";
    public static String USERUID = "";
    public static List<UserBindZhuoTai> userBindZhuoTaiList = new ArrayList<>();
    public static boolean selectWaiterIsOk = false;

    // Printing: copies per receipt, printer type (0 Bluetooth, 1 network), its address and name.
    public static int num = 1;
    public static boolean isLocalPrint = false;
    public static int PRINT_TYPE = 1;
    public static String PRINT_ADDRESS = "";
    public static String PRINT_NAME = "";
    /**
     * Read once, when the class loads.
     */
    public static String PHONE_BRAND = Build.BRAND;

    /**
     * RecordNumModeForPeiCai: "0" multiplies side dishes by the portion count; empty until fetched.
     */
    public static String PEICAI_MODE = "";

    /**
     * Held between savePendingKaiTaiRemark and applyPendingKaiTaiRemark; never null, since both
     * store "" in place of null.
     */
    private static String pendingKaiTaiRemark = "";

    /**
     * A global setting (the preferences file named after the package), or def when unset.
     */
    private static String setting(String key, String def) {
        // Settings are read while the class initializes; with no application instance yet, every
        // setting falls back to its default.
        BaseApplication app = BaseApplication.getInstance();
        String value = app == null ? "" : AndroidUtils.getGlobalSetting(app, key);
        // An empty saved value counts as unset, so clearing a setting brings back the default.
        return TextUtils.isEmpty(value) ? def : value;
    }

    /**
     * "http://host:port/", or localhost on that port when the saved address does not form a URL.
     */
    private static String url(String host, String port) {
        String url = "http://" + host + ":" + port + "/";
        return HttpUrl.parse(url) != null ? url : "http://localhost:" + port + "/";
    }

    /**
     * The resumed activity of this process (else the last one not finishing), or null. Read from
     * ActivityThread's activity records, so it needs no registration.
     */
    public static Activity getCurrentActivity() {
        // Fallback returned when no record reports its activity as resumed.
        Activity last = null;
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            // Each value of mActivities is a record whose field activity holds the instance.
            for (Object record : ((Map<?, ?>) activitiesField.get(thread)).values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity == null || activity.isFinishing()) continue;
                last = activity;
                // mResumed is looked up on Activity itself, so it works for any subclass.
                Field resumed = Activity.class.getDeclaredField("mResumed");
                resumed.setAccessible(true);
                // The first resumed activity found wins; map order decides between several.
                if (resumed.getBoolean(activity)) return activity;
            }
        } catch (Exception e) {
            // Any reflection failure is logged and leaves the last activity found so far, or null.
            android.util.Log.w("CommonUtils", "current activity: " + e);
        }
        return last;
    }

    /**
     * Request body of the back office: &lt;root&gt; with one &lt;p&gt; CDATA element per parameter.
     */
    public static String getXml(List<String> params) {
        StringBuilder sb = new StringBuilder("<?xml version='1.0' encoding='utf-8'?><root>");
        if (params != null) {
            for (String p : params) {
                // A null entry becomes the text "null"; a null list gives an empty root.
                sb.append("<p><![CDATA[").append(p).append("]]></p>");
            }
        }
        return sb.append("</root>").toString();
    }

    /**
     * True for null, a blank or "null" text, and an empty collection.
     */
    public static boolean isNull(Object o) {
        if (o == null) return true;
        if (o instanceof CharSequence) {
            String s = o.toString().trim();
            // Case is ignored after trimming, so " NULL " counts as null. A non-empty collection
            // and any other non-null object, such as 0, do not.
            return s.isEmpty() || "null".equalsIgnoreCase(s);
        }
        return o instanceof Collection && ((Collection<?>) o).isEmpty();
    }

    /**
     * A random number from min to max, both included.
     */
    public static int getNum(int min, int max) {
        // max must not be below min, or nextInt throws IllegalArgumentException; getNum(3, 5)
        // returns 3, 4 or 5.
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * Server time ("2024-05-22T09:29:17.123", "2024/05/22 09:29:17" or "/Date(ms)/") as
     * "yyyy-MM-dd HH:mm:ss"; null gives "".
     */
    public static String resolveTime(String time) {
        if (time == null) return "";
        String t = time.trim();
        // Only the leading millisecond count is used; any zone suffix after the digits is ignored,
        // and the time is shown in the device's zone.
        java.util.regex.Matcher ms = java.util.regex.Pattern.compile("^/Date\\((-?\\d+)").matcher(t);
        if (ms.find()) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(ms.group(1))));
        }
        // Other forms are rewritten, not parsed: slashes become dashes, a T becomes a space, and
        // everything from the first dot on is cut. Text that is not a time passes through the same
        // steps.
        t = t.replace('T', ' ').replace('/', '-');
        int dot = t.indexOf('.');
        return dot > 0 ? t.substring(0, dot) : t;
    }

    /**
     * The card record in a reply's Data: the first element when it comes as a JSON array.
     */
    public static String getMemberString(String data) {
        String s = data == null ? "" : data.trim();
        if (s.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(s);
                // An empty array gives "". A string element comes back without JSON quotes; an
                // object comes back as its JSON text.
                return array.length() > 0 ? array.get(0).toString() : "";
            } catch (Exception e) {
                // Text that starts like an array but does not parse is returned unchanged.
                return s;
            }
        }
        return s;
    }

    /**
     * Relative pay-centre URL (against PAY_URL) of a TPay request carrying the payment's parameters.
     */
    public static String initRequestParams(PayParamsModel m) {
        String[][] params = {
                {"storeid", m.getStoreID()}, {"ztid", m.getZtID()}, {"paytype", m.getPaytype() + ""},
                {"paymethod", m.getPaymethod()}, {"totalmoney", m.getTotalmoney() + ""},
                {"undiscountmoney", m.getUndiscountmoney()}, {"orderid", m.getOrderid()},
                {"ordercode", m.getOrdercode()}, {"ordermemo", m.getOrdermemo()}, {"bar", m.getBar()},
                {"cwkmid", m.getCwkmid()}, {"paysource", m.getPaySource() + ""}};
        StringBuilder sb = new StringBuilder("AjaxHandler.ashx?methodName=TPay");
        try {
            for (String[] p : params) {
                // Each pair becomes &name=value with the value URL-encoded, so "a b" is sent as
                // "a+b"; a null value is sent empty.
                sb.append('&').append(p[0]).append('=').append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * Keeps the remark typed when opening a table until the table is open.
     */
    public static void savePendingKaiTaiRemark(String remark) {
        // A later call replaces an earlier remark that was not applied yet.
        pendingKaiTaiRemark = remark == null ? "" : remark;
    }

    /**
     * Sends the kept opening remark as the remark of the table(s) just opened, once.
     */
    public static void applyPendingKaiTaiRemark(Context context, String zhuoTaiId) {
        // Cleared before the request, so the remark is sent at most once, even when the request
        // fails.
        final String remark = pendingKaiTaiRemark;
        pendingKaiTaiRemark = "";
        // Without a table id the kept remark is dropped, not saved for the next table.
        if (TextUtils.isEmpty(remark) || TextUtils.isEmpty(zhuoTaiId)) return;
        try {
            new MyHttpUtil(context).SetZhuoTaiDesc(zhuoTaiId, remark, new MyHttpUtil.NotifySetOrderDescListener() {
                @Override
                public void notify(String result) {
                    // The server's answer is only logged; nothing retries.
                    android.util.Log.v("KaiTaiRemark", remark + ":" + result);
                }
            });
        } catch (Exception e) {
            // An error thrown while starting the request is only logged, and the remark is already
            // gone.
            android.util.Log.e("KaiTaiRemark", "set remark failed: " + e);
        }
    }

    public static void saveZheKou(List<ZheKou> list) {
        replaceAll(ZheKou.class, list);
    }

    public static void saveZheKouRight(List<ZhekouRights> list) {
        replaceAll(ZhekouRights.class, list);
    }

    public static void savePeiCaiRelate(List<PeiCaiRelateModel> list) {
        replaceAll(PeiCaiRelateModel.class, list);
    }

    public static void saveDish(List<Dish> list) {
        replaceAll(Dish.class, list);
    }

    /**
     * Replaces every row of the table with the given list; a null list leaves the table as it is.
     */
    private static <T extends BaseModel> void replaceAll(Class<T> table, List<T> list) {
        if (list == null) return;
        // The table is deleted first, so an empty list empties it while a null list keeps it.
        SQLite.delete().from(table).execute();
        for (T row : new ArrayList<>(list)) {
            // Each row is saved on its own, in list order.
            row.save();
        }
    }
}
