/*
 * Looks up the read-card dialog's two buttons, radio group and two radio buttons in a source view
 * and stores them in its fields. No click listeners are attached here, because the dialog sets its
 * own. unbind nulls the fields once and throws if called again.
 */
package com.pellatra.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.R;

public class SelectReadCardModelDialog_ViewBinding implements Unbinder {
  private SelectReadCardModelDialog target;

  @UiThread
  public SelectReadCardModelDialog_ViewBinding(SelectReadCardModelDialog target) {
    // Uses the window's decor view, which only holds these views after they are set as content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectReadCardModelDialog_ViewBinding(SelectReadCardModelDialog target, View source) {
    this.target = target;

    // Throws with the field name if the id is absent or is not a Button.
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancel_cash, "field 'cancelBtn'", Button.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.btn_cash_confirm, "field 'submitBtn'", Button.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup_selectmodel, "field 'radioGroup'", RadioGroup.class);
    target.rbnfc = Utils.findRequiredViewAsType(source, R.id.rb_readnfc, "field 'rbnfc'", RadioButton.class);
    target.rbscan = Utils.findRequiredViewAsType(source, R.id.rb_scan, "field 'rbscan'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectReadCardModelDialog target = this.target;
    // Prevents clearing twice on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelBtn = null;
    target.submitBtn = null;
    target.radioGroup = null;
    target.rbnfc = null;
    target.rbscan = null;
  }
}
