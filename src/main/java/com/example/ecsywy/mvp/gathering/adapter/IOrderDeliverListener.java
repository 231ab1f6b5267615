/*
 * Receives OrderDeliverAdapter's logistics-tracking taps along with the tapped delivery.
 */
package com.example.ecsywy.mvp.gathering.adapter;

import com.example.ecsywy.mvp.gathering.bean.OrderDeliver;

public interface IOrderDeliverListener {

    void onStartLogistic(OrderDeliver orderDeliver);
}
