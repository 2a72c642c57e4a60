/*
 * Returns the device's current Wi-Fi IPv4 address as dotted text, or Unknown when it cannot be
 * read.
 */
package com.brinotia.apm.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

public class ApmUtils {
    private static final String UNKNOWN = "Unknown";

    public static String getIpAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                int ipAddress = wifiInfo.getIpAddress();
                return Formatter.formatIpAddress(ipAddress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UNKNOWN;

    }
}
