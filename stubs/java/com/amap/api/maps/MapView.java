// Stand-in for AMap's map SDK MapView: a map view that draws nothing, holds an AMap and hands taps to the gesture handler.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.col.gesture.MapGestureHandler;

public class MapView extends FrameLayout {
    private final AMap mMap;
    private final MapGestureHandler mGestureHandler;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMap = new AMap(this);
        mGestureHandler = new MapGestureHandler(context, mMap);
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mMap.restoreState(savedInstanceState);
        }
    }

    /** Nothing renders, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        mMap.saveState(outState);
    }

    public void onDestroy() {
        mMap.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureHandler.onTouchEvent(event);
        return true;
    }
}
