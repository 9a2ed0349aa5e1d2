/*
 * Plain stand-in for AidlConstants of the Sunmi pay SDK (com.sunmi.pay.hardware), the card types
 * of Sunmi terminals' card reader; the device is not rebuilt here. Only the members the app calls.
 */
package com.sunmi.pay.hardware.aidl;

public class AidlConstants {

    public enum CardType {
        MIFARE(8);

        private final int value;

        CardType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
