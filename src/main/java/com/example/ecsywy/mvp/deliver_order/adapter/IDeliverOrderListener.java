/*
 * Callbacks that DeliverOrdersAdapter uses for row taps and for each order row's price text.
 */
package com.example.ecsywy.mvp.deliver_order.adapter;

import android.view.View;

import com.example.ecsywy.mvp.quick_order.bean.Order;

public interface IDeliverOrderListener {
    void onItemClick(View view, int position);
    String getOrderItemPrice(Order item);
}
