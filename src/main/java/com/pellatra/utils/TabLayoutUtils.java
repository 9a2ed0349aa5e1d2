/*
 * Widens the gap around each tab of a TabLayout by setting equal left and right margins on every
 * tab view in its first child, the tab strip, and then redrawing.
 */
package com.pellatra.utils;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Gives every tab of a TabLayout a margin of marginDp on each side, so the indicator is
 * narrower than the tab. Applied on the next frame, so tabs set up right after construction count.
 */
public class TabLayoutUtils {
    private final TabLayout tabLayout;
    private final int marginPx;

    public TabLayoutUtils(TabLayout tabLayout, int marginDp) {
        this.tabLayout = tabLayout;
        // The dp value is converted once for the screen density and truncated; for example, 8 dp
        // at density 2.0 gives 16 px.
        this.marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp,
                tabLayout.getResources().getDisplayMetrics());
        // Posting defers the margins until after the current frame, so tabs added right after this
        // constructor are already in the strip.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                apply();
            }
        });
    }

    private void apply() {
        // The first child must be a ViewGroup holding the tabs; anything else leaves the layout
        // unchanged.
        if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof ViewGroup)) return;
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            if (tab.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
                lp.leftMargin = marginPx;
                lp.rightMargin = marginPx;
                // Setting the params back triggers a new layout with the margins applied.
                tab.setLayoutParams(lp);
            }
        }
        tabLayout.invalidate();
    }
}
