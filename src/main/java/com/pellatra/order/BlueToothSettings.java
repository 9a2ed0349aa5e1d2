/*
 * Process-wide printer state: the address that printData checks for emptiness, and the single
 * BluetoothManager shared by all prints.
 */
package com.pellatra.order;

import bluetooth.sdk.BluetoothManager;

public class BlueToothSettings {

	public static final String ConfigFile = "ConfigFile";
	public static String BluetoothDeviceAddress = "";
	public static String BluetoothDeviceName = "";
	public static BluetoothManager BluetoothManager = new BluetoothManager();
	
}
