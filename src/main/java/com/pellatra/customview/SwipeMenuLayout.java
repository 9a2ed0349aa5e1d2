/*
 * Child 0 fills the row's width, and the other children are placed one after another past its
 * right edge, so they start off-screen. The menu shows by scrolling this view's content with
 * scrollTo; the children never move. onInterceptTouchEvent hands a gesture to onTouchEvent only
 * after it moves sideways past the touch slop, which leaves taps to the children. onTouchEvent
 * drags the scroll between 0 and menuWidth, and on release the Scroller animates to one end
 * through computeScroll.
 */
package com.pellatra.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row whose first child is the content and whose other children are buttons hidden to its
 * right. Swiping left reveals the buttons; a swipe of less than half their width, or
 * smoothClose, slides them back.
 */
public class SwipeMenuLayout extends ViewGroup {
    private final Scroller scroller;
    private final int touchSlop;
    private float downX, lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Sum of the measured widths of the visible buttons. It is the largest scrollX allowed, and 0
     * when there are no buttons, which keeps the row closed.
     */
    private int menuWidth() {
        int w = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                w += getChildAt(i).getMeasuredWidth();
            }
        }
        return w;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        // The content sets the row's size: its width through the width spec, and its height for
        // every button.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = content.getMeasuredHeight();
        for (int i = 1; i < getChildCount(); i++) {
            // Buttons take their natural width and exactly the content's height, so the menu lines
            // up with the row.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The content spans the full row; buttons take their measured width. With a 720-wide
            // row and two 120-wide buttons, the buttons sit at 720–840 and 840–960.
            int w = i == 0 ? r - l : child.getMeasuredWidth();
            // Coordinates are relative to this view, so buttons beyond r - l come into view only
            // by scrolling.
            child.layout(left, 0, left + w, child.getMeasuredHeight());
            left += w;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            // Stops the parent list from taking the rest of the gesture once the swipe has
            // started.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the down event; returning true keeps the gesture
                // here.
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX by the same distance: lastX going from 300
                // to 280 turns scrollX 40 into 60.
                int x = (int) (getScrollX() + lastX - ev.getX());
                // Clamped to 0..menuWidth, so the row cannot scroll right of closed or past the
                // last button.
                scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Half the menu decides the snap: with a 240-wide menu, scrollX 121 opens fully
                // and 120 closes.
                if (getScrollX() > menuWidth() / 2) {
                    smoothExpand();
                } else {
                    smoothClose();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void smoothExpand() {
        // Both animations start from the current scroll, so they also work when they interrupt a
        // drag or a running animation; they use the Scroller's default duration.
        scroller.startScroll(getScrollX(), 0, menuWidth() - getScrollX(), 0);
        invalidate();
    }

    public void smoothClose() {
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }
}
