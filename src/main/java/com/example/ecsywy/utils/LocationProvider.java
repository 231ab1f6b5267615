package com.example.ecsywy.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One AMap location client for one screen, reporting to that screen's listener. start() may follow
 * stop() or destroy(): the client is made again when needed.
 */
public class LocationProvider {

	private final Context mContext;
	private final AMapLocationListener mListener;
	private AMapLocationClient mClient;

	private LocationProvider(Context context, AMapLocationListener listener) {
		mContext = context.getApplicationContext();
		mListener = listener;
	}

	public static LocationProvider getInstance(Context context, AMapLocationListener listener) {
		return new LocationProvider(context, listener);
	}

	/**
	 * Asks for one high-accuracy fix with its address.
	 */
	public void start() {
		if (mClient == null) {
			AMapLocationClientOption option = new AMapLocationClientOption();
			option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			option.setNeedAddress(true);
			option.setOnceLocation(true);
			mClient = new AMapLocationClient(mContext);
			mClient.setLocationOption(option);
			mClient.setLocationListener(mListener);
		}
		mClient.startLocation();
	}

	public void stop() {
		if (mClient != null) {
			mClient.stopLocation();
		}
	}

	public void destroy() {
		if (mClient != null) {
			mClient.stopLocation();
			mClient.onDestroy();
			mClient = null;
		}
	}
}
