/*
 * A plain pair of fields with no behaviour; whoever inflates a taste row fills both before storing
 * the holder.
 */
package com.pellatra.order;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Row holder of the taste (口味) lists: the taste name and its check box. The adapters keep it in
 * the row's tag, and the click handlers read it back to toggle checkkouwei.
 */
public class KwViewHolder {
    public TextView kouweiname;
    public CheckBox checkkouwei;
}
