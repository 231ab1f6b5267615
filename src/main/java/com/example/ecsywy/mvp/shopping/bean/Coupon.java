package com.example.ecsywy.mvp.shopping.bean;

import com.google.gson.annotations.Expose;

/**
 * 优惠券。
 */
public class Coupon {

    //编号
    @Expose
    public int Id;
    //优惠券编号（下单时提交）
    @Expose
    public int CouponsId;
    //适用的供应商编号，逗号分隔
    @Expose
    public String FKId;
    //名称
    @Expose
    public String Name;
    //已领取数量
    @Expose
    public String PullCount;
    //是否可用 1：可用
    @Expose
    public int IsShow;
    //优惠方式 1：满额减、2：满额折、4：满件减、5：满件折
    @Expose
    public int DiscountMode;
    //满足条件（金额或件数）
    @Expose
    public int BaseAmount;
    //优惠值（减免金额或折扣率）
    @Expose
    public double DiscountValue;
    //折扣
    @Expose
    public String DiscountRate;
    //最低消费
    @Expose
    public double MinimumValue;
    //本单可优惠金额
    @Expose
    public double DiscountAmount;
    //是否选中（本地）
    public boolean IsChecked;
}
