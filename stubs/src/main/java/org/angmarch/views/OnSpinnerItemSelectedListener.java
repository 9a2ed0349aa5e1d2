/*
 * Stand-in for OnSpinnerItemSelectedListener of NiceSpinner (org.angmarch.views,
 * arcadefire/nice-spinner), which no served registry has: told when an item is picked.
 */
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
