/*
 * Fills the dialog's view fields by looking up each layout id in a source view, and clears them
 * again on unbind. ButterKnife.bind(this, v) in the dialog's constructor reaches the two-argument
 * constructor, so the lookups run against the inflated layout before initData touches the views.
 */
package com.pellatra.newdiancai.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.R;

public class NewOrderDishDialog_ViewBinding implements Unbinder {
  private NewOrderDishDialog target;

  public NewOrderDishDialog_ViewBinding(NewOrderDishDialog target) {
    // Searches the window's decor view, which holds the layout only after it has been set as the
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  public NewOrderDishDialog_ViewBinding(NewOrderDishDialog target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong widget type throws at bind time, with the
    // field name in the message.
    target.llInputPrice = Utils.findRequiredViewAsType(source, R.id.ll_inputprince, "field 'llInputPrice'", LinearLayout.class);
    target.llChooseZuofa = Utils.findRequiredViewAsType(source, R.id.ll_choosezuofa, "field 'llChooseZuofa'", LinearLayout.class);
    target.llTiaoZhiShu = Utils.findRequiredViewAsType(source, R.id.ll_inputtiaozhinum, "field 'llTiaoZhiShu'", LinearLayout.class);
    target.llInputWeight = Utils.findRequiredViewAsType(source, R.id.ll_inputweight, "field 'llInputWeight'", LinearLayout.class);
    target.edChangePrice = Utils.findRequiredViewAsType(source, R.id.ed_price, "field 'edChangePrice'", EditText.class);
    target.rlZuoFa = Utils.findRequiredViewAsType(source, R.id.rl_zuofa, "field 'rlZuoFa'", RecyclerView.class);
    target.edTiaoZhiShu = Utils.findRequiredViewAsType(source, R.id.ed_tiaozhinum, "field 'edTiaoZhiShu'", EditText.class);
    target.edWeight = Utils.findRequiredViewAsType(source, R.id.ed_weight, "field 'edWeight'", EditText.class);
    target.cbSureWeight = Utils.findRequiredViewAsType(source, R.id.cb_sureweight, "field 'cbSureWeight'", CheckBox.class);
    target.sureBtn = Utils.findRequiredViewAsType(source, R.id.newOrderBtn, "field 'sureBtn'", Button.class);
    target.edDishName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edDishName'", EditText.class);
  }

  @Override
  public void unbind() {
    NewOrderDishDialog target = this.target;
    // A second call fails, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target and every field drops this binding's references to the views.
    this.target = null;

    target.llInputPrice = null;
    target.llChooseZuofa = null;
    target.llTiaoZhiShu = null;
    target.llInputWeight = null;
    target.edChangePrice = null;
    target.rlZuoFa = null;
    target.edTiaoZhiShu = null;
    target.edWeight = null;
    target.cbSureWeight = null;
    target.sureBtn = null;
    target.edDishName = null;
  }
}
