/*
 * Connects RefundResultDialog's four bound fields and close handler to views in a given layout.
 * The constructor finds each view by id and checks its type. The close button's listener calls the
 * dialog's no-argument onViewClicked. unbind clears the fields and the listener once, and throws
 * if it is called again.
 */
package com.pellatra.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class RefundResultDialog_ViewBinding implements Unbinder {
  private RefundResultDialog target;

  /**
   * Kept so unbind can remove the button's click listener.
   */
  private View view2131296360;

  @UiThread
  public RefundResultDialog_ViewBinding(RefundResultDialog target) {
    // This form searches the dialog window's decor view for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundResultDialog_ViewBinding(final RefundResultDialog target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted field name if tv_tips is missing or is not a TextView.
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvRfTips = Utils.findRequiredViewAsType(source, R.id.tv_rf_tips, "field 'tvRfTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnNegative, "field 'btnNegative' and method 'onViewClicked'");
    target.btnNegative = Utils.castView(view, R.id.btnNegative, "field 'btnNegative'", Button.class);
    view2131296360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundResultDialog target = this.target;
    // target set to null marks the binding as cleared, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTips = null;
    target.tvRfTips = null;
    target.btnNegative = null;
    target.iv = null;

    // Detaching the listener stops the button from holding a reference back to the dialog.
    view2131296360.setOnClickListener(null);
    view2131296360 = null;
  }
}
