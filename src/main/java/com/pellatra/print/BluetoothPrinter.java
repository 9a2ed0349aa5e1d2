/*
 * Sends print commands and images through a BluetoothManager shared by all instances. The
 * constructor copies the configured address into that manager, and open connects on demand. close
 * and reset send nothing, so the link stays up between jobs.
 */
package com.pellatra.print;

import android.content.Context;
import android.graphics.Bitmap;

import bluetooth.sdk.BluetoothManager;

import com.pellatra.base.BaseApplication;
import com.pellatra.utils.CommonUtils;

import java.io.IOException;

public class BluetoothPrinter extends BasePrinter {
    String PrinterAddress;
    String PrinterName;

    public BluetoothPrinter(Context context) {
        super(context);
        this.printType = PrinterFactory.E_PrinterType.蓝牙打印机;

        initParameter();
        isInited = true;
    }

    /**
     * The well-known Serial Port Profile UUID.
     */
    public static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";//UUID_SPP

    private void initParameter() {
        try {

            PrinterAddress = CommonUtils.PRINT_ADDRESS;

            if (PrinterAddress == null || PrinterAddress.equals("")) {

            } else {
                // An empty address leaves the manager unchanged, and an unchanged address returns
                // early, so setServerAddress is called only on a change.
                if (PrinterAddress.equals(bluetoothManager.getServerAddress())) {
                    return;
                }
                bluetoothManager.setServerAddress(PrinterAddress);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so every instance shares one connection and one server address.
     */
    public static BluetoothManager bluetoothManager = new BluetoothManager();

    @Override
    public void send(String text) {
        // IOExceptions are printed and dropped, so printNow carries on with the next command.
        try {
            bluetoothManager.PrintData(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void send(Bitmap bitmap) {
        try {
            bluetoothManager.PrintData(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean open() {
        try {

            if (!bluetoothManager.IsConnected()) {
                bluetoothManager.ConnectServer();
            }
            // Sprocomm devices report success even when IsConnected is false.
            if (bluetoothManager.IsConnected() || BaseApplication.isSprocomm()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void close() {
    }


    @Override
    public void reset() {
    }

    @Override
    public void printText(String text, int textAlign, int fontSize, int isDouble) {
        //设置行间距
        command = pcmd.cmdSetLineSpacing(3);
        send(command);
        super.printText(text, textAlign, fontSize, isDouble);
    }

    @Override
    public void printBitmap(Bitmap bitmap, int textAlign) {
        // 设置对齐方式
        command = pcmd.cmdTextAlign(textAlign);
        // The base method sends the same alignment again before the image.
        send(command);

        super.printBitmap(bitmap, textAlign);
    }

}
