/*
 * Binds the dialog's sure button, back button and RecyclerView by resource ID onto its
 * package-visible fields. unbind nulls them again. The one-argument constructor looks them up in
 * the window's decor view, and the two-argument one looks them up in any given root view. Each
 * lookup is required, so an ID missing from the layout fails binding immediately instead of
 * leaving a null field.
 */
package com.pellatra.dialog;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.R;

public class SelectZuoFaByPackageItemDishDialog_ViewBinding implements Unbinder {
  private SelectZuoFaByPackageItemDishDialog target;

  @UiThread
  public SelectZuoFaByPackageItemDishDialog_ViewBinding(SelectZuoFaByPackageItemDishDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectZuoFaByPackageItemDishDialog_ViewBinding(SelectZuoFaByPackageItemDishDialog target,
      View source) {
    this.target = target;

    target.tvSure = Utils.findRequiredViewAsType(source, R.id.sure, "field 'tvSure'", TextView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'tvBack'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectZuoFaByPackageItemDishDialog target = this.target;
    // Guards against a second unbind, since the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSure = null;
    target.tvBack = null;
    target.rv = null;
  }
}
