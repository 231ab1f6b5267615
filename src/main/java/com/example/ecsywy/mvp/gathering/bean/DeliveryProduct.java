package com.example.ecsywy.mvp.gathering.bean;

import com.example.ecsywy.mvp.deliver_order.bean.DeliverProduct;

/**
 * 发货商品：与 DeliverProduct 同一记录（价格 Price、积分 SalesIntegral、DeductionIntegral）。
 */
public class DeliveryProduct extends DeliverProduct {
}
