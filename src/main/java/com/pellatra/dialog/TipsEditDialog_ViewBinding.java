/*
 * Connects a TipsEditDialog to the view passed in. It finds the title, the number input and the
 * two buttons, writes them into the dialog's package-private fields, and sends clicks on either
 * button to target.onViewClicked. unbind() reverses every assignment and may run only once.
 */
package com.pellatra.dialog;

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

public class TipsEditDialog_ViewBinding implements Unbinder {
  private TipsEditDialog target;

  private View btnCancelView;

  private View btnSureView;

  @UiThread
  public TipsEditDialog_ViewBinding(TipsEditDialog target) {
    // With the decor view as root, lookups succeed only when the window's content already holds
    // these ids; TipsEditDialog binds against its inflated view instead.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipsEditDialog_ViewBinding(final TipsEditDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Throws if et_num is missing or is not an EditText, and the quoted text names the field in
    // the error.
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // The listener is debounced, so a fast double tap on cancel does not call onViewClicked twice.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsEditDialog target = this.target;
    // target is cleared right after this check, so the next unbind() call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etNum = null;
    target.btnCancel = null;
    target.btnSure = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
