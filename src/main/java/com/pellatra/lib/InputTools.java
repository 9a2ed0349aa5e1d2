/*
 * Shows and hides the soft keyboard for a view through the InputMethodManager reached from its
 * context. TimerHideKeyboard and KeyBoard post their work to the view's own message queue, so it
 * runs on the UI thread after DELAY_MS while the caller returns at once.
 */
package com.pellatra.lib;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers. The delayed forms wait until the view is laid out in its window.
 */
public class InputTools {
    private static final long DELAY_MS = 300;

    private static InputMethodManager imm(View v) {
        return (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void HideKeyboard(View v) {
        InputMethodManager imm = imm(v);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void ShowKeyboard(View v) {
        // Focus comes first, because the input method attaches to the focused view.
        v.requestFocus();
        InputMethodManager imm = imm(v);
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard up until something hides it explicitly, such as
            // HideKeyboard.
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Hides the keyboard a moment later (after a dialog or screen has shown).
     */
    public static void TimerHideKeyboard(final View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                HideKeyboard(v);
            }
        }, DELAY_MS);
    }

    /**
     * "open" shows the keyboard on the field a moment later; anything else hides it then.
     */
    public static void KeyBoard(final EditText editText, final String status) {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the exact text "open" shows the keyboard; null or any other value hides it.
                if ("open".equals(status)) {
                    ShowKeyboard(editText);
                } else {
                    HideKeyboard(editText);
                }
            }
        }, DELAY_MS);
    }
}
