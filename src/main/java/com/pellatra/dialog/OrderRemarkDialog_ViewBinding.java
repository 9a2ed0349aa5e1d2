/*
 * Connects an OrderRemarkDialog to its layout by looking up the title, the number input and the
 * two buttons by id and storing them in the dialog's fields. Taps on both buttons go to the
 * dialog's onViewClicked. unbind() reverses all of this.
 */
package com.pellatra.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class OrderRemarkDialog_ViewBinding implements Unbinder {
  private OrderRemarkDialog target;

  private View btnCancelView;

  private View btnSureView;

  public OrderRemarkDialog_ViewBinding(OrderRemarkDialog target) {
    // Uses the dialog window's decor view as the root, so every lookup searches the window's
    // current view tree.
    this(target, target.getWindow().getDecorView());
  }

  public OrderRemarkDialog_ViewBinding(final OrderRemarkDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout or the view has the wrong
    // type, and the quoted field name appears in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    btnCancelView = view;
    // Both buttons share onViewClicked and pass the tapped view, so one method can serve both; the
    // debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", TextView.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderRemarkDialog target = this.target;
    // A second unbind() fails here instead of clearing fields of a dialog it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etNum = null;
    target.btnCancel = null;
    target.btnSure = null;

    // Removing the listeners drops the views' references to the dialog after unbinding.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
