/*
 * Reads this app's version code and name from PackageManager the first time either is asked for
 * and caches both in static fields; class-level locking makes concurrent first calls parse only
 * once.
 */
package com.brinotia.apm.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppPreference {
    private static int sVersionCode = -1;
    private static String sVersionName;

    public static synchronized int getAppVersionCode(Context context){
        // -1 means not read yet; if parse fails it stays -1 and the lookup is tried again on the
        // next call.
        if (sVersionCode == -1) {
            parse(context);
        }
        return sVersionCode;
    }

    public static synchronized String getAppVersionName(Context context) {
        if (sVersionName == null) {
            parse(context);
        }
        return sVersionName;
    }


    private static void parse(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sVersionCode = packageInfo.versionCode;
            sVersionName = packageInfo.versionName;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
