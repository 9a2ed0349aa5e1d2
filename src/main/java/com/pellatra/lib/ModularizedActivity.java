/*
 * Base activity for screens that need a sign-in. init reads the isSignin argument from the
 * previous activity into a static flag and returns false, with a toast, when the user is not
 * signed in.
 */
package com.pellatra.lib;

import android.os.Bundle;

import com.pellatra.andex.BaseActivity;

public abstract class ModularizedActivity extends BaseActivity {

	protected static boolean isSignin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}


	public boolean init() {
		try {
			// If the lookup or unboxing throws, the static flag keeps its last value, which all
			// subclasses share.
			isSignin = (Boolean) getArgFromPreActivity("isSignin");
		} catch (Exception e) {

			e.printStackTrace();
		}

		if (!isSignin) {
			CommonTool.showtoast(context, "未登录，请从登录界面进入");
            return false;
		}
		return true;
	}
}
