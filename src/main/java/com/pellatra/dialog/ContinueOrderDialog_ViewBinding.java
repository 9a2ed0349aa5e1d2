/*
 * Connects ContinueOrderDialog's two buttons and two text views to views from the given source,
 * routing both buttons' clicks to onViewClicked. Binding fails immediately if any id is missing
 * from the layout.
 */
package com.pellatra.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class ContinueOrderDialog_ViewBinding implements Unbinder {
  private ContinueOrderDialog target;

  private View btnCancelView;
  private View btnSureView;

  public ContinueOrderDialog_ViewBinding(ContinueOrderDialog target) {
    // Uses the dialog window's decor view; ContinueOrderDialog itself passes its inflated layout
    // to the two-argument form.
    this(target, target.getWindow().getDecorView());
  }

  public ContinueOrderDialog_ViewBinding(final ContinueOrderDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // Debouncing drops rapid repeat taps, so sure cannot call the listener twice from a double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    ContinueOrderDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnSure = null;
    target.tvTitle = null;
    target.tvTips = null;

    // Listeners are removed so later clicks cannot reach a dialog whose fields were nulled.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
