/*
 * Reads memory figures from the system: device-wide info through ActivityManager, and this
 * process's total PSS converted to bytes. dumpMemoryUsage converts that usage and the runtime's
 * max heap to MB with BytesFormatter and packs both into MemoryData. When there is no
 * ActivityManager or no process info comes back, usage is -1.
 */
package com.brinotia.apm.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.brinotia.apm.utils.BytesFormatter;

public class MemoryDumper {

    private static final long KB_BYTES = 1024L;
    private static final long MB_BYTES = KB_BYTES * 1024L;
    private static final int UNKNOWN = -1;

    /**
     * Obtains infos from {@link ActivityManager}, including available memory,
     * total memory, whether low memory and so on. Refers to
     * {@link ActivityManager#getMemoryInfo(ActivityManager.MemoryInfo)}
     */
    public static ActivityManager.MemoryInfo getDeviceMemInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(outInfo);
            return outInfo;
        }

        // Returns null when the activity service is unavailable, so callers must check before
        // reading fields.
        return null;
    }


    private static double formatMb(long bytes) {
        return BytesFormatter.formatMb(bytes);
    }

    public static MemoryData dumpMemoryUsage(Context context) {
        long memory = getMemoryUsageBytes(context);
        // The -1 UNKNOWN value goes through formatMb like any byte count, so MemoryData carries no
        // separate unknown flag.
        double memoryCost = formatMb(memory);
        double max = formatMb(Runtime.getRuntime().maxMemory());

        return new MemoryData(memoryCost, max);
    }

    public static long getMemoryUsageBytes(Context context) {
        long memoryUsageBytes = UNKNOWN;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            int pid = android.os.Process.myPid();
            // Only this process is queried, with a one-element pid array, so the single result is
            // read at index 0.
            Debug.MemoryInfo[] dbgMemInfos = activityManager.getProcessMemoryInfo(new int[] { pid });
            if (dbgMemInfos != null && dbgMemInfos.length > 0) {
                Debug.MemoryInfo dbgMemInfo = dbgMemInfos[0];
                if (dbgMemInfo == null) {
                    return UNKNOWN;
                }

    			// getTotalPss is in kB, so 2048 kB becomes 2097152 bytes; the long KB_BYTES avoids int
    			// overflow.
    			memoryUsageBytes = KB_BYTES * dbgMemInfo.getTotalPss();
            }  else {
            	memoryUsageBytes = UNKNOWN;
            }
        }
        return memoryUsageBytes;
    }

}
