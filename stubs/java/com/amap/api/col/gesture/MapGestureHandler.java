// Stand-in for AMap's map SDK gesture handler: turns a tap on the map view into a POI tap or a map click (via PoiTouchTask).
package com.amap.api.col.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Poi;

public class MapGestureHandler {
    /** Receives taps on a base-map place. */
    public interface OnPoiClickListener {
        void onPoiClick(Poi poi);
    }

    OnPoiClickListener poiListener;
    final Handler handler;
    private final AMap map;
    private final GestureDetector detector;

    public MapGestureHandler(Context context, AMap map) {
        this.map = map;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 20 && poiListener != null) {
                    poiListener.onPoiClick((Poi) msg.obj);
                }
            }
        };
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A copy: the view recycles its event once dispatch returns.
                handler.post(new PoiTouchTask(MapGestureHandler.this, MotionEvent.obtain(e)));
                return true;
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /** The stand-in map shows no base-map places, so no tap lands on one. */
    Poi findPoiAt(int x, int y) {
        return null;
    }

    /** A tap on no place: the map reports it as a click at the position under it. */
    void pissible_touch_callback_for_poi(MotionEvent event) {
        map.dispatchMapClick(event.getX(), event.getY());
    }
}
