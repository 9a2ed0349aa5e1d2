/*
 * Connects InputGuQingNumDialog's view fields and click handling to its inflated layout. The
 * two-argument constructor looks up each required view by id in source and casts it to the field
 * type. It fails with a message naming the field if a view is absent. It also routes cancel and
 * sure clicks to target.onViewClicked. unbind reverses this and may be called only once.
 */
package com.pellatra.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class InputGuQingNumDialog_ViewBinding implements Unbinder {
  private InputGuQingNumDialog target;

  private View view2131296397;

  private View view2131296455;

  public InputGuQingNumDialog_ViewBinding(InputGuQingNumDialog target) {
    // Searches the window's decor view, so the dialog's content must already be set;
    // InputGuQingNumDialog passes its own inflated view to the other constructor through
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public InputGuQingNumDialog_ViewBinding(final InputGuQingNumDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    // Kept so unbind can detach the listener; view2131296455 holds btn_sure the same way.
    view2131296397 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", TextView.class);
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    InputGuQingNumDialog target = this.target;
    // Clearing target first makes a second unbind throw here instead of acting on views already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etNum = null;
    target.btnCancel = null;
    target.btnSure = null;

    view2131296397.setOnClickListener(null);
    view2131296397 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
  }
}
