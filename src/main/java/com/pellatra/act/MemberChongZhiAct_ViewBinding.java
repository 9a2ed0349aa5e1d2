/*
 * Binds the views of a MemberChongZhiAct screen to that activity's fields through ButterKnife, and
 * releases them again. A constructor finds each required view by resource id under a root view and
 * casts it to the field's type. unbind then drops the stored activity and sets every field to
 * null. Binding must come first, and unbind can succeed only once per binding object.
 */
package com.pellatra.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.R;

public class MemberChongZhiAct_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null afterwards means the bindings are already
   * cleared.
   */
  private MemberChongZhiAct target;

  public MemberChongZhiAct_ViewBinding(MemberChongZhiAct target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call throws if the id is absent under source or the view is not of
   * the given class; the quoted string names the field in that error.
   */
  public MemberChongZhiAct_ViewBinding(MemberChongZhiAct target, View source) {
    this.target = target;

    target.txtSttingTitle = Utils.findRequiredViewAsType(source, R.id.txtSttingTitle, "field 'txtSttingTitle'", TextView.class);
    target.rlayout = Utils.findRequiredViewAsType(source, R.id.rlayout, "field 'rlayout'", RelativeLayout.class);
    target.etCardNo = Utils.findRequiredViewAsType(source, R.id.etCardNo, "field 'etCardNo'", EditText.class);
    target.btRead = Utils.findRequiredViewAsType(source, R.id.btRead, "field 'btRead'", Button.class);
    target.spCard = Utils.findRequiredViewAsType(source, R.id.spCard, "field 'spCard'", Spinner.class);
    target.llCards = Utils.findRequiredViewAsType(source, R.id.llCards, "field 'llCards'", LinearLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.etMoney, "field 'etMoney'", EditText.class);
    target.etMoneyZs = Utils.findRequiredViewAsType(source, R.id.etMoneyZs, "field 'etMoneyZs'", EditText.class);
    target.tvMoneyZs = Utils.findRequiredViewAsType(source, R.id.tvMoneyZs, "field 'tvMoneyZs'", TextView.class);
    // etJiFenZs is bound as a TextView, so the layout view with this id only has to be a TextView.
    target.etJiFenZs = Utils.findRequiredViewAsType(source, R.id.etJiFenZs, "field 'etJiFenZs'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    target.spPayType = Utils.findRequiredViewAsType(source, R.id.spPayType, "field 'spPayType'", Spinner.class);
    target.btSub = Utils.findRequiredViewAsType(source, R.id.btSub, "field 'btSub'", Button.class);
    target.sclContent = Utils.findRequiredViewAsType(source, R.id.sclContent, "field 'sclContent'", ScrollView.class);
    // The field tvYe is bound to the id tv_ye; the two names differ.
    target.tvYe = Utils.findRequiredViewAsType(source, R.id.tv_ye, "field 'tvYe'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberChongZhiAct target = this.target;
    // A second unbind call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every view field to null stops the activity from holding on to its views after
    // unbinding.
    target.txtSttingTitle = null;
    target.rlayout = null;
    target.etCardNo = null;
    target.btRead = null;
    target.spCard = null;
    target.llCards = null;
    target.etName = null;
    target.etPhone = null;
    target.etMoney = null;
    target.etMoneyZs = null;
    target.tvMoneyZs = null;
    target.etJiFenZs = null;
    target.tvLevel = null;
    target.spPayType = null;
    target.btSub = null;
    target.sclContent = null;
    target.tvYe = null;
  }
}
