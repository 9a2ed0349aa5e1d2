/*
 * Drives a USB serial card reader through the FTDI D2XX library and hands each chunk of received
 * bytes to an OnD2xxReadListener. The constructor gets the D2xxManager. The first beginRead lists
 * devices, then opens device openIndex through connectFunction, which starts ReadThread, and
 * applies setConfig. Later beginRead calls purge the device and restart its in-task, and
 * suspendRead stops that task. close clears bReadThreadGoing so ReadThread's loop ends, then
 * closes the device. The caller's thread and ReadThread share ftDev and the flags, and ftDev is
 * also the lock around reads, reopening and closing.
 */
package com.pellatra.lib;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;

public class D2xxTool {
	/**
	 * If getInstance throws, ftdid2xx stays null and a toast is shown; createDeviceList then
	 * reports -1 devices, so beginRead does nothing. If setVIDPID returns false, the manager is
	 * kept and only a toast is shown.
	 */
	public D2xxTool(Context c,OnD2xxReadListener o){
		this.context=c;
		this.listener=o;
		try {
			ftdid2xx = D2xxManager.getInstance(context);
		} catch (D2xxManager.D2xxException e) {
			e.printStackTrace();
			Toast.makeText(c, "读卡器初始化失败，请正确连接读卡器后重启程序。", Toast.LENGTH_LONG).show();
		}
		if(ftdid2xx != null && !ftdid2xx.setVIDPID(0x0403, 0xada1))//设置FTDI公司厂商
			Toast.makeText(c, "读卡器初始化失败，请正确连接读卡器后重启程序。", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Same as the two-argument constructor, but it also sets readLength, the most bytes handed to
	 * the listener per poll.
	 */
	public D2xxTool(Context c,OnD2xxReadListener o,int length){
		this.context=c;
		this.listener=o;
		this.readLength=length;
		try {
			ftdid2xx = D2xxManager.getInstance(context);
		} catch (D2xxManager.D2xxException e) {
			e.printStackTrace();
			Toast.makeText(c, "读卡器初始化失败，请正确连接读卡器后重启程序。", Toast.LENGTH_LONG).show();
		}
		if(ftdid2xx != null && !ftdid2xx.setVIDPID(0x0403, 0xada1))//设置FTDI公司厂商
			Toast.makeText(c, "读卡器初始化失败，请正确连接读卡器后重启程序。", Toast.LENGTH_LONG).show();
	}

	Context context;
	
	OnD2xxReadListener listener;
	
	D2xxManager ftdid2xx;
	FT_Device ftDev = null;

	/**
	 * -1 means no device was found; a count above zero is needed before beginRead connects.
	 */
	int DevCount = -1;
	/**
	 * The index that is currently open, or -1. connectFunction compares it with openIndex so an
	 * already-open device is not reopened.
	 */
	int currentIndex = -1;
	int openIndex = 0;
	boolean uart_configured = false;
	/**
	 * This is ReadThread's loop condition. It also tells beginRead whether to restart the existing
	 * connection or connect from scratch.
	 */
	boolean bReadThreadGoing = false;
	byte[] readData;
	char[] readDataToText;
	int iavailable = 0;
	ReadThread read_thread;

	int readLength = 32;
	int readcount = 0;
	/**
	 * These defaults are what beginRead passes to setConfig.
	 */
	int baudRate = 9600;
	byte stopBit = 1; // 1:1stop bits, 2:2 stop bits
	byte dataBit = 8; // 8:8bit, 7: 7bit
	byte parity = 0; // 0: none, 1: odd, 2: even, 3: mark, 4: space
	byte flowControl = 0; // 0:none, 1: flow control(CTS,RTS)
	
	int portNumber = 1; // port number

	public interface OnD2xxReadListener
	{
		public void onD2xxRead(byte[] data);
	}

	/**
	 * If no device is found, nothing happens. If opening fails, bReadThreadGoing stays false, so
	 * the next call tries to connect again.
	 */
	public void beginRead(){
		if (bReadThreadGoing) {
			ftDev.purge((byte) 2);
			ftDev.restartInTask();
		} else {
			createDeviceList();
			if (DevCount>0) {
				connectFunction();
				setConfig(baudRate, dataBit, stopBit, parity, flowControl);
			}
		}		
	}
	
	/**
	 * Only the library's in-task stops. ReadThread keeps polling, and beginRead resumes reception
	 * with restartInTask.
	 */
	public void suspendRead(){
		if (ftDev != null)
			ftDev.stopInTask();		

	}
	
	void createDeviceList() {
		// A missing manager gives -1. A result of zero or less resets both indices, so the next
		// connect opens the device again.
		int tempDevCount = ftdid2xx == null ? -1 : ftdid2xx.createDeviceInfoList(context);

		if (tempDevCount > 0) {
			if( DevCount != tempDevCount ) {
				DevCount = tempDevCount;
				if( DevCount == 2){
					
				}
					
			}
		}
		else {
			DevCount = -1;
			currentIndex = -1;
		}
	}
	
	public void connectFunction() {
		// This is the 1-based port shown in messages: openIndex 0 is reported as port 1.
		int tmpProtNumber = openIndex + 1;

		if( currentIndex != openIndex ) {
			if(null == ftDev) 
				ftDev = ftdid2xx.openByIndex(context, openIndex);
			else {
				// The reopen holds the old device's lock, so it cannot swap ftDev in the middle of
				// a ReadThread read.
				synchronized(ftDev) {
					ftDev = ftdid2xx.openByIndex(context, openIndex);
				}
			}
			uart_configured = false;
		}
		else {
			return;
		}

		// currentIndex is left unchanged on failure, so a later beginRead retries the open.
		if(ftDev == null) {
		
			Toast.makeText(context, "读卡器打开失败在端口(" + tmpProtNumber+ "), ftDev == null",
				   Toast.LENGTH_SHORT).show();
			return;
		}

		if (true == ftDev.isOpen()) {
			currentIndex = openIndex;

			// ReadThread is started at most once. Later reopens reuse it, and it reads whichever
			// ftDev is current.
			if(!bReadThreadGoing) {
				read_thread = new ReadThread(listener);
				read_thread.start();
				bReadThreadGoing = true;
			}
		} else {
		     Toast.makeText(context, "读卡器打开失败在端口(" + tmpProtNumber+ ")", Toast.LENGTH_SHORT).show();
		}
		
	}

	private class ReadThread extends Thread
	{
		OnD2xxReadListener listener;
		
		public ReadThread(OnD2xxReadListener listener){
			this.listener=listener;
			this.setPriority(MIN_PRIORITY);
		}
		public void run()
		{	
			// The loop polls every 50 ms at minimum priority. Any exception from the device is
			// swallowed, so the loop keeps running.
			while(true == bReadThreadGoing) {
				try {
					Thread.sleep(50);
				}
				catch (InterruptedException e) {
				}
					
				
				// ReadThread is started only after ftDev opened successfully, so ftDev is non-null
				// here.
				synchronized(ftDev) {
					try {
						iavailable = ftDev.getQueueStatus();
						if (iavailable > 0) {
							// Example: with 100 bytes queued and readLength 32, this poll reads 32
							// bytes and the remaining 68 are read in later polls.
							if(iavailable > readLength){
								iavailable = readLength;
							}
					    	// A new array is made for each read, so the listener may keep it. The
					    	// listener runs on ReadThread while the ftDev lock is held.
					    	readData = new byte[iavailable];
							ftDev.read(readData, iavailable);
							
							if(listener!=null){
								listener.onD2xxRead(readData);
							}
						}
					} catch (Exception e) {
						
					}	
				}
			}
		}
	}

	public void setConfig(int baud, byte dataBits, byte stopBits, byte parity, byte flowControl) {
		// On a null or closed device, setConfig returns without changing anything.
		if(ftDev == null) {
			return;
		}
		if (ftDev.isOpen() ==  false) {
	   		Log.e("j2xx", "SetConfig: device not open");
			return;
		}
		
		
		ftDev.setBitMode((byte) 0, (byte) 0);

		ftDev.setBaudRate(baud);

		// Codes the library does not take fall back to defaults: data bits other than 7 become 8,
		// stop bits other than 2 become 0 (one stop bit), and parity outside 0 to 4 becomes none.
		switch (dataBits) {
			case 7:
				dataBits = 7;
				break;
			case 8:
			default:
				dataBits = 8;
				break;
		}
		switch(stopBits) {
			case 1: 
			default: 
				stopBits = 0; // 1 stop bit
				break;
			case 2: 
				stopBits = 2; // 2 stop bits
				break;
		}
		
		switch(parity){
		case 0:
		default:
			parity = 0; // none
			break;
		case 1:
			parity = 1; // odd
			break;
		case 2:
			parity = 2; // even
			break;
		case 3:
			parity = 3; // mark
			break;
		case 4:
			parity = 4; // space
			break;
		}

		ftDev.setDataCharacteristics(dataBits, stopBits, parity);
		
		short flowCtrlSetting;
		switch(flowControl){
		case 0:
		default:
			flowCtrlSetting = 0; // none
			break;
		case 1:
			flowCtrlSetting = 0x0100; // RTS/CTS
			break;
		case 2:
			flowCtrlSetting = 0x0200; // DTR/DSR
			break;
		case 3:
			flowCtrlSetting = 0x0400; // XON/XOFF
			break;
		}
		//TODO : flow ctrl: XOFF/XOM
		ftDev.setFlowControl(flowCtrlSetting, (byte) 0x0b, (byte) 0x0d);
					

		uart_configured = true;
		Toast.makeText(context, "读卡器准备就绪", Toast.LENGTH_SHORT).show();	
	}
	
	// Stop read thread and close device
	public void close() {
		// Resetting DevCount and currentIndex lets a later beginRead reconnect from scratch. The
		// 50 ms sleep matches ReadThread's poll interval, which gives the thread time to see the
		// cleared flag. The ftDev lock makes close wait for a read in progress.
		try{

			DevCount = -1;
			currentIndex = -1;
	
			bReadThreadGoing = false;
			try {
				Thread.sleep(50);
			}
			catch (InterruptedException e){
				e.printStackTrace();
			}
	
			if(ftDev != null) {
				synchronized(ftDev) {
					if(true == ftDev.isOpen()) {
						ftDev.close();
					}
				}
			}
		}catch(Exception e){
			
		}
	}
	
	public int bytes2int(byte[] b) {
	    // Delegates to CommonTool.bytes2int.
	    return CommonTool.bytes2int(b);
	}
}
