/*
 * Callbacks to open an order item's product details and to format its price.
 */
package com.example.ecsywy.mvp.gathering.adapter;

import com.example.ecsywy.mvp.quick_order.bean.OrderItem;

public interface IOrderItemListener {

    void onStartProductDetail(OrderItem item);

    String getOrderItemPrice(OrderItem item);
}
