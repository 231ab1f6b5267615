/*
 * Callbacks that DeliveryProductAdapter uses for each item's price text and for the quantity
 * counter's validation messages.
 */
package com.example.ecsywy.mvp.deliver_order.adapter;

import com.example.ecsywy.mvp.deliver_order.bean.DeliverProduct;

public interface IDeliveryProductListener {
    String getDeliveryProductPrice(DeliverProduct item);

    void showMessage(String msg);
}
