/*
 * A ksoap2 HttpTransportSE whose connections use a set timeout, which getServiceConnection passes
 * to ServiceConnectionSE.
 */
package com.pellatra.lib;

import java.io.IOException;

import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.ksoap2.transport.ServiceConnectionSE;

//Used to set the timeout of the httpTransport
class MyAndroidHttpTransport extends HttpTransportSE{
	private int timeout;
	
	public MyAndroidHttpTransport(String url) {
		super(url);
		// Constants.TIME_OUT is in seconds; a value of 30 gives 30000 ms.
		this.timeout = Constants.TIME_OUT * 1000;
	}
	
	/**
	 * This constructor takes the timeout already in milliseconds.
	 */
	public MyAndroidHttpTransport(String url, int timeout) {
		super(url);
		this.timeout = timeout;
	}
	
	@Override
	protected ServiceConnection getServiceConnection() throws IOException{
		return new ServiceConnectionSE(url, timeout);
	} 

}
