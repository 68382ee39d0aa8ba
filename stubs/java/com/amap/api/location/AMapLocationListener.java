// Part of the stand-in for the AMap location SDK (the device's position), which is not served here
// (see AMapLocationClient).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
