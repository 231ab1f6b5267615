/*
 * Gson bean for an order detail whose three parts all arrive as lists, including the order info
 * and the consignee.
 */
package com.example.ecsywy.mvp.gathering.bean;

import com.example.ecsywy.mvp.quick_order.bean.OrderItem;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 订单详情：订单信息、商品项与收货人；也作为事件发给订单详情的各页。
 */
public class OrderDetail {

    @Expose
    public List<OrderInfo> OrderInfo;
    @Expose
    public List<OrderItem> OrderItem;
    @Expose
    public List<Consignee> Consignee;
}
