package com.pellatra.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 * <p>
 * The layout(or view) for each wheel item is obtained
 * from adapter object through getItem() method.
 * Layout(or view) for empty wheel items is obtained
 * from adapter object through getEmptyItem() method.
 * <p>
 * Each view is recycled before it being obtained through
 * getItem() or getEmptyItem() method.
 */
public interface WheelViewAdapter {
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Returns a view corresponding to current item in wheel view.
     *
     * @param index         the item index
     * @param recycledView  the old view which can be recycled, may be null
     * @param parent        the parent ViewGroup
     *
     * @return the wheel item view
     */
    View getItem(int index, View recycledView, ViewGroup parent);

    /**
     * Returns a view corresponding to item at the end of wheel view.
     *
     * @param recycledView  the old view which can be recycled, may be null
     * @param parent        the parent ViewGroup
     *
     * @return the wheel item view
     */
    View getEmptyItem(View recycledView, ViewGroup parent);

    /**
     * Returns number of current items in wheel.
     * This count doesn't include empty items which helps create effect of wheel infinity scrolling.
     *
     * @return the number of current items in wheel view.
     */
    int getItemsCount();
}
