/*
 * Fills ReplenishOrderFragment's ryType and ryDish from the ry_type and ry_dish views under the
 * root, and fails if either view is missing or is not a RecyclerView. unbind resets both fields to
 * null and throws on a second call.
 */
package com.pellatra.fragmnets;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.R;

public class ReplenishOrderFragment_ViewBinding implements Unbinder {
  private ReplenishOrderFragment target;

  @UiThread
  public ReplenishOrderFragment_ViewBinding(ReplenishOrderFragment target, View source) {
    this.target = target;

    target.ryType = Utils.findRequiredViewAsType(source, R.id.ry_type, "field 'ryType'", RecyclerView.class);
    target.ryDish = Utils.findRequiredViewAsType(source, R.id.ry_dish, "field 'ryDish'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReplenishOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared is what makes a repeated unbind hit the
    // exception above.
    this.target = null;

    target.ryType = null;
    target.ryDish = null;
  }
}
