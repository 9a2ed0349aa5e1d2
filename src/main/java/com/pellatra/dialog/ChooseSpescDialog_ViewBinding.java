/*
 * Wires ChooseSpescDialog to its layout. It looks up the title, the grid RecyclerView and both
 * buttons by id in the source view and stores them in the dialog's fields. Clicks on either button
 * go to onViewClicked with the clicked view, which the dialog tells apart by id. unbind removes
 * the listeners and clears everything once; calling it again throws.
 */
package com.pellatra.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class ChooseSpescDialog_ViewBinding implements Unbinder {
  private ChooseSpescDialog target;

  private View cancelBtnView;
  private View sureBtnView;

  public ChooseSpescDialog_ViewBinding(ChooseSpescDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseSpescDialog_ViewBinding(final ChooseSpescDialog target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rvCsd = Utils.findRequiredViewAsType(source, R.id.rv_csd, "field 'rvCsd'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    // Debouncing drops rapid repeat taps, so a double tap on sure calls the listener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'sureBtn' and method 'onViewClicked'");
    target.sureBtn = Utils.castView(view, R.id.sure_btn, "field 'sureBtn'", Button.class);
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseSpescDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.title = null;
    target.rvCsd = null;
    target.cancelBtn = null;
    target.sureBtn = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
