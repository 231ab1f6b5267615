/*
 * Supplies OrderListAdapter with each order's price text and receives its row taps.
 */
package com.example.ecsywy.mvp.storelist.adapter;

import android.view.View;

import com.example.ecsywy.mvp.quick_order.bean.Order;

public interface IOrderListListener {
    String getOrderItemPrice(Order order);

    void onItemClick(View view, int position);
}
