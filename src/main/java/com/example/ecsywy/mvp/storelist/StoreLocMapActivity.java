/*
 * Shows one store on an AMap map. The store parcelled in the intent gives the toolbar title, the
 * address line and a marker at its latitude and longitude, and the camera zooms onto that marker.
 * All views are set up in initInstanceState, because the MapView needs the saved state passed to
 * its onCreate. From there on, the activity's lifecycle callbacks are forwarded to the MapView. A
 * store without coordinates only gets a toast and an unmarked map.
 */
package com.example.ecsywy.mvp.storelist;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.login.bean.Store;

/**
 * 客户位置：在地图上标出 "store_data" 中客户的经纬度（来自服务端的客户信息）。
 */
public class StoreLocMapActivity extends BaseActivity {
    private Toolbar mToolbar;
    private MapView mMapView;
    private Store store;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // May be null when the extra is missing; initInstanceState checks for that before using
        // it.
        store = intent.getParcelableExtra("store_data");
    }

    @Override
    protected void initInstanceState(Bundle savedInstanceState) {
        super.initInstanceState(savedInstanceState);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(store == null || TextUtils.isEmpty(store.Name) ? getString(R.string.storelist_store_map) : store.Name);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });
        mMapView = (MapView) findViewById(R.id.mv_store);
        // Must run with the saved state before getMap is used below.
        mMapView.onCreate(savedInstanceState);
        // 没有经纬度（0,0）的客户无法标出
        if (store == null || (store.Latitude == 0 && store.Longitude == 0)) {
            showToast(getString(R.string.storelist_no_position));
            // Returns before the address and marker are set, leaving the map at its default view.
            return;
        }
        ((TextView) findViewById(R.id.tv_store_address)).setText(store.Address);
        LatLng position = new LatLng(store.Latitude, store.Longitude);
        AMap map = mMapView.getMap();
        // The marker icon is decoded from a drawable resource into a bitmap.
        map.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.icon_gcoding))));
        // Zoom level 17 is a street-level view; the camera moves there with animation.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 17));
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: everything shown comes from the intent.
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_store_loc_map;
    }

    @Override
    protected int getRootView() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map's pause, resume, state saving and destruction follow the activity's, as the AMap
        // MapView requires.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
