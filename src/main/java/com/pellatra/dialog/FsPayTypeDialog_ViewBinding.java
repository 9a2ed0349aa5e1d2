/*
 * Binds FsPayTypeDialog's tvTitle and rv fields to views found by id under a given root, and
 * clears them again on unbind, in the Unbinder form ButterKnife uses.
 */
package com.pellatra.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.R;

public class FsPayTypeDialog_ViewBinding implements Unbinder {
  private FsPayTypeDialog target;

  public FsPayTypeDialog_ViewBinding(FsPayTypeDialog target) {
    // The single-argument form searches the dialog window's decor view, so the content must
    // already be installed.
    this(target, target.getWindow().getDecorView());
  }

  public FsPayTypeDialog_ViewBinding(FsPayTypeDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FsPayTypeDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rv = null;
  }
}
