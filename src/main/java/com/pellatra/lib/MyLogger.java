/*
 * Writes a logcat line whose tag is the simple name of the class that called showLogWithLineNum
 * and whose text ends with that call's file and line, both read from the current stack trace.
 */
package com.pellatra.lib;

import android.util.Log;

/**
 * Logcat output tagged with the calling class and line. While DEBUG is off only warnings and
 * errors are written.
 */
public class MyLogger {
    public static boolean DEBUG = true;

    /**
     * level is an android.util.Log priority (Log.DEBUG = 3, Log.WARN = 5 ...).
     */
    public static void showLogWithLineNum(int level, String msg) {
        // DEBUG is a public static switch read on every call; VERBOSE, DEBUG and INFO all rank
        // below WARN.
        if (!DEBUG && level < Log.WARN) {
            return;
        }
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        String tag = "MyLogger";
        String where = "";
        for (int i = 0; i < trace.length; i++) {
            // The loop does not stop at a match, so the frame right after the last MyLogger frame,
            // which is the caller, wins; an anonymous class gives a tag such as Outer$1.
            if (trace[i].getClassName().equals(MyLogger.class.getName()) && i + 1 < trace.length) {
                StackTraceElement caller = trace[i + 1];
                String cls = caller.getClassName();
                tag = cls.substring(cls.lastIndexOf('.') + 1);
                where = " (" + caller.getFileName() + ":" + caller.getLineNumber() + ")";
            }
        }
        Log.println(level, tag, msg + where);
    }
}
