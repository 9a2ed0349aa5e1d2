/*
 * Static checks and formatting shared across the app: emptiness of any value by its text, plain
 * decimal numbers, membership in an int array and a fixed date-time format.
 */
package com.pellatra.andex;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {

    /**
     * True for null and for a value whose text is empty after trimming.
     */
    public static boolean isEmpty(Object s) {
        // Uses toString(), so the number 0 or a Boolean false counts as not empty, while "  "
        // counts as empty.
        return s == null || s.toString().trim().length() == 0;
    }

    /**
     * True when s is a plain number: digits with at most one decimal point, e.g. "12" or "1.5".
     */
    public static boolean isNumber(String s) {
        // matches() tests the whole string: "12" and "1.5" pass; "-1", "1.", ".5" and "1e3" fail.
        return s != null && s.matches("\\d+(\\.\\d+)?");
    }

    public static boolean isIn(int value, int[] values) {
        // Linear scan; an empty array gives false.
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Formats as "yyyy-MM-dd HH:mm:ss".
     */
    public static String stringifyDate(Calendar calendar) {
        // A new formatter per call means none is shared between threads. It formats in the
        // device's default time zone, not the calendar's.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(calendar.getTime());
    }
}
