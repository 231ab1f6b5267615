// Stand-in for AMap's location SDK AMapLocation: one position report with its address parts or its error.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;

    /**
     * These error and address fields are package-private and written only by AMapLocationClient
     * here; the SDK's AMapLocation also has public setters such as setErrorCode.
     */
    int errorCode = LOCATION_SUCCESS;
    String errorInfo = "success";
    String address = "";
    String province = "";
    String city = "";
    String cityCode = "";
    String district = "";
    String street = "";
    String streetNum = "";
    String poiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getPoiName() {
        return poiName;
    }
}
