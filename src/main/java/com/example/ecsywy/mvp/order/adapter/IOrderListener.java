/*
 * Callbacks through which the order adapter gets its price text and opens coupon selection, so the
 * formatting rules live in the implementing screen.
 */
package com.example.ecsywy.mvp.order.adapter;

import com.example.ecsywy.mvp.shopping.bean.Coupon;

import java.util.List;

/**
 * 订单商品列表的回调：价格文字与选择优惠券。
 */
public interface IOrderListener {

    String getPriceRules(double payablePrice, int totalIntegral);

    String getProductPrice(double payMoney, int payIntegral);

    void openSelectCoupons(String unit, List<Coupon> coupons);
}
