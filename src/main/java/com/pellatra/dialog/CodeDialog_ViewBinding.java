/*
 * Connects CodeDialog's code input, resend button, layout, two buttons and title to views from the
 * given source. Binding fails immediately if any id is missing. The resend button and both dialog
 * buttons call onViewClicked, which branches on the clicked view's id. unbind nulls the fields,
 * removes the three listeners and may only be called once.
 */
package com.pellatra.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class CodeDialog_ViewBinding implements Unbinder {
  private CodeDialog target;

  /**
   * The views with click listeners are kept here so unbind can remove the listeners.
   */
  private View tvBtnCodeView;
  private View btnPositiveView;
  private View btnNegativeView;

  public CodeDialog_ViewBinding(CodeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CodeDialog_ViewBinding(final CodeDialog target, View source) {
    this.target = target;

    View view;
    target.etReadCode = Utils.findRequiredViewAsType(source, R.id.et_read_code, "field 'etReadCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_code, "field 'tvBtnCode' and method 'onViewClicked'");
    target.tvBtnCode = Utils.castView(view, R.id.tv_btn_code, "field 'tvBtnCode'", TextView.class);
    tvBtnCodeView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap triggers one send or check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnPositive, "field 'btnPositive' and method 'onViewClicked'");
    target.btnPositive = Utils.castView(view, R.id.btnPositive, "field 'btnPositive'", Button.class);
    btnPositiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNegative, "field 'btnNegative' and method 'onViewClicked'");
    target.btnNegative = Utils.castView(view, R.id.btnNegative, "field 'btnNegative'", Button.class);
    btnNegativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.messageCodeTitle = Utils.findRequiredViewAsType(source, R.id.message_code_title, "field 'messageCodeTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CodeDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReadCode = null;
    target.tvBtnCode = null;
    target.ll = null;
    target.btnPositive = null;
    target.btnNegative = null;
    target.messageCodeTitle = null;

    // Removing the listeners stops clicks from calling back into a dialog whose fields are already
    // null.
    tvBtnCodeView.setOnClickListener(null);
    tvBtnCodeView = null;
    btnPositiveView.setOnClickListener(null);
    btnPositiveView = null;
    btnNegativeView.setOnClickListener(null);
    btnNegativeView = null;
  }
}
