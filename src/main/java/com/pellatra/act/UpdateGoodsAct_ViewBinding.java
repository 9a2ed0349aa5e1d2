/*
 * Connects UpdateGoodsAct's view fields to views found by id and routes clicks on iv_back to
 * onViewClicked. unbind reverses this by clearing the fields and the click listener, and may be
 * called only once.
 */
package com.pellatra.act;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class UpdateGoodsAct_ViewBinding implements Unbinder {
  private UpdateGoodsAct target;

  private View ivBackView;

  public UpdateGoodsAct_ViewBinding(UpdateGoodsAct target) {
    // With no root given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateGoodsAct_ViewBinding(final UpdateGoodsAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string goes into that
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The view is kept so unbind can remove its click listener later.
    ivBackView = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvUpGoods = Utils.findRequiredViewAsType(source, R.id.tv_up_goods, "field 'tvUpGoods'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    UpdateGoodsAct target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvUpGoods = null;
    target.rl = null;
    target.viewPager = null;
    target.tablayout = null;

    // Removing the listener stops the back view from holding a reference to the activity after
    // unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
