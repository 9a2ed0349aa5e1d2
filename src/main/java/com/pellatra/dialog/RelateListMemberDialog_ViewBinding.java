/*
 * Finds the member list dialog's title, buttons, button row and RecyclerView in a source view and
 * stores them in its package-visible fields. It also routes clicks on the cancel and sure buttons
 * to the dialog's onClick. unbind reverses all of this and clears the fields. A missing id or a
 * view of the wrong type makes a lookup throw, and the message names the field.
 */
package com.pellatra.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class RelateListMemberDialog_ViewBinding implements Unbinder {
  private RelateListMemberDialog target;

  /**
   * Kept so unbind can detach the cancel button's click listener.
   */
  private View view2131296397;

  /**
   * Kept so unbind can detach the sure button's click listener.
   */
  private View view2131296455;

  @UiThread
  public RelateListMemberDialog_ViewBinding(RelateListMemberDialog target) {
    // Searches the window's decor view, so it only finds the views once they have been set as the
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelateListMemberDialog_ViewBinding(final RelateListMemberDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    view2131296397 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelateListMemberDialog target = this.target;
    // A second unbind on the same object fails here instead of dereferencing null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnCancel = null;
    target.btnSure = null;
    target.llBtn = null;
    target.rv = null;

    // Removing the listeners stops the buttons from keeping a reference to the dialog after
    // unbind.
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
  }
}
