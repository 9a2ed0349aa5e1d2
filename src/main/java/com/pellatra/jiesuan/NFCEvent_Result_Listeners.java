/*
 * A listener with one no-argument callback.
 */
package com.pellatra.jiesuan;

public interface NFCEvent_Result_Listeners {
	public void OtherEventBackResult();
}
