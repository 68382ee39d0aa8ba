// Part of the stand-in for the AMap location SDK (the device's position), which is not served here
// (see AMapLocationClient).
package com.amap.api.location;

import android.location.Location;

/** A fix with its address; error code 0 means a location was found. */
public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;
    private final String province;
    private final String city;
    private final String district;
    private final String address;

    AMapLocation(int errorCode, String errorInfo, double latitude, double longitude, String province, String city,
                 String district, String address) {
        super("amap");
        setLatitude(latitude);
        setLongitude(longitude);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
