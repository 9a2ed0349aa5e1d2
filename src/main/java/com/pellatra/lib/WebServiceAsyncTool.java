/*
 * Runs web service calls on new threads and reports back through WebServiceCallback, whose success
 * and fail methods post onUIUpdate or showAlert to the static handler. That handler is bound to
 * the thread that first loads this class, which therefore needs a Looper. callWebserviceAsync
 * wraps a single WebServiceTool.callWebservice call. asyncCallWebService calls asyncCall on each
 * MyWebService, then a second thread waits until none is still 未调用 and fails if any is 不成功.
 */
package com.pellatra.lib;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

public class WebServiceAsyncTool { 
	/**
	 * 命名空间
	 */
	public static final String WebServiceNamespace = "http://tempuri.org/";
	public static final String WebAddress = "http://www.vendor-site.example";
	public static final int CompanyID = 104;

	/**
	 * 用于在线程后处理数据。 
	 */
	public static Handler handler = new Handler();
	
	/**
	 * 调用Webservice获取返回值
	 */
    public static void callWebserviceAsync(final WebServiceCallback callback, final String WebServiceUrl,
    		final String methodName, final String[] keys, final Object[] values) {
    	// Defaults returnValue to true, so the returned value is checked and handed to
    	// success(Object).
    	callWebserviceAsync(callback, WebServiceUrl, methodName, keys, values, true);
	}
    
	public static void callWebserviceAsync(final WebServiceCallback callback, final String WebServiceUrl, 
			final String methodName, final String[] keys, final Object[] values, final boolean returnValue) {
		Thread mThread = new Thread(new Runnable() {
			public void run() {
				Object ms;
				try {
					ms = WebServiceTool.callWebservice(
							WebServiceUrl,
							methodName, 
							keys, 
							values);
				} catch (Exception e) {
					e.printStackTrace();
					callback.fail();
					return;
				}
				
				// With no value wanted, any non-throwing call counts as success, even one
				// returning null or an "[ERR]" string.
				if (! returnValue) {
					callback.success();
					return;
				}
				
				// A null result, or one whose text starts with "[ERR]", is a failure:
				// "[ERR]timeout" triggers fail, while "OK" is passed to success.
				if (ms == null || ms.toString().startsWith("[ERR]")) {
					callback.fail();
				} 
				else {
					Log.i("WebServices", "返回值：" + ms);
					callback.success(ms);
				}
			}
		});
		mThread.start();
	}
	
	public static void asyncCallWebService(final WebServiceCallback callback, final ArrayList<MyWebService> serviceList) {
		for (MyWebService s: serviceList) {
			s.asyncCall();
		}
		Thread mThreadGetOrderIDByDB = new Thread(
				new Runnable() {
					public void run() {
						boolean flag1;
						// 等待所有服务调用完成
						do {
							// Busy-waits without sleeping until every service has left 未调用; an
							// empty list passes at once and reports success.
							flag1 = true;
							for (MyWebService s: serviceList) {
								if (s.getResult() == MyWebService.OperateResultEnum.未调用) {
									flag1 = false;
									break;
								}
							}
						} while (! flag1);
						
						for (MyWebService s: serviceList) {
							if (s.getResult() == MyWebService.OperateResultEnum.不成功) {
								callback.fail();
								return;
							}
						}
						callback.success();
					}
				});
		mThreadGetOrderIDByDB.start();
	}
	
	
	public static class WebServiceCallback {
		public void success(final Object data) {
			handler.post(new Runnable() {
				public void run() {
					onUIUpdate(data);
				}
			});
		}
		
		public void success() {
			handler.post(new Runnable() {
				public void run() {
					onUIUpdate();
				}
			});
		}
		
		public void fail() {
			handler.post(new Runnable() {
				public void run() {
					showAlert();
				}
			});
		}
		
		/**
		 * Empty hooks for subclasses to override; they run on the handler's thread.
		 */
		public void onUIUpdate() {
			
		}
		
		public void onUIUpdate(final Object data) {
			
		}
		
		protected void showAlert() {
			
		}
		
		protected void complete(final Object data) {
			handler.post(new Runnable() {
				public void run() {
					onUIUpdate(data);
				}
			});
		}
	}
}
