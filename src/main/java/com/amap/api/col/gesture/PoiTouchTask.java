/*
 * Hit-tests the touch point against the map's POIs and either sends the found Poi as a message
 * through the gesture handler's handler or passes the same event to
 * pissible_touch_callback_for_poi.
 */
package com.amap.api.col.gesture;

import android.os.Message;
import android.view.MotionEvent;

import com.amap.api.maps.model.Poi;

/**
 * run reads the event's coordinates only when it executes, so the event must still hold the touch
 * position then.
 */
final class PoiTouchTask implements Runnable {
    final MapGestureHandler gestureHandler;
    final MotionEvent event;

    // 构造函数：捕获外部类和事件
    PoiTouchTask(MapGestureHandler gestureHandler, MotionEvent event) {
        this.gestureHandler = gestureHandler;
        this.event = event;
    }

    @Override
    public final void run() {
        // Any Throwable from the lookup or dispatch is printed and swallowed, so run never throws
        // to its executor.
        try {
            // 创建消息对象
            Message msg = Message.obtain();
            
            // 根据触摸坐标查找POI
            Poi poi = gestureHandler.findPoiAt((int) event.getX(), (int) event.getY());
            
            // 处理POI查找结果
            if (gestureHandler.poiListener != null) {
                // A message is sent only when a poiListener is set and a Poi was found; both other
                // cases go to the touch callback instead.
                if (poi != null) {
                    // 找到POI，发送POI消息
                    msg.what = 20;
                    msg.obj = poi;
                    this.gestureHandler.handler.sendMessage(msg);
                } else {
                    // 未找到POI，交由触摸回调处理
                    gestureHandler.pissible_touch_callback_for_poi(event);
                }
            } else {
                // 无POI监听器，交由触摸回调处理
                gestureHandler.pissible_touch_callback_for_poi(event);
            }
        } catch (Throwable t) {
            // 异常处理：打印堆栈跟踪
            t.printStackTrace();
        }
    }
}
