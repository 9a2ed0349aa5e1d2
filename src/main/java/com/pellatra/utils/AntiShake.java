/*
 * All handlers share one static map from tag to the time the tag last passed; the check locks on
 * the class.
 */
package com.pellatra.utils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Guards a click handler against double taps: check(handler) is true when the same handler
 * already ran within the last {@link #INTERVAL} ms.
 */
public class AntiShake {
    public static final long INTERVAL = 1000;
    /**
     * Weak keys let a handler be garbage-collected without being removed from the map.
     */
    private static final Map<Object, Long> LAST = new WeakHashMap<>();

    public static synchronized boolean check(Object tag) {
        long now = System.currentTimeMillis();
        Long last = LAST.get(tag);
        // A blocked tap keeps the old time, so taps every 600 ms pass every 1200 ms instead of
        // being blocked forever.
        if (last != null && now - last < INTERVAL) return true;
        LAST.put(tag, now);
        return false;
    }
}
