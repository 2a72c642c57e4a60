/*
 * Checks whether a package is installed by asking PackageManager for it; ClickBehaviorConfig uses
 * it to choose the deep link over the download.
 */
package com.elvenor.advlib.__remote__.core.proto.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class APKUtils {

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        // A null context or empty name counts as not installed.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flag 0 asks for no extra details; a NameNotFoundException means the app is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
