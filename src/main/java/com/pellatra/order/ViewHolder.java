/*
 * Caches the views of one option row (name, surcharge, flavour, two checkboxes) so that reused
 * rows skip findViewById.
 */
package com.pellatra.order;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder {
	//商品做法
    public TextView zuofaname;
    //商品加价
    public TextView zuofamoney;
    //口味名称
    public TextView kouweiname;
    //是否选中父做法
    public CheckBox check;
    //是否选中子口味
    public CheckBox checkkouwei;
    
}
