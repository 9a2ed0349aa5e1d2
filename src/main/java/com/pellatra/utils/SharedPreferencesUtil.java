/*
 * Stores and reads typed app values in one SharedPreferences file. putData picks the editor method
 * from the value's runtime type, and falls back to Gson JSON. getData picks the getter from the
 * default's type, and getListData reads a JSON array string back element by element. All three go
 * through prefs(), which opens the default file on first use, so no setup call is needed. A later
 * getInstance with another name switches every static call to that file.
 */
package com.pellatra.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellatra.base.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Key/value store of the app's own data in one preferences file ("momodian", opened by
 * BaseApplication). Strings, numbers and booleans keep their type; lists and other objects are
 * kept as JSON.
 */
public class SharedPreferencesUtil {
    private static final String DEFAULT_NAME = "momodian";
    private static SharedPreferencesUtil instance;
    /**
     * Shared by all static calls; the last getInstance call decides which file they read and
     * write.
     */
    private static SharedPreferences sp;

    private SharedPreferencesUtil() {
    }

    /**
     * Opens (or reopens, for a new application) the file name; the static calls then use it.
     */
    public static synchronized SharedPreferencesUtil getInstance(Context context, String name) {
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    /**
     * Lazily opens the default file, so putData or getData work even when getInstance was never
     * called.
     */
    private static SharedPreferences prefs() {
        if (sp == null) {
            getInstance(BaseApplication.getContext(), DEFAULT_NAME);
        }
        return sp;
    }

    public static void putData(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null || value instanceof String) {
            // For a null value, Android's putString(key, null) removes the key instead of storing
            // anything.
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Doubles and collections land here as JSON text. For example, 1.5 becomes "1.5",
            // which getData parses back when given a Double default, and a list becomes "[...]"
            // for getListData.
            editor.putString(key, new Gson().toJson(value));
        }
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        editor.apply();
    }

    /**
     * The stored value in the type of defValue, or defValue when absent or of another type.
     */
    public static Object getData(String key, Object defValue) {
        SharedPreferences p = prefs();
        try {
            if (defValue instanceof Integer) return p.getInt(key, (Integer) defValue);
            if (defValue instanceof Boolean) return p.getBoolean(key, (Boolean) defValue);
            if (defValue instanceof Float) return p.getFloat(key, (Float) defValue);
            if (defValue instanceof Long) return p.getLong(key, (Long) defValue);
            if (defValue instanceof Double) {
                String s = p.getString(key, null);
                return s == null ? defValue : Double.valueOf(s);
            }
            return p.getString(key, (String) defValue);
        } catch (ClassCastException | NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * A list saved with putData, or an empty list.
     */
    public static <T> List<T> getListData(String key, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // The "" default makes getData read a string; a key holding a non-string comes back as ""
        // and yields an empty list.
        String json = (String) getData(key, "");
        if (json == null || json.isEmpty()) return list;
        try {
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement element : array) {
                list.add(gson.fromJson(element, cls));
            }
        } catch (RuntimeException e) {
            // Malformed JSON, a non-array or a bad element discards everything read so far, so the
            // caller gets all elements or none.
            list.clear();
        }
        return list;
    }
}
