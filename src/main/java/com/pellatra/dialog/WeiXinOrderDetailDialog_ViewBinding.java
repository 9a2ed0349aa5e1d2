/*
 * Looks up the total price and user info text views, the dish RecyclerView and the OK button in
 * the given root view, and assigns them to the dialog's fields. unbind() nulls them again. Each
 * lookup throws if its id is missing or the view has another type.
 */
package com.pellatra.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.R;

public class WeiXinOrderDetailDialog_ViewBinding implements Unbinder {
  private WeiXinOrderDetailDialog target;

  @UiThread
  public WeiXinOrderDetailDialog_ViewBinding(WeiXinOrderDetailDialog target) {
    // The root is the window's decor view, so lookups there succeed only once the dialog's layout
    // is its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeiXinOrderDetailDialog_ViewBinding(WeiXinOrderDetailDialog target, View source) {
    this.target = target;

    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_ordertotalprice, "field 'tvTotalPrice'", TextView.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_userinfo, "field 'tvUserInfo'", TextView.class);
    target.rlWeiXinDish = Utils.findRequiredViewAsType(source, R.id.rl_weixindish, "field 'rlWeiXinDish'", RecyclerView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeiXinOrderDetailDialog target = this.target;
    // Blocks a second unbind(), since target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalPrice = null;
    target.tvUserInfo = null;
    target.rlWeiXinDish = null;
    target.btnOk = null;
  }
}
