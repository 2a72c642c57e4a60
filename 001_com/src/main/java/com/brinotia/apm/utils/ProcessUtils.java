/*
 * Finds the name of the current process by matching its pid in the ActivityManager's list of
 * running processes. From that name it derives whether this is the main process and what follows
 * the package name.
 */
package com.brinotia.apm.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {

    /**
     * Returns an empty string, not null, when the service, the list or a matching pid is missing.
     */
    public static String getProcessName(Context context) {
        // Get pid
        int myPid = android.os.Process.myPid();

        // Get process manager
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }

        // Process list info
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = manager.getRunningAppProcesses();
        if (runningAppProcessInfoList == null) {
            return "";
        }

        // Look for the process with our pid
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
            if (processInfo.pid == myPid) {
                return processInfo.processName;
            }
        }

        return "";
    }


    public static String getProcessSuffix(Context context){
        String processName = getProcessName(context);
        String packageName = context.getPackageName();
        // A failed lookup gives an empty name, which does not start with a non-empty package name,
        // so null is returned.
        if(processName != null && processName.startsWith(packageName)){
            String suffix = "";
            if(processName.length() >= (packageName.length() + 1)){
                // Skips the package name and the one separator character after it: package
                // "org.demo" with process "org.demo:sync" gives "sync", and the main process gives
                // "".
                suffix = processName.substring(packageName.length() + 1);
            }
            return suffix;
        }
        return null;
    }


    public static boolean isMainProcess(Context context) {
        String processName = ProcessUtils.getProcessName(context);
        String packageName = context.getPackageName();

        if (packageName != null && packageName.equals(processName)) {
            return true;
        }

        return false;
    }

}
