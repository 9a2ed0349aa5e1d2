/*
 * Finds the bottom member dialog's title, cancel and sure views and RecyclerView in a source view.
 * It assigns them to the dialog's fields and forwards clicks on both buttons to onClick. unbind
 * clears those fields and listeners. Lookups throw with the field name when a view id is missing
 * or has an unexpected type.
 */
package com.pellatra.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class RelateMemberDialog_ViewBinding implements Unbinder {
  private RelateMemberDialog target;

  /**
   * Kept so unbind can remove the cancel view's listener.
   */
  private View view2131296397;

  /**
   * Kept so unbind can remove the sure view's listener.
   */
  private View view2131296455;

  @UiThread
  public RelateMemberDialog_ViewBinding(RelateMemberDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelateMemberDialog_ViewBinding(final RelateMemberDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    // Cast to TextView to match the field type declared in this dialog.
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    view2131296397 = view;
    // Debounced so that quick repeat clicks run onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", TextView.class);
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelateMemberDialog target = this.target;
    // Guards against a second unbind, which would otherwise null already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnCancel = null;
    target.btnSure = null;
    target.rv = null;

    // Detaching the listeners lets the dialog be released once the views are cleared.
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
  }
}
