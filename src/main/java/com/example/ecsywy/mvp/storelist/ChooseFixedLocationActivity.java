/*
 * Lets the user pick a place near the device's current position and returns it to the caller. Each
 * location fix moves the camera and the single marker, then starts a nearby POI search.
 * onPoiSearched fills the list with the results, putting the device's own position first. Tapping
 * a row finishes with RESULT_OK and the chosen PoiItem under EXTRA_POIITEM, which callers read
 * back with getPoiItem. The MapView's lifecycle calls are forwarded from the activity's own
 * callbacks.
 */
package com.example.ecsywy.mvp.storelist;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.storelist.adapter.LocationAdapter;
import com.example.ecsywy.mvp.storelist.view.MyItemClickListener;
import com.example.ecsywy.utils.LocationProvider;
import com.example.ecsywy.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class ChooseFixedLocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.mv_location)
    MapView mContentMv;
    @InjectView(R.id.rv_location)
    RecyclerView mContentRv;

    private AMap mAMap;
    private Marker mMarker;
    private LocationAdapter mLocationAdapter;
    private LocationProvider locationProvider;
    private PoiItem mCurrentPoiItem;
    /**
     * Key shared by the result intent and getPoiItem.
     */
    private static final String EXTRA_POIITEM = "EXTRA_POIITEM";

    public static PoiItem getPoiItem(Intent intent) {
        // Reads the PoiItem stored by the row-click handler; an intent without that extra gives
        // null.
        return intent.getParcelableExtra(EXTRA_POIITEM);
    }

    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar.setTitle(getString(R.string.choose_location));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivityWithAnimaion();
            }
        });
        mAMap = mContentMv.getMap();
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);
        mAMap.setMyLocationEnabled(true);

        mAMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                // The map calls activate when its location layer is turned on, which starts a fix.
                // The listener passed in is not used, so positions reach the map only through the
                // camera and marker updates in mAMapLocationListener.
                startLocation();
            }

            @Override
            public void deactivate() {
            }
        });

        mLocationAdapter = new LocationAdapter(mContext, R.layout.item_choose_fix_location, new ArrayList<PoiItem>());
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mContentRv.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, R.drawable.dotted_line));
        mContentRv.setAdapter(mLocationAdapter);
        mLocationAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The adapter item is cast to Parcelable so putExtra stores it as a parcel, and
                // the result is set before the screen closes.
                intent.putExtra(EXTRA_POIITEM, (Parcelable) mLocationAdapter.getItem(position));
                setResult(Activity.RESULT_OK, intent);
                finishActivityWithAnimaion();
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_choose_fixed_location;
    }

    @Override
    protected int getRootView() {
        return 0;
    }

    private void startLocation() {
        // The provider is created once, with mAMapLocationListener; later calls reuse it and just
        // start a new fix.
        if (locationProvider == null) {
            locationProvider = LocationProvider.getInstance(mContext, mAMapLocationListener);
        }
        locationProvider.start();
        // The dialog stays up until the fix fails or the POI search returns.
        showSweetAlertDialog("定位中……");
    }


    /**
     * 定位结果回调
     */
    private AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Stopped at the first callback, so each startLocation yields a single fix.
            locationProvider.stop();
            if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // The current spot becomes a PoiItem titled with the fix's address, later shown as
                // the first row.
                mCurrentPoiItem = new PoiItem(null, new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), aMapLocation.getAddress(),null);
                // Keyword "*" with a pipe-separated list of POI categories, limited to the fix's
                // city code.
                PoiSearch.Query query = new PoiSearch.Query("*", "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施", aMapLocation.getCityCode());
                // A single request: up to 60 results from page number 0, and further pages are
                // never fetched.
                query.setPageSize(60);
                query.setPageNum(0);

                PoiSearch poiSearch = new PoiSearch(ChooseFixedLocationActivity.this, query);
                // Limits the search to a bound of radius 1000 around the fix; results arrive in
                // onPoiSearched.
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 1000));
                poiSearch.setOnPoiSearchListener(ChooseFixedLocationActivity.this);
                poiSearch.searchPOIAsyn();

                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
                // A marker is added on the first fix and moved on later ones, so there is at most
                // one.
                if (mMarker == null) {
                    mMarker = mAMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_gcoding))).zIndex(1f));
                } else {
                    mMarker.setPosition(latLng);
                }
            } else {
                // The reason comes from getErrorInfo, or is empty when no location object arrived.
                // The dialog is closed here because no search will follow.
                showToast("定位失败" + (aMapLocation != null ? aMapLocation.getErrorInfo() : ""));
                dismissSweetAlertDialog();
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        mContentMv.onResume();
        // Takes a fresh fix on every return to the foreground, so the list matches the current
        // position.
        startLocation();
    }

    @Override
    protected void onPause() {
        locationProvider.stop();
        mContentMv.onPause();
        super.onPause();
    }

    @Override
    protected void initInstanceState(Bundle savedInstanceState) {
        super.initInstanceState(savedInstanceState);
        // MapView needs each lifecycle call forwarded; onCreate receives the bundle that
        // onSaveInstanceState below writes into.
        mContentMv.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mContentMv.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationProvider.destroy();
        mContentMv.onDestroy();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        dismissSweetAlertDialog();
        // A null result gives an empty list, which then holds only the current position.
        List<PoiItem> poiItems = (poiResult != null && poiResult.getPois() != null) ? poiResult.getPois() : new ArrayList<PoiItem>();
        // The device's own position always goes at index 0, ahead of the search results.
        poiItems.add(0,mCurrentPoiItem);
        mLocationAdapter.setNewData(poiItems);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
