/*
 * Keeps the latest battery percentage by listening for the sticky battery-changed broadcast on the
 * application context. Until the first broadcast arrives, getCurrentBatteryPercent returns -1.
 */
package com.brinotia.apm.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.brinotia.apm.utils.ApmLogger;
import com.brinotia.apm.utils.MathUtils;

/**
 * 电池监控
 */
public class BatteryMonitor extends BroadcastReceiver {
    private static final String TAG = "APM:Battery";
    private static final int LEVEL_UNKNOWN = -1;
    private double mBatteryPercent = -1;
    private static final BatteryMonitor INSTANCE = new BatteryMonitor();

    private BatteryMonitor() {}

    public static BatteryMonitor getInstance() {
        return INSTANCE;
    }

    public double getCurrentBatteryPercent(){
        return mBatteryPercent;
    }

    public void monitorBatteryChange(Context context) {
        IntentFilter ifilter = new
                IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Uses the application context so that the registration is not tied to the lifetime of the
        // caller's context.
        context.getApplicationContext().registerReceiver(this, ifilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) { return; }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, LEVEL_UNKNOWN);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, LEVEL_UNKNOWN);
        // The level is scaled to a percentage: level 45 of scale 50 gives 100*45/50 = 90.0 before
        // scaleDouble.
        mBatteryPercent = MathUtils.scaleDouble((double) (100 * level) / scale);
        ApmLogger.i(TAG, "Battery Percent: " + mBatteryPercent);
    }
}
