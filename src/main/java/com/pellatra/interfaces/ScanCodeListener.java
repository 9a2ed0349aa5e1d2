/*
 * Callback interface whose scanCode method receives one code string.
 */
package com.pellatra.interfaces;

public interface ScanCodeListener {
    void scanCode(String code);
}
