/*
 * Static helpers that look up BluetoothDevice methods by name through reflection, invoke them on a
 * given device and return the Boolean they report. Any reflection failure, such as an absent
 * method, is thrown to the caller.
 */
package bluetooth.sdk;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Calls BluetoothDevice's hidden pairing methods through reflection.
 */
public final class ClassUtils {
	private ClassUtils() {
	}

	/**
	 * Sets the PIN used when pairing with device.
	 */
	public static boolean setPin(Class<?> btClass, BluetoothDevice device, String pin) throws Exception {
		// getMethod finds a public method named setPin taking one byte array, or throws
		// NoSuchMethodException.
		Method setPin = btClass.getMethod("setPin", byte[].class);
		// The PIN text is sent as its UTF-8 bytes, wrapped in an Object array so the byte array is
		// the single argument.
		return (Boolean) setPin.invoke(device, new Object[] {pin.getBytes("UTF-8")});
	}

	/**
	 * Starts bonding with device; true when the request was accepted.
	 */
	public static boolean createBond(Class<?> btClass, BluetoothDevice device) throws Exception {
		// createBond takes no arguments, so invoke gets the device alone.
		Method createBond = btClass.getMethod("createBond");
		return (Boolean) createBond.invoke(device);
	}
}
