/*
 * Reads the device's Wi-Fi address from the connection info, falls back to the DHCP gateway
 * address when that is 0, and formats the int as dotted text.
 */
package com.pellatra.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Address of this device on the Wi-Fi network, dotted ("0.0.0.0" when not connected).
 */
public class WifiGateway {
    public static String getWifiIP(Context context) {
        int ip = 0;
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            ip = wifi.getConnectionInfo() != null ? wifi.getConnectionInfo().getIpAddress() : 0;
            // An address of 0 means no current connection address, so the gateway value from DHCP
            // is used instead.
            if (ip == 0 && wifi.getDhcpInfo() != null) ip = wifi.getDhcpInfo().gateway;
        }
        // The int holds the address little-endian: the first octet is the low byte.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
