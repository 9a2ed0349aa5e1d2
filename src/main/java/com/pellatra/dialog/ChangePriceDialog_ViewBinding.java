/*
 * Fills ChangePriceDialog's seven view fields by looking up each id in a source view and checking
 * its type. A missing id or a wrong type throws with the quoted field name. No click listeners are
 * attached here, because ChangePriceDialog sets its own in initData. unbind clears the fields once
 * and throws if called again.
 */
package com.pellatra.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.R;

public class ChangePriceDialog_ViewBinding implements Unbinder {
  private ChangePriceDialog target;

  /**
   * The single-argument form searches the dialog window's decor view.
   */
  public ChangePriceDialog_ViewBinding(ChangePriceDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePriceDialog_ViewBinding(ChangePriceDialog target, View source) {
    this.target = target;

    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvchange_tvdishnum, "field 'tvNum'", TextView.class);
    target.btnMinus = Utils.findRequiredViewAsType(source, R.id.tvchange_btnminus, "field 'btnMinus'", TextView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.tvchange_btnadd, "field 'btnAdd'", TextView.class);
    target.edPrice = Utils.findRequiredViewAsType(source, R.id.ed_change_price, "field 'edPrice'", EditText.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.change_btn_cancel, "field 'cancelBtn'", Button.class);
    target.sureBtn = Utils.findRequiredViewAsType(source, R.id.change_btn_sure, "field 'sureBtn'", Button.class);
    target.tvDishName = Utils.findRequiredViewAsType(source, R.id.tv_changedishname, "field 'tvDishName'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePriceDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.btnMinus = null;
    target.btnAdd = null;
    target.edPrice = null;
    target.cancelBtn = null;
    target.sureBtn = null;
    target.tvDishName = null;
  }
}
