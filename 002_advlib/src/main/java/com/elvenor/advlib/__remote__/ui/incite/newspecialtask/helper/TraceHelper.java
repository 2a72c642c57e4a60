/*
 * Writes special-task and app-store trace messages to logcat at debug level, each under its own
 * tag.
 */
package com.elvenor.advlib.__remote__.ui.incite.newspecialtask.helper;

import android.util.Log;

public class TraceHelper {

    public static void specialTaskRefactorLog(String msg) {
        Log.d("SpecialTask", msg);
    }

    public static void appStoreLogTrace(String msg) {
        Log.d("AppStore", msg);
    }
}
