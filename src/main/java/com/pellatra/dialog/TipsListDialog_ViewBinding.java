/*
 * Fills a TipsListDialog's title and RecyclerView fields from the given root view, and clears them
 * again in unbind(). No click listeners are attached here, and unbind() throws if called a second
 * time.
 */
package com.pellatra.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.R;

public class TipsListDialog_ViewBinding implements Unbinder {
  private TipsListDialog target;

  @UiThread
  public TipsListDialog_ViewBinding(TipsListDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipsListDialog_ViewBinding(TipsListDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Throws if rv is missing or is not a RecyclerView.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rv = null;
  }
}
