// Stand-in for AMap's location SDK AMapLocationClient: reports, on the main thread, the position set by system properties.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device position comes from system properties, read at each report: amap.lat, amap.lng, amap.address
 * (its province/city/district/street/number/place parts are split from it) and amap.citycode. With amap.fail
 * "true" each report is error 12 instead.
 */
public class AMapLocationClient {
    private static final String DEFAULT_LAT = "30.2741";
    private static final String DEFAULT_LNG = "120.1551";
    private static final String DEFAULT_ADDRESS = "浙江省杭州市西湖区文三路100号西湖科技园";
    private static final String DEFAULT_CITY_CODE = "0571";
    private static final Pattern ADDRESS_PARTS = Pattern.compile(
            "^(.*?(?:省|自治区|特别行政区))?(.*?市)?(.*?(?:区|县|市))?(.*?(?:路|街|道|巷|弄))?(\\d+号)?(.*)$");

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            if (mOption.isOnceLocation()) {
                mStarted = false;
            } else {
                mHandler.postDelayed(this, mOption.getInterval());
            }
            if (mListener != null) {
                mListener.onLocationChanged(readLocation());
            }
        }
    };

    /**
     * The context is ignored; the SDK's client uses it to reach the device's location services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mReport);
        }
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    /**
     * The option's location mode is never read, so every mode gives the same position; in the SDK
     * the mode chooses between GPS, network positioning or both.
     */
    private AMapLocation readLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        if ("true".equals(System.getProperty("amap.fail"))) {
            location.errorCode = 12;
            location.errorInfo = "缺少定位权限";
            return location;
        }
        location.setLatitude(Double.parseDouble(System.getProperty("amap.lat", DEFAULT_LAT)));
        location.setLongitude(Double.parseDouble(System.getProperty("amap.lng", DEFAULT_LNG)));
        if (mOption.isNeedAddress()) {
            String address = System.getProperty("amap.address", DEFAULT_ADDRESS);
            location.address = address;
            location.cityCode = System.getProperty("amap.citycode", DEFAULT_CITY_CODE);
            Matcher parts = ADDRESS_PARTS.matcher(address);
            if (parts.matches()) {
                location.province = part(parts, 1);
                location.city = part(parts, 2);
                location.district = part(parts, 3);
                location.street = part(parts, 4);
                location.streetNum = part(parts, 5);
                location.poiName = part(parts, 6);
            }
        }
        return location;
    }

    private static String part(Matcher parts, int group) {
        String value = parts.group(group);
        return value == null ? "" : value;
    }
}
