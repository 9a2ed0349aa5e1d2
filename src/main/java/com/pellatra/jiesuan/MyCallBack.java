/*
 * Callback with empty bodies, so a subclass overrides only the invoke or cancel it needs.
 */
package com.pellatra.jiesuan;

import com.pellatra.andex.Callback;

public class MyCallBack implements Callback {
	@Override
	public void invoke() {
	}

	@Override
	public void invoke(Object param) {
	}

	@Override
	public void invoke(Object... params) {
	}

	public void cancel() {
	}
}
