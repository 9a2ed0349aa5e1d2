/*
 * Connects ZheKouDialog's fields and click handling to views found under a source view, and
 * ButterKnife.bind(this, v) in the dialog's constructor uses this binding. Every lookup is
 * required, so a missing id or wrong view type throws with a message naming the field. The three
 * button views route clicks through debouncing listeners to onViewClicked. unbind clears the
 * fields and listeners and may be called only once.
 */
package com.pellatra.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class ZheKouDialog_ViewBinding implements Unbinder {
  private ZheKouDialog target;

  private View zkbackViewRef;
  private View zksureViewRef;
  private View deleteZhekouViewRef;

  public ZheKouDialog_ViewBinding(ZheKouDialog target) {
    // Uses the dialog window's decor view as the source to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  public ZheKouDialog_ViewBinding(final ZheKouDialog target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the exception message if the view is missing or of
    // the wrong type.
    target.zktitle = Utils.findRequiredViewAsType(source, R.id.zktitle, "field 'zktitle'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.zkback, "field 'zkback' and method 'onViewClicked'");
    target.zkback = Utils.castView(view, R.id.zkback, "field 'zkback'", TextView.class);
    // Kept so unbind can detach the listener later.
    zkbackViewRef = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zksure, "field 'zksure' and method 'onViewClicked'");
    target.zksure = Utils.castView(view, R.id.zksure, "field 'zksure'", TextView.class);
    zksureViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_zhekou, "field 'deleteZhekou' and method 'onViewClicked'");
    target.deleteZhekou = Utils.castView(view, R.id.delete_zhekou, "field 'deleteZhekou'", TextView.class);
    deleteZhekouViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ZheKouDialog target = this.target;
    // target is cleared on the first call, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zktitle = null;
    target.rv = null;
    target.zkback = null;
    target.zksure = null;
    target.deleteZhekou = null;

    // Removing the listeners stops these views from holding callbacks that reference the dialog.
    zkbackViewRef.setOnClickListener(null);
    zkbackViewRef = null;
    zksureViewRef.setOnClickListener(null);
    zksureViewRef = null;
    deleteZhekouViewRef.setOnClickListener(null);
    deleteZhekouViewRef = null;
  }
}
