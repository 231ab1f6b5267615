// Stand-in for AMap's map SDK AMap: keeps the camera, markers, "my location" source and listeners of a map that draws nothing.
package com.amap.api.maps;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final MapView mMapView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private LatLng mTarget = new LatLng(39.90923, 116.397428);
    private float mZoom = 10f;
    private boolean mMyLocationEnabled;
    private LocationSource mLocationSource;
    private boolean mSourceActive;
    private OnMapClickListener mOnMapClickListener;

    AMap(MapView mapView) {
        mMapView = mapView;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** With a location source set, enabling "my location" activates it; disabling deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        updateLocationSource();
    }

    public void setLocationSource(LocationSource source) {
        if (mSourceActive) {
            mSourceActive = false;
            mLocationSource.deactivate();
        }
        mLocationSource = source;
        updateLocationSource();
    }

    private void updateLocationSource() {
        boolean active = mMyLocationEnabled && mLocationSource != null;
        if (active && !mSourceActive) {
            mSourceActive = true;
            mLocationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // The "my location" dot would move here; nothing is drawn.
                }
            });
        } else if (!active && mSourceActive) {
            mSourceActive = false;
            mLocationSource.deactivate();
        }
    }

    /** Nothing is drawn, so the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        if (update.target != null) {
            mTarget = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            mZoom = Math.max(3f, Math.min(20f, update.zoom));
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    /** A tap on no place of the map, at view pixel (x, y), reported as the position under it. */
    public void dispatchMapClick(float x, float y) {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(fromScreenLocation(x, y));
        }
    }

    /** Web Mercator: 256 px tiles, 2^zoom tiles a side, the camera target at the view's centre. */
    private LatLng fromScreenLocation(float x, float y) {
        double worldSize = 256 * Math.pow(2, mZoom);
        double sinLat = Math.sin(Math.toRadians(mTarget.latitude));
        double centerX = (mTarget.longitude + 180) / 360 * worldSize;
        double centerY = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;
        double px = centerX + x - mMapView.getWidth() / 2.0;
        double py = centerY + y - mMapView.getHeight() / 2.0;
        double longitude = px / worldSize * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / worldSize))));
        return new LatLng(latitude, longitude);
    }

    void saveState(Bundle outState) {
        outState.putDouble("amap.camera.lat", mTarget.latitude);
        outState.putDouble("amap.camera.lng", mTarget.longitude);
        outState.putFloat("amap.camera.zoom", mZoom);
    }

    void restoreState(Bundle savedState) {
        if (savedState.containsKey("amap.camera.lat")) {
            mTarget = new LatLng(savedState.getDouble("amap.camera.lat"), savedState.getDouble("amap.camera.lng"));
            mZoom = savedState.getFloat("amap.camera.zoom");
        }
    }

    void destroy() {
        mMyLocationEnabled = false;
        updateLocationSource();
        mMarkers.clear();
    }
}
