/*
 * Connects DeleteAllDishDialog's tvCancel and tvSure fields to the views with those ids under a
 * source view. It sends both clicks to the dialog's onViewClicked through debouncing listeners.
 * unbind clears the fields and listeners and can run only once.
 */
package com.pellatra.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class DeleteAllDishDialog_ViewBinding implements Unbinder {
  private DeleteAllDishDialog target;

  private View cancelView;
  private View sureView;

  public DeleteAllDishDialog_ViewBinding(DeleteAllDishDialog target) {
    // The decor view contains the bound ids only after content has been set on the window.
    this(target, target.getWindow().getDecorView());
  }

  public DeleteAllDishDialog_ViewBinding(final DeleteAllDishDialog target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent. The description string names the field and
    // method that needed it, for the error message.
    cancelView = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(cancelView, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // DebouncingOnClickListener drops a click that arrives while a previous click is still being
    // dispatched, so double taps reach onViewClicked once.
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    sureView = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(sureView, R.id.tv_sure, "field 'tvSure'", TextView.class);
    sureView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DeleteAllDishDialog target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvSure = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
