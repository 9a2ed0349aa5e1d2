/*
 * Finds HuaDanDialog's two buttons and two text views by ID, and sends clicks on either button to
 * the same onViewClicked(View), which tells them apart by view ID. unbind nulls the fields and
 * detaches both listeners, and it throws if called a second time.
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

public class HuaDanDialog_ViewBinding implements Unbinder {
  private HuaDanDialog target;

  private View view2131296397;

  private View view2131296455;

  @UiThread
  public HuaDanDialog_ViewBinding(HuaDanDialog target) {
    // Looks up the views inside the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HuaDanDialog_ViewBinding(final HuaDanDialog target, View source) {
    this.target = target;

    View view;
    // The button is found first and then cast; the raw view is kept so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    view2131296397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so the switch in onViewClicked can choose between cancel and
        // sure.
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
    // Both text views are required; a missing ID throws here instead of failing later in setText.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HuaDanDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnSure = null;
    target.tvTitle = null;
    target.tvTips = null;

    // Detaches the click listeners so the views no longer hold a reference back to the dialog.
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
  }
}
