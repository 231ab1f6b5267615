/*
 * Lets GatheringOrdersAdapter report row taps and check changes, and fetch each order's price
 * text.
 */
package com.example.ecsywy.mvp.gathering.adapter;

import android.view.View;

import com.example.ecsywy.mvp.quick_order.bean.Order;

public interface IGatheringOrderListener {

    void onItemClick(View view, int position);

    void checkAllSelected(boolean isChecked);

    String getOrderItemPrice(Order order);

}
