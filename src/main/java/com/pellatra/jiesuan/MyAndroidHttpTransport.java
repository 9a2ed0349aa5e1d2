/*
 * Extends ksoap2's HttpTransportSE so each SOAP connection is opened with a set timeout. The
 * default is Constants.TIME_OUT times 1000, e.g. 30 gives 30000.
 */
package com.pellatra.jiesuan;

import com.pellatra.lib.Constants;

import java.io.IOException;

import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.ksoap2.transport.ServiceConnectionSE;

class MyAndroidHttpTransport extends HttpTransportSE {
	private int timeout = Constants.TIME_OUT * 1000;

	public MyAndroidHttpTransport(String url) {
		super(url);
	}

	public MyAndroidHttpTransport(String url, int timeout) {
		super(url);
		this.timeout = timeout;
	}

	@Override
	protected ServiceConnection getServiceConnection() throws IOException {
		return new ServiceConnectionSE(url, timeout);
	}
}
