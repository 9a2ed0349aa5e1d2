/*
 * Looks up the waiter dialog's row, name text and sure button in a source view and assigns them to
 * the dialog's fields. The dialog attaches its own listeners. unbind clears the three fields and
 * throws if the binding was already cleared.
 */
package com.pellatra.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.R;

public class SelectWaiterDialog_ViewBinding implements Unbinder {
  private SelectWaiterDialog target;

  @UiThread
  public SelectWaiterDialog_ViewBinding(SelectWaiterDialog target) {
    // The decor view only contains these views after they are set as the window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectWaiterDialog_ViewBinding(SelectWaiterDialog target, View source) {
    this.target = target;

    // Each lookup throws with the field name if the id is missing or has the wrong view type.
    target.llWaiter = Utils.findRequiredViewAsType(source, R.id.ll_selectwaiter_yd, "field 'llWaiter'", LinearLayout.class);
    target.edWaiter = Utils.findRequiredViewAsType(source, R.id.ed_selected_waitername_yd, "field 'edWaiter'", TextView.class);
    target.sureBtn = Utils.findRequiredViewAsType(source, R.id.sure_waiter_btn, "field 'sureBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectWaiterDialog target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llWaiter = null;
    target.edWaiter = null;
    target.sureBtn = null;
  }
}
