/*
 * Manages one RFCOMM Bluetooth link to a printer and sends it raw command bytes. A caller sets the
 * device address, then connects as a client with ConnectServer or listens and accepts as a server.
 * After ConnectServer succeeds, a background reader forwards received chunks as hex strings to the
 * optional Handler and records printer readiness from the replies. Commands are built as hex
 * strings, decoded by Util.hexStr2Bytes and written to the socket's output stream, and the
 * shutdown methods stop the reader and close the sockets.
 */
package bluetooth.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pellatra.print.PrinterUtils;
import com.pellatra.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 蓝牙连接管理器 [连接,发送,接收,断开]
 *
 */
public class BluetoothManager {
	public static final String PROTOCOL_SCHEME_L2CAP = "btl2cap";
	public static final String PROTOCOL_SCHEME_RFCOMM = "btspp";
	public static final String PROTOCOL_SCHEME_BT_OBEX = "btgoep";
	public static final String PROTOCOL_SCHEME_TCP_OBEX = "tcpobex";
	public static final String ACTION_PAIRING_REQUEST = "android.bluetooth.device.action.PAIRING_REQUEST";

	/**
	 * Static, so every instance shares the name and password; in this class only their getters and
	 * setters use them.
	 */
	private static String mPrinterName = "MS";
	private static String mPrinterPassword = "1234";
	
	public static void SetPrinterName(String name) {
		mPrinterName = name;
	}

	public static String GetPrinterName() {
		return mPrinterName;
	}

	public static void SetPrinterPassword(String password) {
		mPrinterPassword = password;
	}

	public static String GetPrinterPassword() {
		return mPrinterPassword;
	}
	
	public static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothServerSocket mserverSocket = null;
	private BluetoothSocket socket = null;
	private BluetoothDevice device = null;
	/**
	 * Started only by StartReceive; both shutdown methods interrupt it and drop the reference.
	 */
	private readThread mreadThread = null;
	private Handler mLinkDetectedHandler = null;// 数据流监听
	private boolean mPrinterReady = false;
	private String printerAddress = null;
	public BluetoothManager() {

	}
	public void SetHandler(Handler handler) {
		this.mLinkDetectedHandler = handler;
	}

	public void setServerAddress(String address) {
		// Must run before ConnectServer, which uses the device looked up here, and before
		// ListenAsServer or CloseBlueTooth, which use the adapter.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		this.printerAddress = address;
		this.device = this.mBluetoothAdapter.getRemoteDevice(address);
	}

	public String getServerAddress() {
		return this.printerAddress;
	} 
	
	public BluetoothSocket ConnectServer() throws Exception {
		try {
			mBluetoothAdapter.cancelDiscovery();
			socket = device.createRfcommSocketToServiceRecord(UUID
					.fromString(SPP_UUID));
			socket.connect();
			// Both this path and the fallback start the reader thread once connected.
			StartReceive();
		} catch (Exception e) {
			e.printStackTrace();
			socket = null;
			try {
				Log.e("", "trying fallback...");
				// Fallback opens an RFCOMM socket on channel 1 through the non-public
				// createRfcommSocket method via reflection, skipping the service-record lookup.
				socket = (BluetoothSocket) device.getClass()
						.getMethod("createRfcommSocket", new Class[]{Integer.TYPE})
						.invoke(device, new Object[]{1});
				socket.connect();
				StartReceive();
			} catch (Exception e2) {
				e2.printStackTrace();
				socket = null;
			}
		}
		// Null when both attempts fail.
		return socket;
	}

	public void StartReceive() {
		mreadThread = new readThread();
		mreadThread.start();
	}

	public InputStream getServerInputStream() throws IOException {
		return socket.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		if (socket != null)
			return socket.getOutputStream();
		return null;
	}
 
	public void ListenAsServer() throws IOException {
		mserverSocket = mBluetoothAdapter.listenUsingRfcommWithServiceRecord(
				PROTOCOL_SCHEME_RFCOMM, UUID.fromString(SPP_UUID));

	}

	public void Accept() throws IOException {
		// Blocks until a client connects and needs ListenAsServer first; unlike ConnectServer it
		// does not start the reader thread.
		this.socket = this.mserverSocket.accept();
	}

	public void shutdownServer() throws IOException {
		if (mreadThread != null) {
			// Interrupting does not unblock the reader's pending read; closing the socket below
			// makes that read throw, which ends the reader.
			mreadThread.interrupt();
			mreadThread = null;
		}
		if (this.socket != null) {
			this.socket.close();
			this.socket = null;
		}
		if (this.mserverSocket != null) {
			this.mserverSocket.close();
			this.mserverSocket = null;
		}
	}

	public void shutdownClient() {
		if (mreadThread != null) {
			mreadThread.interrupt();
			mreadThread = null;
		}
		if (socket != null) {
			// Close failures are logged here, whereas shutdownServer throws them.
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	public boolean IsConnected() {
		return (socket != null) ? socket.isConnected() : false;
	}

	public boolean IsPrinterReady() {
		return mPrinterReady;
	}

	public void CloseBlueTooth() {
		mBluetoothAdapter.disable();
	}
	
	public void SetPrintModel(int bold, int print_size) throws IOException {
		// Packs bold into the high hex digit and print_size into the low one: bold 1 and size 1
		// give 17, sent as "1D 21 11".
		String cmdString = "1D 21 " + Integer.toHexString(bold * 0x10 + print_size);
		byte[] cmdBytes = Util.hexStr2Bytes(cmdString);
		getOutputStream().write(cmdBytes); 
	}

	public void SetUlineModel(int mode) throws IOException {
		// The other Set methods follow the same pattern, a fixed two-byte prefix plus the argument
		// in hex, so mode 1 gives "1B 2D 1".
		String command = "1B 2D " + Integer.toHexString(mode);
		byte[] commandBytes = Util.hexStr2Bytes(command);
		getOutputStream().write(commandBytes);
	}

	public void SetPrintDirection(int direction) throws IOException {
		String command = "1B 54 " + Integer.toHexString(direction);
		byte[] commandBytes = Util.hexStr2Bytes(command);
		getOutputStream().write(commandBytes);
	}

	public void SetPrintRotate(int rotate) throws IOException {
		String command = "1B 56 " + Integer.toHexString(rotate);
		byte[] commandBytes = Util.hexStr2Bytes(command);
		getOutputStream().write(commandBytes);
	}

	public void SetWhiteModel(int mode) throws IOException {
		String command = "1D 42 " + Integer.toHexString(mode);
		byte[] commandBytes = Util.hexStr2Bytes(command);
		getOutputStream().write(commandBytes);
	}

	private boolean mPrinterState = false;

	public boolean getPrinterState() {
		return mPrinterState;
	}

	public void CheckState() throws IOException {
		// Clears readiness before sending the status query, so a later true can only come from the
		// reader thread seeing a reply.
		mPrinterReady = false;
		String command = "10 04 05";
		byte[] commandBytes = Util.hexStr2Bytes(command);
		getOutputStream().write(commandBytes);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 1000);
	}

	public void Open() {
		
	}

	public void PortClose() throws IOException {
		String command = "1B 41";
		byte[] commandBytes = Util.hexStr2Bytes(command);
		getOutputStream().write(commandBytes);
		// Sends the closing command first, then turns the whole adapter off, so a later connection
		// needs it enabled again.
		CloseBlueTooth();
	}

	public void SendData(String hexString) throws IOException {
		byte[] bytes = Util.hexStr2Bytes(hexString);
		getOutputStream().write(bytes);
	}
	
	public void PrintData(String data) throws IOException {
		String convertedData;
		if ("alps".equalsIgnoreCase(CommonUtils.PHONE_BRAND)) {
			// Both branches make the same call, so the text always goes through Util.getHexResult
			// to a hex string and then back to bytes.
			convertedData = Util.getHexResult(data);
		} else {
			convertedData = Util.getHexResult(data);
		}
		 
		System.out.println("print:" + convertedData);
		byte[] byteData = Util.hexStr2Bytes(convertedData);

		StringBuilder result = new StringBuilder();
		for (int i = 0; i < byteData.length; i++) {
			result.append(byteData[i]);
		}
		getOutputStream().write(byteData);
	}

	public void PrintData(Bitmap bitmap) throws IOException {
		byte[] data = PrinterUtils.decodeBitmap(bitmap);
		sendData(alignA());
		sendData(data);
	}

	public void sendData(byte[] data) throws IOException {
		OutputStream mmOutStream = getOutputStream();
		try {
			mmOutStream.write(data);
			mmOutStream.flush();
		} catch (IOException e) {
			mmOutStream.close();
			throw e;
		}
	}

	public byte[] alignA() {
		return new byte[] { 27, 97, 1 };
	}

	/**
	 * Each barcode method does the same as SendData: decode the hex and write it without a flush.
	 */
	public void RrintbarcodeA(String hexString) throws IOException {
		byte[] bytes = Util.hexStr2Bytes(hexString);
		getOutputStream().write(bytes);
	}

	public void PrintbarcodeA(String hexString) throws IOException {
		byte[] bytes = Util.hexStr2Bytes(hexString);
		getOutputStream().write(bytes);
	}

	public void RrintbarcodeB(String hexString) throws IOException {
		byte[] bytes = Util.hexStr2Bytes(hexString);
		getOutputStream().write(bytes);
	}

	public void PrintbarcodeB(String hexString) throws IOException {
		byte[] bytes = Util.hexStr2Bytes(hexString);
		getOutputStream().write(bytes);
	}

	public static boolean Pair(String address, String pin) {
		boolean paired = true;
		BluetoothAdapter adapter = BluetoothAdapter
				.getDefaultAdapter();
		adapter.cancelDiscovery();
		// enable only starts turning the adapter on; it may still be off during the calls below.
		if (!adapter.isEnabled())
			adapter.enable();
		if (!BluetoothAdapter.checkBluetoothAddress(address)) {
			Log.d("mylog", "devAdd un effient!");
			return false;
		}
		BluetoothDevice remoteDevice = adapter
				.getRemoteDevice(address);
		if (remoteDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
			try {
				ClassUtils.setPin(remoteDevice.getClass(),
						remoteDevice, pin);
				ClassUtils.createBond(remoteDevice.getClass(),
						remoteDevice);
			} catch (Exception ex) {
				Log.d("mylog", "setPiN failed!");
				ex.printStackTrace();
				paired = false;
			}
		}
		// True means the device was already bonded or the pin and bond calls raised no exception,
		// not that bonding has finished.
		return paired;
	}

	private class readThread extends Thread {
		private readThread() {
		}

		@Override
		public void run() {
			// One 1024-byte buffer is reused, so each chunk is copied out and the message keeps
			// its own bytes.
			byte[] buffer = new byte[1024];
			int count = 0;
			InputStream inputStream = null;
			try {

				inputStream = getServerInputStream();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			try {
				while (true) {
					// Blocks until data arrives; an IOException, such as from a closed socket,
					// leaves the loop and closes the stream.
					count = inputStream.read(buffer);
					if (count > 0) {
						byte[] data = new byte[count];
						for (int j = 0; j < count; j++) {
							data[j] = buffer[j];
						}
						if (mLinkDetectedHandler != null) {
							String hex = Util.byte2HexStr(data);
							Message message = new Message();
							// The Handler delivers this on its own looper's thread rather than the
							// reader's, with what set to 1.
							message.obj = hex;
							message.what = 1;
							mLinkDetectedHandler.sendMessage(message);
						}

						// A status reply starting with 0x10 means the printer is ready
						if (data.length > 0) {
							if (data[0] == 16)
								mPrinterReady = true;
						}

					}
				}
			} catch (IOException e) {
				try {
					inputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}
