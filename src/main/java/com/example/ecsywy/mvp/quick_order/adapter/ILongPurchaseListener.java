/*
 * Callbacks that a purchase-order row calls to open an order's detail, buy it again and get an
 * item's price text.
 */
package com.example.ecsywy.mvp.quick_order.adapter;

import com.example.ecsywy.mvp.quick_order.bean.Order;
import com.example.ecsywy.mvp.quick_order.bean.OrderItem;

/**
 * 采购订单行的回调：查看详情、再次购买、商品价格文字。
 */
public interface ILongPurchaseListener {

    void onStartDetail(Order order);

    void onAgainBuy(Order order);

    String getOrderItemPrice(OrderItem orderItem);
}
