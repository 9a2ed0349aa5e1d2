/*
 * Caches the dish name and checkbox views of one reused row.
 */
package com.pellatra.order;

import android.widget.CheckBox;
import android.widget.TextView;

public class YiCaiViewHolder {
	TextView dishname;
	CheckBox check;
}
