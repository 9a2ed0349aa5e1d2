/*
 * Assigns the dialog's tvSure, tvBack and rv by resource ID from a given view, failing with an
 * exception naming the field if one is missing or mistyped; unbind nulls them once.
 */
package com.pellatra.dialog;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.R;

public class NewTaoCanChooseZuofaDialog_ViewBinding implements Unbinder {
  private NewTaoCanChooseZuofaDialog target;

  @UiThread
  public NewTaoCanChooseZuofaDialog_ViewBinding(NewTaoCanChooseZuofaDialog target) {
    // Without an explicit view, lookups search the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewTaoCanChooseZuofaDialog_ViewBinding(NewTaoCanChooseZuofaDialog target, View source) {
    this.target = target;

    target.tvSure = Utils.findRequiredViewAsType(source, R.id.sure, "field 'tvSure'", TextView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'tvBack'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewTaoCanChooseZuofaDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSure = null;
    target.tvBack = null;
    target.rv = null;
  }
}
