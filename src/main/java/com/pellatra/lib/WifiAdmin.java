/*
 * Wraps the system WifiManager and moves the device toward an allowed network one step per call.
 * Each connectPreferred call either enables Wi-Fi, confirms the current network, or switches to
 * the strongest allowed network in the latest scan, and then asks for a fresh scan. Callers need
 * to call it again, because enabling and scanning finish only after the system acts.
 */
package com.pellatra.lib;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Keeps the device on one of the chosen Wi-Fi networks (the SSID whitelist of the settings).
 */
public class WifiAdmin {
    private WifiManager wifiManager;

    public WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static String unquote(String ssid) {
        // WifiInfo.getSSID and WifiConfiguration.SSID quote names while ScanResult.SSID does not,
        // so quotes are stripped before comparing; a lone quote character is left as it is.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    private static boolean contains(String[] ssids, String ssid) {
        if (ssid == null) {
            return false;
        }
        for (String s : ssids) {
            if (s != null && !s.isEmpty() && s.equals(ssid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns Wi-Fi on when it is off. When the current network is not one of ssids (empty entries
     * are ignored), connects to the strongest saved network among them that the last scan saw,
     * and starts a new scan. Returns true when already on an allowed network.
     */
    public boolean connectPreferred(String[] ssids) {
        if (wifiManager == null) {
            return false;
        }
        try {
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
                // Enabling is asynchronous, so this call stops here and a later call does the
                // rest.
                return false;
            }
            if (ssids == null) {
                return false;
            }
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null && contains(ssids, unquote(info.getSSID()))) {
                return true;
            }
            ScanResult best = null;
            List<ScanResult> results = wifiManager.getScanResults();
            if (results != null) {
                for (ScanResult r : results) {
                    // level is the signal in dBm, so -45 beats -70.
                    if (contains(ssids, r.SSID) && (best == null || r.level > best.level)) {
                        best = r;
                    }
                }
            }
            List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
            if (best != null && configs != null) {
                for (WifiConfiguration c : configs) {
                    if (best.SSID.equals(unquote(c.SSID))) {
                        // true disables the other saved networks so the system joins this one; an
                        // allowed network that is not saved is never joined.
                        wifiManager.enableNetwork(c.networkId, true);
                        break;
                    }
                }
            }
            // The scan refreshes the results for the next call, so the first call after start-up
            // may find no candidate.
            wifiManager.startScan();
        } catch (SecurityException e) {
            MyLogger.showLogWithLineNum(5, "wifi权限不足" + e.toString());
        }
        return false;
    }
}
