// Stand-in for AMap location (a device SDK): receives each location or failure.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
