/*
 * Connects ChooseZuoFaDialog's confirm, back and grid fields to views from the given source.
 * Binding fails immediately if any id is missing from the layout. unbind nulls the fields again.
 */
package com.pellatra.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.R;

public class ChooseZuoFaDialog_ViewBinding implements Unbinder {
  private ChooseZuoFaDialog target;

  public ChooseZuoFaDialog_ViewBinding(ChooseZuoFaDialog target) {
    // Takes the views from the dialog window's decor view; ChooseZuoFaDialog itself passes its
    // inflated layout to the two-argument form instead.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseZuoFaDialog_ViewBinding(ChooseZuoFaDialog target, View source) {
    this.target = target;

    target.tvSure = Utils.findRequiredViewAsType(source, R.id.sure, "field 'tvSure'", TextView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'tvBack'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseZuoFaDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSure = null;
    target.tvBack = null;
    target.rv = null;
  }
}
