/*
 * Prints over a TCP socket to a network printer at the configured address. open builds a fresh
 * socket, closing any previous one, and send writes commands encoded as GB2312 or images converted
 * by PrinterUtils.decodeBitmap. close releases the socket, so the next job reconnects.
 */
package com.pellatra.print;

import android.content.Context;
import android.graphics.Bitmap;

import com.pellatra.lib.ErrorLog;
import com.pellatra.utils.CommonUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

public class NetPrinter extends BasePrinter {

	/**
	 * Port 9100 is the usual raw printing port; Net_SendTimeout serves as the connect timeout and
	 * Net_ReceiveTimeout as the read timeout, both in milliseconds.
	 */
	public int POS_OPEN_NETPORT = 9100;
	public int Net_SendTimeout = 1000; // 发送超时
	public int Net_ReceiveTimeout = 1500; // 读取超时
	public Socket socket; // 链接的Socket类
	public byte[] outbytes;
	int Port;
	String IPAddress;

	public NetPrinter(Context context) {
		super(context);
		this.printType = PrinterFactory.E_PrinterType.网络打印机;

		// The address is read once here, so a later change to PRINT_ADDRESS takes a new instance.
		IPAddress = CommonUtils.PRINT_ADDRESS;
		Port = POS_OPEN_NETPORT;
		isInited = true;
	}
	@Override
	public boolean open() {
		return open(IPAddress,Port);
	}
	
	public boolean open(String IPAddress,int port) {
		boolean ret = false;
		// Both branches connect the same way, but an existing socket is closed first; IFOpen and
		// the return value report whether the connect succeeded.
		if(socket==null){
			try {
				InetSocketAddress socAddress = new InetSocketAddress(IPAddress, port);
				socket = new Socket();
				socket.connect(socAddress, Net_SendTimeout);
				socket.setSoTimeout(Net_ReceiveTimeout);
				IFOpen = true;
				ret = true;
			} catch (Exception e) {
				ErrorLog.writeLog("NetPrinter open()", e);
				ret = false;
				IFOpen = false;
			} 
		}else{
			try {
				//关闭旧连接，重新打开端口
				socket.close();
				InetSocketAddress socAddress = new InetSocketAddress(IPAddress, port);
				socket = new Socket();
				socket.connect(socAddress, Net_SendTimeout);
				socket.setSoTimeout(Net_ReceiveTimeout);
				IFOpen = true;
				ret = true;
			} catch (Exception e) {
				ErrorLog.writeLog("NetPrinter open()", e);
				ret = false;
				IFOpen = false;
			} 
		}
		return ret;
	}

	@Override
	public void close() {
		try {
			socket.close();
			// Cleared so the next open takes the fresh-socket branch; with a null socket the call
			// throws here and is logged.
			socket = null;
		} catch (Exception e) {
			ErrorLog.writeLog("NetPrinter close()", e);
		}
	}

	@Override
	public void send(String command) {
		// outbytes keeps the last bytes sent; text is not flushed here, unlike the image send.
		outbytes = command.getBytes(Charset.forName("gb2312"));
		try {
			OutputStream outputStream = socket.getOutputStream();
			outputStream.write(outbytes);
		} catch (IOException e) {
			ErrorLog.writeLog("NetPrinter send()", e);
		}
	}

	@Override
	public void send(Bitmap bitmap) {
		if (bitmap == null) {
			ErrorLog.writeLog("NetPrinter send(Bitmap)", new NullPointerException("bitmap is null"));
			return;
		}

		// A null bitmap or empty decoded data is logged, and nothing is written.
		byte[] bb = PrinterUtils.decodeBitmap(bitmap);
		if (bb == null || bb.length == 0) {
			ErrorLog.writeLog("NetPrinter send(Bitmap)", new NullPointerException("bitmap decode failed"));
			return;
		}
		
		try {
			OutputStream outputStream = socket.getOutputStream();
			outputStream.write(bb);
			outputStream.flush();
		} catch (IOException e) {
			ErrorLog.writeLog("NetPrinter send()", e);
		}
	}

	@Override
	public void reset() {
		try {
			command = pcmd.cmdSetPos();
			OutputStream outputStream = socket.getOutputStream();
			// Written straight to the socket as ASCII rather than through send's GB2312 path.
			outbytes = command.getBytes(Charset.forName("ASCII"));
			outputStream.write(outbytes);
		} catch (IOException e) {
			ErrorLog.writeLog("NetPrinter reset()", e);
		}
	}

}
