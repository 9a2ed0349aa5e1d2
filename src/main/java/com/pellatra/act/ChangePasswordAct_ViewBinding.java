/*
 * Connects ChangePasswordAct to its layout: each view is looked up by id in the given root and
 * stored in the matching field. Both buttons send clicks to onViewClicked, which tells them apart
 * by view id. unbind() undoes all of this once.
 */
package com.pellatra.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class ChangePasswordAct_ViewBinding implements Unbinder {
  private ChangePasswordAct target;

  private View btnOkView;
  private View btnCancelView;

  @UiThread
  public ChangePasswordAct_ViewBinding(ChangePasswordAct target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordAct_ViewBinding(final ChangePasswordAct target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing id or a view of the wrong type fails with an exception naming
    // the field.
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    // Kept so unbind() can detach the listener after the target's fields are cleared.
    btnOkView = view;
    // A debouncing listener drops a second click that arrives before the first has been handled,
    // so one tap cannot start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mainroot = Utils.findRequiredViewAsType(source, R.id.mainroot, "field 'mainroot'", RelativeLayout.class);
    target.etNewTwoPwd = Utils.findRequiredViewAsType(source, R.id.et_new_two_pwd, "field 'etNewTwoPwd'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordAct target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPwd = null;
    target.etNewPwd = null;
    target.btnOk = null;
    target.btnCancel = null;
    target.mainroot = null;
    target.etNewTwoPwd = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
