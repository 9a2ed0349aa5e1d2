/*
 * Connects QiCuiDialog's six bound fields and its click handler to views in a given layout. The
 * constructor finds each view by id and checks its type. The three buttons, cancel, sure and the
 * single sure button, each get a listener that forwards the clicked view to onViewClicked, which
 * tells them apart by id. unbind clears every field, detaches the three listeners and refuses to
 * run a second time.
 */
package com.pellatra.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class QiCuiDialog_ViewBinding implements Unbinder {
  private QiCuiDialog target;

  /**
   * One field per button, kept so unbind can detach its listener.
   */
  private View view2131296397;

  private View view2131296455;

  private View view2131296456;

  @UiThread
  public QiCuiDialog_ViewBinding(QiCuiDialog target) {
    // This form looks views up in the dialog window's decor view rather than in a separately
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QiCuiDialog_ViewBinding(final QiCuiDialog target, View source) {
    this.target = target;

    View view;
    // Throws if tv_title is missing or is not a TextView. The quoted name only goes into the error
    // message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    view2131296397 = view;
    // The debouncing wrapper drops rapid repeated taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll has no click handler, so it is only found and cast.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_sure_b, "field 'btnSureB' and method 'onViewClicked'");
    target.btnSureB = Utils.castView(view, R.id.btn_sure_b, "field 'btnSureB'", Button.class);
    view2131296456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QiCuiDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.tvTitle = null;
    target.tvTips = null;
    target.btnCancel = null;
    target.btnSure = null;
    target.ll = null;
    target.btnSureB = null;

    // Removing the listeners breaks the link from each button back to the dialog.
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
  }
}
