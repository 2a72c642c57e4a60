/*
 * Reads the active connection and the SIM operator through Android's system services and maps them
 * onto the Constants codes. isNetworkAvaible and getNetworkType both go through
 * getActiveNetworkInfo, so a null context, a missing ConnectivityManager and no active network all
 * lead to the same result there. getCarrier reads the TelephonyManager directly.
 */
package com.brinotia.apm.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.brinotia.apm.Constants;

public class NetworkUtils {

    /**
     * False for a null context or when no connected network is active.
     */
    public static boolean isNetworkAvaible(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * A Constants.CarrierTypes value, from the SIM's operator code (MCC+MNC).
     */
    public static int getCarrier(Context context) {
        // Unlike the other methods, getCarrier does no null check on context, so a null context
        // throws here.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator code is the MCC followed by the MNC. For "46001", MCC 460 and MNC 01 fall
        // in the CHINA_UNICOM cases below. A code that isn't listed, including an empty one,
        // reaches default and gives UNKNOWN.
        String operator = manager == null ? null : manager.getSimOperator();
        if (operator == null) {
            return Constants.CarrierTypes.UNKNOWN;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return Constants.CarrierTypes.CHINA_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return Constants.CarrierTypes.CHINA_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return Constants.CarrierTypes.CHINA_NET;
            default:
                return Constants.CarrierTypes.UNKNOWN;
        }
    }

    /**
     * A Constants.NetworkTypes value; mobile networks other than 3G and 4G are UNKNOWN.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is active but not yet connected counts as lost, the same as no network.
        if (info == null || !info.isConnected()) {
            return Constants.NetworkTypes.CONN_LOST;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return Constants.NetworkTypes.WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return Constants.NetworkTypes.UNKNOWN;
        }
        // The subtype is a TelephonyManager NETWORK_TYPE constant. LTE is the only one mapped to
        // 4G, so both NR and EDGE give UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return Constants.NetworkTypes._4G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return Constants.NetworkTypes._3G;
            default:
                return Constants.NetworkTypes.UNKNOWN;
        }
    }

    /**
     * Returns null for a null context or a missing ConnectivityManager. getActiveNetworkInfo
     * returns null itself when no network is active.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
