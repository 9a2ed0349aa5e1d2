/*
 * ButterKnife binding for BanCiDetailsAct. It looks up four required views by id and stores them
 * in the activity's package-visible fields, then clears those fields again on unbind.
 */
package com.pellatra.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.R;

public class BanCiDetailsAct_ViewBinding implements Unbinder {
  private BanCiDetailsAct target;

  public BanCiDetailsAct_ViewBinding(BanCiDetailsAct target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public BanCiDetailsAct_ViewBinding(BanCiDetailsAct target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different type.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'imgBack'", ImageView.class);
    target.edIputSearch = Utils.findRequiredViewAsType(source, R.id.inputSearchZd, "field 'edIputSearch'", EditText.class);
    target.clearBtn = Utils.findRequiredViewAsType(source, R.id.clearinfobtn, "field 'clearBtn'", Button.class);
  }

  @Override
  public void unbind() {
    BanCiDetailsAct target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.imgBack = null;
    target.edIputSearch = null;
    target.clearBtn = null;
  }
}
