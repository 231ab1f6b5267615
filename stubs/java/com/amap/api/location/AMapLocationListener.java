// Stand-in for AMap's location SDK AMapLocationListener: receives each position report.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
