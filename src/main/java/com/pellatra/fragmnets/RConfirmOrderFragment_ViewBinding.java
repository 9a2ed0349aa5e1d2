/*
 * Connects an RConfirmOrderFragment to its view. The constructor looks up ry and tv_sure by id,
 * assigns them to the fragment and sends clicks on tv_sure to onViewClicked. unbind clears the
 * fields and the listener, and it works only once.
 */
package com.pellatra.fragmnets;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class RConfirmOrderFragment_ViewBinding implements Unbinder {
  private RConfirmOrderFragment target;

  private View sureView;

  @UiThread
  public RConfirmOrderFragment_ViewBinding(final RConfirmOrderFragment target, View source) {
    this.target = target;

    View view;
    target.ry = Utils.findRequiredViewAsType(source, R.id.ry, "field 'ry'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    // Held so that unbind can remove the listener from this exact view.
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RConfirmOrderFragment target = this.target;
    // Calling unbind again throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ry = null;
    target.tvSure = null;

    sureView.setOnClickListener(null);
    sureView = null;
  }
}
