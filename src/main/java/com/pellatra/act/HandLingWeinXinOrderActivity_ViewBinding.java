/*
 * Looks up the order list, refresh text and KDS state views by id and stores them in the
 * activity's fields. No click listeners are set here; the activity attaches its own in
 * initListener. unbind() nulls the three fields and can run only once.
 */
package com.pellatra.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.R;

public class HandLingWeinXinOrderActivity_ViewBinding implements Unbinder {
  private HandLingWeinXinOrderActivity target;

  @UiThread
  public HandLingWeinXinOrderActivity_ViewBinding(HandLingWeinXinOrderActivity target) {
    // The decor view is the search root, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandLingWeinXinOrderActivity_ViewBinding(HandLingWeinXinOrderActivity target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails at once with an exception naming the field.
    target.rlWeiXinOrder = Utils.findRequiredViewAsType(source, R.id.rl_weixinorder, "field 'rlWeiXinOrder'", RecyclerView.class);
    target.tvRefersh = Utils.findRequiredViewAsType(source, R.id.tv_refersh, "field 'tvRefersh'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.txtkdsstate, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HandLingWeinXinOrderActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlWeiXinOrder = null;
    target.tvRefersh = null;
    target.tvState = null;
  }
}
