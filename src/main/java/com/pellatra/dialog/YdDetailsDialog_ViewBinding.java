/*
 * Connects a YdDetailsDialog to the given root view. The constructor finds the title, manager,
 * name, table and phone text views and the two buttons, stores them in the dialog's fields, and
 * routes clicks on both buttons to target.onClick, where the dialog tells them apart by id.
 * unbind() clears the fields and the listeners, and throws if run twice.
 */
package com.pellatra.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class YdDetailsDialog_ViewBinding implements Unbinder {
  private YdDetailsDialog target;

  private View btnCancelView;

  private View btnSureView;

  @UiThread
  public YdDetailsDialog_ViewBinding(YdDetailsDialog target) {
    // With the decor view as root, these ids are found only after the layout has become the
    // window's content; the dialog itself binds against its inflated view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YdDetailsDialog_ViewBinding(final YdDetailsDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvJingli = Utils.findRequiredViewAsType(source, R.id.tv_jingli, "field 'tvJingli'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvZhuotai = Utils.findRequiredViewAsType(source, R.id.tv_zhuotai, "field 'tvZhuotai'", TextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    // findRequiredView throws if btn_cancel is missing, and castView then throws if the view is
    // not a Button.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // The listener is debounced, so a rapid double tap does not report to the SureListener twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YdDetailsDialog target = this.target;
    // this.target is nulled next, so a repeat call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvJingli = null;
    target.tvName = null;
    target.tvZhuotai = null;
    target.tvTel = null;
    target.btnCancel = null;
    target.btnSure = null;

    // Removing the listeners drops the buttons' references to the dialog.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
