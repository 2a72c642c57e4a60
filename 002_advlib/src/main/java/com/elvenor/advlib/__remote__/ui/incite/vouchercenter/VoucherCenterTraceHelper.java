/*
 * Logs voucher-center messages under one tag: log at debug level, trace and report at info level,
 * with report prefixing the event name.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter;

import android.util.Log;

public class VoucherCenterTraceHelper {

    public static void log(String msg) {
        Log.d("VoucherCenter", msg);
    }

    public static void trace(String msg) {
        Log.i("VoucherCenter", msg);
    }

    public static void report(String eventName) {
        Log.i("VoucherCenter", "event " + eventName);
    }
}
