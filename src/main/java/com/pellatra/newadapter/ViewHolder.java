/*
 * Holds one CashAdapter cell's image and text views for reuse.
 */
package com.pellatra.newadapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public ImageView imgGrid;
    public TextView txtGrid;
}
