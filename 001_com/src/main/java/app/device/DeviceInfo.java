/*
 * Reads the device's identifiers once into static fields that any code can read afterwards. Each
 * field keeps its initial value until init runs, and the values are only as fresh as the last init
 * call. The MAC comes from the wlan0 interface, the IMEI and IMSI from the telephony service, and
 * the package list from the package manager.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's identifiers, read once by init; one that the device withholds stays empty.
 */
public class DeviceInfo {
    public static String androidId = "";
    public static String mac = "";
    public static String imei = "";
    public static String imsi = "";
    public static List<PackageInfo> packageInfoList = new ArrayList<>();

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static void init(Context context) {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // getByName returns null when no interface has that name, so a device without wlan0
            // leaves mac as it was.
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    // Each byte becomes two lowercase hex digits, with a colon before every byte
                    // but the first: bytes 0x0a, 0x1b give "0a:1b".
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                mac = sb.toString();
            }
        } catch (Exception e) {
            // A failure here is only logged, and the telephony and package reads below still run.
            e.printStackTrace();
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Both reads share one try, so a SecurityException from getDeviceId also skips
            // getSubscriberId, and imsi keeps its earlier value.
            imei = telephony.getDeviceId();
            imsi = telephony.getSubscriberId();
        } catch (SecurityException e) {
            // Without READ_PHONE_STATE, or from Android 10 on, the device withholds them.
        }
        // Flags 0 asks for each package's basic PackageInfo only, and the list replaces the
        // earlier one rather than adding to it.
        packageInfoList = context.getPackageManager().getInstalledPackages(0);
    }
}
