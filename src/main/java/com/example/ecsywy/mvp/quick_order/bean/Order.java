package com.example.ecsywy.mvp.quick_order.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.mvp.deliver_order.bean.DeliverOrder;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 订单列表中的订单：DeliverOrder 的订单记录，加上其商品项 Children。
 */
public class Order extends DeliverOrder implements MultiItemEntity {

    //订单商品
    @Expose
    public List<OrderItem> Children;
    //属于本订单的商品（本地）
    public List<OrderItem> OrderItems;
    //是否选中（本地）
    public boolean IsChecked;

    /**
     * Type 2, after the order's TradeOrder header (0) and its OrderItem rows (1).
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
