/*
 * Connects CancelZengSongDialog to its layout. The constructor looks up the title, the number
 * field and both buttons by id in the given source view, stores them in the dialog's fields, and
 * routes clicks on the two buttons to onViewClicked. The single-argument constructor uses the
 * dialog window's decor view as the source. unbind reverses the wiring once and throws if called
 * again.
 */
package com.pellatra.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class CancelZengSongDialog_ViewBinding implements Unbinder {
  private CancelZengSongDialog target;

  private View btnCancelView;
  private View btnSureView;

  public CancelZengSongDialog_ViewBinding(CancelZengSongDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CancelZengSongDialog_ViewBinding(final CancelZengSongDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with the quoted description in its message, if the id is
    // missing or the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap confirms only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CancelZengSongDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etNum = null;
    target.btnCancel = null;
    target.btnSure = null;

    // The saved button references let unbind detach the click listeners after the dialog's fields
    // have already been cleared.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
