/*
 * Binds FsReasonDialog's tvTitle and rv fields to views found by id under a given root, and clears
 * them again on unbind, in the Unbinder form ButterKnife uses.
 */
package com.pellatra.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.R;

public class FsReasonDialog_ViewBinding implements Unbinder {
  private FsReasonDialog target;

  public FsReasonDialog_ViewBinding(FsReasonDialog target) {
    // The single-argument form searches the dialog window's decor view, so the content must
    // already be installed there.
    this(target, target.getWindow().getDecorView());
  }

  public FsReasonDialog_ViewBinding(FsReasonDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FsReasonDialog target = this.target;
    // target is cleared on the first unbind, so any later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rv = null;
  }
}
