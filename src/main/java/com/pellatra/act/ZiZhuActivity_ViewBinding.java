/*
 * Finds the views of ZiZhuActivity's layout and writes them into the activity's package-visible
 * fields. Clicks on delete, tv_sure and tv_scan are routed to the activity's onViewClicked. The
 * three clickable views are also kept in this class's own fields, so unbind can remove their
 * listeners after the activity's references are cleared. The one-argument constructor searches the
 * window's decor view, and unbind may run only once.
 */
package com.pellatra.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class ZiZhuActivity_ViewBinding implements Unbinder {
  private ZiZhuActivity target;

  private View deleteView;
  private View tvSureView;
  private View tvScanView;

  @UiThread
  public ZiZhuActivity_ViewBinding(ZiZhuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZiZhuActivity_ViewBinding(final ZiZhuActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout, using the description string in
    // its message, rather than leaving the field null.
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", Button.class);
    deleteView = view;
    // DebouncingOnClickListener can drop a click that arrives before the previous one has been
    // handled, so onViewClicked does not receive it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tvScan' and method 'onViewClicked'");
    target.tvScan = Utils.castView(view, R.id.tv_scan, "field 'tvScan'", TextView.class);
    tvScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZiZhuActivity target = this.target;
    // A second unbind throws here. Setting target to null right after this check is what makes the
    // check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delete = null;
    target.tvSure = null;
    target.tvScan = null;
    target.edit = null;

    // Listeners are removed through this binding's own view references, because the activity's
    // fields were already set to null above.
    deleteView.setOnClickListener(null);
    deleteView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
    tvScanView.setOnClickListener(null);
    tvScanView = null;
  }
}
