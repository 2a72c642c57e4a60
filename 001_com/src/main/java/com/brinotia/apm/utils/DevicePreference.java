/*
 * Reads device identity and storage figures: the Android ID from secure settings, cached after the
 * first non-null read, and the total and free space of the data partition in megabytes.
 */
package com.brinotia.apm.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import java.io.File;

public class DevicePreference {
    private static String sDeviceId;

    public static String getAndroidId(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
    }

    public static synchronized String getDeviceId(Context context) {
        // A null result is not cached, so the settings lookup repeats on later calls.
        if (sDeviceId == null) {
            sDeviceId = getAndroidId(context);
        }
        return sDeviceId;
    }


    public static DeviceSpaceInfo getDeviceSpaceInfo() {
        File path = Environment.getDataDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockSize;
        long totalBlocks;

        long availableBlocks;

        // The long getters exist from API 18; older releases use the int getters, which are
        // widened to long here so the products below are computed in 64 bits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            totalBlocks = statFs.getBlockCountLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            totalBlocks = statFs.getBlockCount();
            availableBlocks = statFs.getAvailableBlocks();
        }

        DeviceSpaceInfo deviceSpaceInfo = new DeviceSpaceInfo();

        // Bytes are blocks times block size, so 1,000,000 blocks of 4096 bytes give 4,096,000,000
        // bytes, about 3906.25 MB.
        deviceSpaceInfo.total = BytesFormatter.formatMb(totalBlocks * blockSize);
        deviceSpaceInfo.available = BytesFormatter.formatMb(availableBlocks * blockSize);

        return deviceSpaceInfo;
    }

}
