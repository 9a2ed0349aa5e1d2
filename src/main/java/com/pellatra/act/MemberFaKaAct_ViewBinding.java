/*
 * Connects MemberFaKaAct's view fields to views in its layout and clears them again. The
 * constructor fills all sixteen fields at once and fails if any view is missing or of the wrong
 * type; unbind nulls the same fields and may run only once per binding object.
 */
package com.pellatra.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.R;

/**
 * Binds the view fields of MemberFaKaAct to views in its layout, and clears them again on unbind.
 */
public class MemberFaKaAct_ViewBinding implements Unbinder {
  private MemberFaKaAct target;

  public MemberFaKaAct_ViewBinding(MemberFaKaAct target) {
    // Searches from the window's decor view, so it must run after the activity's content view is
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public MemberFaKaAct_ViewBinding(MemberFaKaAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // absent or the view is not of the given type.
    target.spLevel = Utils.findRequiredViewAsType(source, R.id.spLevel, "field 'spLevel'", Spinner.class);
    target.tv_cardprice = Utils.findRequiredViewAsType(source, R.id.tv_cardprice, "field 'tv_cardprice'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.etMoney, "field 'etMoney'", EditText.class);
    target.spPayType = Utils.findRequiredViewAsType(source, R.id.spPayType, "field 'spPayType'", Spinner.class);
    target.tvMoneyZs = Utils.findRequiredViewAsType(source, R.id.tvMoneyZs, "field 'tvMoneyZs'", TextView.class);
    target.etMoneyZs = Utils.findRequiredViewAsType(source, R.id.etMoneyZs, "field 'etMoneyZs'", EditText.class);
    target.etPassWord = Utils.findRequiredViewAsType(source, R.id.etPassWord, "field 'etPassWord'", EditText.class);
    // etJiFenZs is looked up as a TextView, so any TextView with that id is accepted, an EditText
    // included.
    target.etJiFenZs = Utils.findRequiredViewAsType(source, R.id.etJiFenZs, "field 'etJiFenZs'", TextView.class);
    target.etCardNo = Utils.findRequiredViewAsType(source, R.id.etCardNo, "field 'etCardNo'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.btSub = Utils.findRequiredViewAsType(source, R.id.btSub, "field 'btSub'", Button.class);
    target.btnRandomCardNo = Utils.findRequiredViewAsType(source, R.id.btnRandomCardNo, "field 'btnRandomCardNo'", Button.class);
    target.sclContent = Utils.findRequiredViewAsType(source, R.id.sclContent, "field 'sclContent'", ScrollView.class);
    target.rlayout = Utils.findRequiredViewAsType(source, R.id.rlayout, "field 'rlayout'", RelativeLayout.class);
    target.txtSttingTitle = Utils.findRequiredViewAsType(source, R.id.txtSttingTitle, "field 'txtSttingTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberFaKaAct target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so from here on this binding holds no reference to the
    // activity.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.spLevel = null;
    target.tv_cardprice = null;
    target.etMoney = null;
    target.spPayType = null;
    target.tvMoneyZs = null;
    target.etMoneyZs = null;
    target.etPassWord = null;
    target.etJiFenZs = null;
    target.etCardNo = null;
    target.etName = null;
    target.etPhone = null;
    target.btSub = null;
    target.btnRandomCardNo = null;
    target.sclContent = null;
    target.rlayout = null;
    target.txtSttingTitle = null;
  }
}
