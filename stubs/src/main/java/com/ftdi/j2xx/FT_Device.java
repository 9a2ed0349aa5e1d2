/*
 * Plain stand-in for FT_Device of FTDI's D2xx Android driver (com.ftdi.j2xx), an opened USB serial
 * device. D2xxManager finds no device here, so none is ever opened; an object of this class would be
 * a closed port that reads nothing. Only the members the app calls.
 */
package com.ftdi.j2xx;

public class FT_Device {

    public boolean isOpen() {
        return false;
    }

    public void close() {
    }

    public int getQueueStatus() {
        return 0;
    }

    public int read(byte[] data, int length) {
        return 0;
    }

    public boolean purge(byte flags) {
        return false;
    }

    public boolean stopInTask() {
        return false;
    }

    public boolean restartInTask() {
        return false;
    }

    public boolean setBitMode(byte mask, byte mode) {
        return false;
    }

    public boolean setBaudRate(int baudRate) {
        return false;
    }

    public boolean setDataCharacteristics(byte dataBits, byte stopBits, byte parity) {
        return false;
    }

    public boolean setFlowControl(short flowControl, byte xon, byte xoff) {
        return false;
    }
}
