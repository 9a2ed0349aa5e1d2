/*
 * A GridView that, when created, removes its fading edges and vertical gap and keeps a fixed
 * horizontal gap. It forwards only press and release touches to GridView, so taps still reach the
 * items while moves and other actions are ignored.
 */
package com.pellatra.andex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 类功能描述：自定义控件
 */

public class TabView extends GridView {
    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabView(Context context) {
        super(context);
        init();
    }

    /**
     * Each constructor calls this after super, so every creation path, whether inflated or built
     * in code, gets the same spacing and no fading edges.
     */
    private void init() {
        setFadingEdgeLength(0);
        setVerticalSpacing(0);
        setHorizontalSpacing(5);
        setVerticalFadingEdgeEnabled(false);
        setHorizontalFadingEdgeEnabled(false);

    }

    // 只处理按下和抬起事件，其余（如滑动）不处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            {
                return super.onTouchEvent(event);
            }

            case MotionEvent.ACTION_UP: {
                return super.onTouchEvent(event);
            }

            default: {
                return false;
            }
        }

    }



}
