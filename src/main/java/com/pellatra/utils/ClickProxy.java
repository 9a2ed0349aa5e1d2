/*
 * Each constructor fills one of the three listener fields and leaves the other two null, so only
 * the matching callback is passed on. Every callback asks pass before forwarding; pass compares
 * the time with lastClick.
 */
package com.pellatra.utils;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Wraps a click, item-click or item-child-click listener and drops repeated clicks that come within
 * {@link #MIN_INTERVAL} ms of the last one passed on.
 */
public class ClickProxy implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener {
    public static final long MIN_INTERVAL = 1000;
    private View.OnClickListener clickListener;
    private BaseQuickAdapter.OnItemClickListener itemClickListener;
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener;
    /**
     * Starts at 0, so the first click always passes. One proxy set on several views throttles them
     * together.
     */
    private long lastClick;

    public ClickProxy(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public ClickProxy(BaseQuickAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public ClickProxy(BaseQuickAdapter.OnItemChildClickListener listener) {
        this.itemChildClickListener = listener;
    }

    private boolean pass() {
        long now = System.currentTimeMillis();
        // Dropped clicks do not update lastClick: clicks at 0, 700 and 1100 ms pass at 0 and 1100.
        if (now - lastClick < MIN_INTERVAL) return false;
        lastClick = now;
        return true;
    }

    @Override
    public void onClick(View v) {
        // When the wrapped listener is of another kind, the null check returns before pass, so the
        // interval is not used up.
        if (clickListener != null && pass()) clickListener.onClick(v);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (itemClickListener != null && pass()) itemClickListener.onItemClick(adapter, view, position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (itemChildClickListener != null && pass()) itemChildClickListener.onItemChildClick(adapter, view, position);
    }
}
