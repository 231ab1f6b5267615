/*
 * Gson model of one entry in DeliverResponse.OrderInfo: an order id, its parent id, an IsAlone
 * flag and its DeliverItem lines.
 */
package com.example.ecsywy.mvp.deliver_order.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class DeliverInfo {

    @Expose
    public int Id;

    @Expose
    public int IsAlone;

    @Expose
    public int ParentId;

    @Expose
    public List<DeliverItem> OrderItem;
}
