// Part of the stand-in for the AMap location SDK (the device's position), which is not served here
// (see AMapLocationClient).
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean onceLocation;
    long interval = 2000;

    /** true: one report per startLocation; false: a report every interval until stopLocation. */
    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    public AMapLocationClientOption setInterval(long ms) {
        interval = ms;
        return this;
    }
}
