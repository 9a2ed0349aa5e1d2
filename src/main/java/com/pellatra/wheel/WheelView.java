/*
 * A plain LinearLayout subclass that only has the constructor layout inflation uses, so it can be
 * declared in XML.
 */
package com.pellatra.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The picker wheel that this package's listeners report on. No screen places or drives one, so
 * it holds no members beyond what a view needs.
 */
public class WheelView extends LinearLayout {
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
