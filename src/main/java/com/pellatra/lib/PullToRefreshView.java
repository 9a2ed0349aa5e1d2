/*
 * The header is a TextView inserted as child 0, and its negative top margin keeps it above the
 * view's top edge; the content is whichever child comes next. onInterceptTouchEvent takes the
 * gesture from the content only once a downward drag passes the touch slop while the content is at
 * its top. onTouchEvent then moves the header with the finger. state runs from IDLE to PULLING to
 * REFRESHING, and back to IDLE only through onHeaderRefreshComplete, which the listener's owner
 * must call.
 */
package com.pellatra.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container whose content (the view placed inside it, e.g. a GridView or ListView)
 * can be pulled down from its top: a header slides in, and releasing it once it is fully shown
 * starts a refresh (OnHeaderRefreshListener). The header stays until onHeaderRefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    private static final int IDLE = 0;
    private static final int PULLING = 1;
    private static final int REFRESHING = 2;

    private TextView header;
    private int headerHeight;
    private int state = IDLE;
    private float downY;
    private int touchSlop;
    private OnHeaderRefreshListener headerRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // 50 dp in pixels, for example 100 px at density 2.
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        header = new TextView(getContext());
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        // Added in the constructor, before any children from XML are inflated, so those come after
        // it and child 1 is the content.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        setHeaderTop(-headerHeight);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.headerRefreshListener = listener;
    }

    /**
     * Hides the header again after a refresh.
     */
    public void onHeaderRefreshComplete() {
        state = IDLE;
        header.setText("下拉刷新");
        setHeaderTop(-headerHeight);
    }

    private void setHeaderTop(int top) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.topMargin = top;
        header.setLayoutParams(lp);
    }

    private int getHeaderTop() {
        return ((LayoutParams) header.getLayoutParams()).topMargin;
    }

    /**
     * True when the content cannot scroll further up.
     */
    private boolean contentAtTop() {
        // canScrollVertically(-1) is false when the content can scroll no further up; with no
        // content, a pull is always allowed.
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move counts, and no new pull starts while refreshing. Returning
                // true sends the rest of the gesture to onTouchEvent.
                if (state != REFRESHING && e.getRawY() - downY > touchSlop && contentAtTop()) {
                    state = PULLING;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While refreshing, every touch that reaches this view is consumed and the header stays
        // where it is.
        if (state == REFRESHING) {
            return true;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getRawY();
                // Returning true on down keeps the later events of the gesture coming here when no
                // child takes them.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state != PULLING) {
                    // The same start check as in onInterceptTouchEvent, for drags that reach this
                    // method directly.
                    if (e.getRawY() - downY <= touchSlop || !contentAtTop()) {
                        return true;
                    }
                    state = PULLING;
                }
                // The header moves half the finger distance and stops once its margin reaches
                // headerHeight. With headerHeight 100 px, a 260 px drag gives 130 - 100 = 30, at
                // or past 0, so the text asks for release; a 150 px drag gives -25, so the header
                // is still partly hidden.
                int top = Math.min((int) ((e.getRawY() - downY) / 2) - headerHeight, headerHeight);
                setHeaderTop(top);
                header.setText(top >= 0 ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a release with the header fully in view (margin at 0 or more) starts a
                // refresh; the header then snaps to 0 and stays there until
                // onHeaderRefreshComplete.
                if (state == PULLING && getHeaderTop() >= 0 && e.getAction() == MotionEvent.ACTION_UP) {
                    state = REFRESHING;
                    setHeaderTop(0);
                    header.setText("正在刷新...");
                    if (headerRefreshListener != null) {
                        headerRefreshListener.onHeaderRefresh(this);
                    }
                } else if (state == PULLING) {
                    onHeaderRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }
}
