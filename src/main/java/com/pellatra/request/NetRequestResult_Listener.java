/*
 * Callback pair: result passes a response string with an integer, and error passes a failure.
 */
package com.pellatra.request;

public interface NetRequestResult_Listener {
	
	void result(String result, final int i);

	void error(Throwable e);
}
