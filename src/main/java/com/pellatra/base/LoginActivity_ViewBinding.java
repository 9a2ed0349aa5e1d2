/*
 * Binds LoginActivity's login views by resource ID into its fields and clears them again. The
 * constructor looks up five views in source, or in the window's decor view for the one-argument
 * form, and fails through Utils if a view is missing or has the wrong type. unbind sets those
 * fields to null and may run only once.
 */
package com.pellatra.base;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'etUser'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.imgRememberPwd = Utils.findRequiredViewAsType(source, R.id.imgRememberPwd, "field 'imgRememberPwd'", ImageView.class);
    target.etStore = Utils.findRequiredViewAsType(source, R.id.et_store, "field 'etStore'", EditText.class);
    target.llStoreId = Utils.findRequiredViewAsType(source, R.id.linStoreId, "field 'llStoreId'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUser = null;
    target.etPwd = null;
    target.imgRememberPwd = null;
    target.etStore = null;
    target.llStoreId = null;
  }
}
