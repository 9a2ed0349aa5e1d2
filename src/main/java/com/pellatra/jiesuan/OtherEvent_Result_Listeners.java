/*
 * A listener with one callback that receives a result of type T.
 */
package com.pellatra.jiesuan;

public interface OtherEvent_Result_Listeners<T> {
	// 回调处理事件侦听器
	public void OtherEventBackResult(T result);

}
