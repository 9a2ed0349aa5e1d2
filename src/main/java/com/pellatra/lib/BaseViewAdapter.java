/*
 * Keeps what subclass adapters share: the context, a LayoutInflater built from it once in the
 * constructor, and a public position-to-row map that nothing here fills, reads or clears.
 */
package com.pellatra.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.HashMap;

/**
 * Base of the list and grid adapters: the context, its LayoutInflater and mView, a cache of built
 * rows by position for adapters that build each row once (clear it when the data changes).
 */
public abstract class BaseViewAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater mLayoutInflater;
    public HashMap<Integer, View> mView = new HashMap<Integer, View>();

    public BaseViewAdapter(Context context) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }
}
