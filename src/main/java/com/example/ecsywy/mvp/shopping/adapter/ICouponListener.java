/*
 * Callback for a coupon row's claim button, receiving the coupon and its row position.
 */
package com.example.ecsywy.mvp.shopping.adapter;

import com.example.ecsywy.mvp.shopping.bean.Coupon;

/**
 * 优惠券行的“领取”回调。
 */
public interface ICouponListener {
    void receiveCoupon(Coupon data, int position);
}
