package com.example.ecsywy.mvp.gathering.bean;

import com.google.gson.annotations.Expose;

/**
 * 订单信息。
 */
public class OrderInfo {

    @Expose
    public int Id;
    //订单号
    @Expose
    public String OddNumber;
    //会员
    @Expose
    public String UserName;
    //订单类型
    @Expose
    public String OrderType;
    //订单来源
    @Expose
    public String SourceName;
    //支付状态 "0"..."3"
    @Expose
    public String PayStatus;
    //支付方式名称
    @Expose
    public String PayName;
    //支付方式 1：货到付款
    @Expose
    public int PayTypeId;
    //订单状态
    @Expose
    public int Status;
    //是否配送 0：自提
    @Expose
    public int IsDelivery;
    //下单时间
    @Expose
    public String AddTime;
    //支付时间
    @Expose
    public String PayTime;
    //买家备注
    @Expose
    public String BuyRemark;
    //优惠说明
    @Expose
    public String DiscountDesc;
    //商品金额
    @Expose
    public double ProductAmount;
    //应付金额
    @Expose
    public double Payables;
    //已付金额
    @Expose
    public double PaidMoney;
    //优惠券抵扣
    @Expose
    public double CouponDiscount;
    //订单优惠
    @Expose
    public double OrderDiscount;
    //运费
    @Expose
    public double Freight;
    //税费
    @Expose
    public double Taxes;
    //应付积分
    @Expose
    public int PayableIntegral;
    //抵扣积分
    @Expose
    public int DeductionIntegral;
}
