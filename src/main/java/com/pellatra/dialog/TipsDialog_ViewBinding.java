/*
 * Connects a TipsDialog to its layout. The constructor looks up the title and tips text views, a
 * linear layout and three buttons in the given root view, and stores them in the dialog's fields.
 * All three buttons share one click path: each one calls target.onViewClicked with the clicked
 * view. Construction must finish before the dialog touches those fields, and unbind() undoes the
 * work and may run only once.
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

public class TipsDialog_ViewBinding implements Unbinder {
  private TipsDialog target;

  private View btnCancelView;

  private View btnSureView;

  private View btnSureBView;

  @UiThread
  public TipsDialog_ViewBinding(TipsDialog target) {
    // The window's decor view is the root here, so lookups succeed only once that window already
    // holds the dialog's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipsDialog_ViewBinding(final TipsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_sure_b, "field 'btnSureB' and method 'onViewClicked'");
    target.btnSureB = Utils.castView(view, R.id.btn_sure_b, "field 'btnSureB'", Button.class);
    btnSureBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsDialog target = this.target;
    // this.target is nulled right below, so a second unbind() call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTips = null;
    target.btnCancel = null;
    target.btnSure = null;
    target.ll = null;
    target.btnSureB = null;

    // Removing the listeners stops the button views from holding the anonymous listeners, which in
    // turn hold the dialog.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    btnSureBView.setOnClickListener(null);
    btnSureBView = null;
  }
}
