/*
 * Formats and parses times with Locale.CHINA patterns, making a new SimpleDateFormat for each
 * call.
 */
package com.pellatra.order;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for logs, error-file names and the licence's offline-day count.
 */
public class DateUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss", e.g. "2024-05-01 12:30:05".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date());
    }

    /**
     * The current date as "yyyyMMdd", used as the start of error log file names.
     */
    public static String getDateNew() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /**
     * Whole days from date (as getCurrentDate writes it) until now. A text that does not parse
     * gives Integer.MAX_VALUE, so it never counts as a recent date.
     */
    public static int getIntervalDays(String date) {
        try {
            Date then = new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(date);
            // The millisecond difference is divided by one day and truncated, so a time 36 hours
            // ago gives 1 and a time later than now gives 0 or less.
            return (int) ((System.currentTimeMillis() - then.getTime()) / (24L * 60 * 60 * 1000));
        } catch (ParseException | NullPointerException e) {
            // A null text is caught along with bad formats, so both give the same result.
            return Integer.MAX_VALUE;
        }
    }
}
