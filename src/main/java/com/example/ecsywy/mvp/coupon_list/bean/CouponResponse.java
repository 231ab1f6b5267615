/*
 * Holds one page of coupon-list results as Gson fills it: the total row count and that page's
 * coupons.
 */
package com.example.ecsywy.mvp.coupon_list.bean;

import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.google.gson.annotations.Expose;

import java.util.List;

public class CouponResponse {

    @Expose
    public int count;             //分页查询结果集条数
    @Expose
    public List<Coupon> data;     //数据
}
