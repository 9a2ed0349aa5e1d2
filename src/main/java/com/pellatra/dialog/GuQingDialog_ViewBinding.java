/*
 * Finds GuQingDialog's views by ID, assigns them to its package-visible fields, and sends clicks
 * on the delete button to onViewClicked. unbind clears those fields and the click listener, and it
 * may run only once.
 */
package com.pellatra.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

import org.angmarch.views.NiceSpinner;

public class GuQingDialog_ViewBinding implements Unbinder {
  private GuQingDialog target;

  private View view2131296562;

  @UiThread
  public GuQingDialog_ViewBinding(GuQingDialog target) {
    // Searches the dialog window's decor view, so the dialog must already have a window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuQingDialog_ViewBinding(final GuQingDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the ID is missing or the view has another type, so the
    // layout and fields must stay in step.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.txtSearchKey = Utils.findRequiredViewAsType(source, R.id.txtSearchKey, "field 'txtSearchKey'", EditText.class);
    target.niceSpinner = Utils.findRequiredViewAsType(source, R.id.nice_spinner, "field 'niceSpinner'", NiceSpinner.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", Button.class);
    // Kept so unbind can later detach the click listener.
    view2131296562 = view;
    // A debouncing listener, so a quick double tap does not fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuQingDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.txtSearchKey = null;
    target.niceSpinner = null;
    target.delete = null;

    view2131296562.setOnClickListener(null);
    view2131296562 = null;
  }
}
