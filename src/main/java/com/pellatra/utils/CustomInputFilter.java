/*
 * InputFilter that refuses an edit when the resulting text is not 1 to 9 digits or is above max.
 */
package com.pellatra.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a number field take only digits that keep its value at most max.
 */
public class CustomInputFilter implements InputFilter {
    private final int max;

    public CustomInputFilter(int max) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text as it would read after the edit: the kept start, the new characters, then the
        // kept end.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Deleting everything is allowed.
        if (result.isEmpty()) return null;
        // With max 50, typing 1 after 5 makes "51" and is refused with "". The nine-digit limit
        // keeps parseInt within int range.
        if (!result.matches("\\d{1,9}") || Integer.parseInt(result) > max) return "";
        return null;
    }
}
