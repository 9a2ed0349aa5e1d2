/*
 * Bundles one checkbox and two text views so they can be reused as one unit.
 */
package com.pellatra.tuicai;

import android.widget.CheckBox;
import android.widget.TextView;

public class TcViewHolder {
    public CheckBox check;
    public TextView dishname;
    public TextView dishnum;
}
