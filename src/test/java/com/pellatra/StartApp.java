/*
 * Smoke test that builds the login screen against the back-office server AppTestBase starts. It
 * lets the main looper run, then prints the screen's visible texts and its latest toast to
 * standard output. It asserts nothing, so it fails only if building the screen throws.
 */
package com.pellatra;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellatra.base.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: AppTestBase brings up the back-office stand-in and points the app's settings at it;
 * this starts the manifest's LAUNCHER activity (LoginActivity) through BaseApplication and prints
 * what it shows. Run with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs the work the activity posted during setup, so texts filled in later and any toast
        // show up in the dump.
        ShadowLooper.idleMainLooper();
        System.out.println("Screen: " + login.getClass().getSimpleName() + " (back office at " + backOffice.url() + ")");
        print(login.getWindow().getDecorView(), "  ");
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view, String indent) {
        // A hidden group is skipped with its whole subtree, because its children are never
        // visited.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Shows the text, or the hint in brackets when the field is empty; a view with neither
            // prints no line.
            if (text != null && text.length() > 0) System.out.println(indent + text);
            else if (hint != null && hint.length() > 0) System.out.println(indent + "[" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children reuse the same indent, so the dump is flat rather than nested by depth.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
