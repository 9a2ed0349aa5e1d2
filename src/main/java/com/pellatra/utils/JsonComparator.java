/*
 * Comparator for sorting lists of JSONObject by one key.
 */
package com.pellatra.utils;

import org.json.JSONObject;

import java.util.Comparator;

/**
 * Orders JSON objects by one key, ascending: numerically when both values are numbers, otherwise
 * as text. Missing values sort first.
 */
public class JsonComparator implements Comparator<JSONObject> {
    private final String key;

    public JsonComparator(String key) {
        this.key = key;
    }

    @Override
    public int compare(JSONObject a, JSONObject b) {
        // A null object or a missing key reads as "", which fails to parse; the pair is then
        // compared as text, where "" sorts first.
        String va = a == null ? "" : a.optString(key, "");
        String vb = b == null ? "" : b.optString(key, "");
        try {
            // Both values must parse: "10" against "9" compares as numbers, so 10 comes after 9,
            // but "10" against "x" compares as text, so "10" comes first.
            return Double.compare(Double.parseDouble(va), Double.parseDouble(vb));
        } catch (NumberFormatException e) {
            return va.compareTo(vb);
        }
    }
}
