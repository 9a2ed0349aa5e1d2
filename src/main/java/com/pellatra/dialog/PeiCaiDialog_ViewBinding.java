/*
 * Connects PeiCaiDialog's bound fields and click handler to views in a given layout. The
 * constructor looks up each view by id, checks its type, stores it in the dialog's field and gives
 * both buttons listeners that forward to PeiCaiDialog.onClick. unbind undoes this exactly once: it
 * clears the dialog's fields and detaches the listeners.
 */
package com.pellatra.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class PeiCaiDialog_ViewBinding implements Unbinder {
  private PeiCaiDialog target;

  /**
   * Each button is kept here so unbind can remove its click listener afterwards.
   */
  private View view2131296360;

  private View view2131296363;

  @UiThread
  public PeiCaiDialog_ViewBinding(PeiCaiDialog target) {
    // This form searches the dialog window's decor view. PeiCaiDialog itself binds against its
    // inflated view through ButterKnife.bind(this, v).
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PeiCaiDialog_ViewBinding(final PeiCaiDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type. The quoted text names the field
    // in that error.
    target.serchPeicai = Utils.findRequiredViewAsType(source, R.id.serch_peicai, "field 'serchPeicai'", EditText.class);
    target.rvPeicai = Utils.findRequiredViewAsType(source, R.id.rv_peicai, "field 'rvPeicai'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnNegative, "field 'btnNegative' and method 'onClick'");
    target.btnNegative = Utils.castView(view, R.id.btnNegative, "field 'btnNegative'", Button.class);
    view2131296360 = view;
    // The debouncing listener ignores rapid repeated taps, so one press reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPositive, "field 'btnPositive' and method 'onClick'");
    target.btnPositive = Utils.castView(view, R.id.btnPositive, "field 'btnPositive'", Button.class);
    view2131296363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PeiCaiDialog target = this.target;
    // A second unbind finds target null and throws rather than failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serchPeicai = null;
    target.rvPeicai = null;
    target.btnNegative = null;
    target.btnPositive = null;

    view2131296360.setOnClickListener(null);
    view2131296360 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
  }
}
