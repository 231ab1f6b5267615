package com.example.ecsywy.mvp.quick_order.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.mvp.deliver_order.bean.DeliverProduct;

/**
 * 订单商品项：DeliverProduct 的订单行记录。
 */
public class OrderItem extends DeliverProduct implements MultiItemEntity {

    //所属订单（本地）
    public Order order;

    /**
     * Type 1, between its order's TradeOrder header (0) and the Order row (2).
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
