// Stand-in for AMap location (a device SDK): hands on to Android's LocationManager. Once started it
// reports the newest fix of the enabled providers on the main thread, then again each interval
// unless the option asks for one report; without a fix it reports ERROR_NO_FIX.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mOption.isOnceLocation()) {
                mHandler.postDelayed(this, mOption.getInterval());
            }
            Location fix = newestFix();
            if (mListener != null) {
                mListener.onLocationChanged(fix != null ? new AMapLocation(fix) : new AMapLocation(AMapLocation.ERROR_NO_FIX));
            }
        }
    };

    public AMapLocationClient(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mReport);
    }

    /**
     * A destroyed client reports nothing more.
     */
    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private Location newestFix() {
        Location newest = null;
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                Location fix = mLocationManager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest;
    }
}
