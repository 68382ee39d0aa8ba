// Stand-in for the AMap location SDK (the device's position), which is not served here; a plain
// stand-in. The position comes from Java system properties: amap.location.latitude and
// amap.location.longitude (degrees), with the address in amap.location.province, .city, .district
// and .address. Without latitude and longitude the report is an error (code 12, no location).
// Reports reach the listener on the main thread after startLocation.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onLocationChanged(read());
            if (!option.onceLocation) handler.postDelayed(this, option.interval);
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation read() {
        String lat = System.getProperty("amap.location.latitude");
        String lng = System.getProperty("amap.location.longitude");
        if (lat == null || lng == null) {
            return new AMapLocation(12, "no location: amap.location.latitude / longitude not set", 0, 0, "", "", "", "");
        }
        return new AMapLocation(0, "success", Double.parseDouble(lat), Double.parseDouble(lng),
                System.getProperty("amap.location.province", ""), System.getProperty("amap.location.city", ""),
                System.getProperty("amap.location.district", ""), System.getProperty("amap.location.address", ""));
    }
}
