// Stand-in for AMap location (a device SDK): a fix, or an error code when there is none.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /**
     * No provider has a fix, or the app may not read one.
     */
    public static final int ERROR_NO_FIX = 1;

    private final int mErrorCode;

    public AMapLocation(Location fix) {
        super(fix);
        mErrorCode = LOCATION_SUCCESS;
    }

    public AMapLocation(int errorCode) {
        super("");
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * The stand-in looks up no address, so there is no city and no city code.
     */
    public String getCity() {
        return null;
    }

    public String getCityCode() {
        return null;
    }
}
