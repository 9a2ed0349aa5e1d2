/*
 * Binds LineDeskAct's four views from a root view and routes clicks on the clear and confirm
 * buttons to its onClick; unbind clears those fields and listeners again.
 */
package com.pellatra.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class LineDeskAct_ViewBinding implements Unbinder {
  private LineDeskAct target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View clearbtnView;
  private View btnSureView;

  public LineDeskAct_ViewBinding(LineDeskAct target) {
    // Uses the window's decor view as the root in which the ids are looked up.
    this(target, target.getWindow().getDecorView());
  }

  public LineDeskAct_ViewBinding(final LineDeskAct target, View source) {
    this.target = target;

    View view;
    // The findRequired calls fail with the given description when an id is absent from the layout.
    target.inputSearch = Utils.findRequiredViewAsType(source, R.id.inputSearch, "field 'inputSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clearbtn, "field 'clearbtn' and method 'onClick'");
    target.clearbtn = Utils.castView(view, R.id.clearbtn, "field 'clearbtn'", Button.class);
    clearbtnView = view;
    // DebouncingOnClickListener drops a click that closely follows another, so a quick double tap
    // on confirm is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", TextView.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LineDeskAct target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputSearch = null;
    target.clearbtn = null;
    target.rv = null;
    target.btnSure = null;

    // Removing the listeners stops the views from holding the activity through them.
    clearbtnView.setOnClickListener(null);
    clearbtnView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
