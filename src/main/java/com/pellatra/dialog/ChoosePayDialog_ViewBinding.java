/*
 * Wires ChoosePayDialog to its layout. It looks up a RecyclerView with id rv and the
 * btnCancelJieSuan button in the source view and stores them in the dialog's fields. Button clicks
 * go to the dialog's no-argument onViewClicked. unbind detaches the click listener and clears the
 * fields once; a second call throws.
 */
package com.pellatra.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class ChoosePayDialog_ViewBinding implements Unbinder {
  private ChoosePayDialog target;

  private View btnCancelJieSuanView;

  public ChoosePayDialog_ViewBinding(ChoosePayDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChoosePayDialog_ViewBinding(final ChoosePayDialog target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnCancelJieSuan, "field 'btnCancelJieSuan' and method 'onViewClicked'");
    target.btnCancelJieSuan = Utils.castView(view, R.id.btnCancelJieSuan, "field 'btnCancelJieSuan'", Button.class);
    btnCancelJieSuanView = view;
    // The debouncing listener drops rapid repeat taps, so onViewClicked runs once per press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChoosePayDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.btnCancelJieSuan = null;

    // btnCancelJieSuanView is kept separately so the listener can still be removed after the
    // dialog's field is nulled.
    btnCancelJieSuanView.setOnClickListener(null);
    btnCancelJieSuanView = null;
  }
}
