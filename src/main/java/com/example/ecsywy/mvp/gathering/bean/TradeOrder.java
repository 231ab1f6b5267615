package com.example.ecsywy.mvp.gathering.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.mvp.quick_order.bean.Order;

/**
 * 订单列表中一个订单的标题行。
 */
public class TradeOrder implements MultiItemEntity {

    public Order Order;

    /**
     * Type 0, one per order; its OrderItem rows use 1 and the Order row itself 2.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
