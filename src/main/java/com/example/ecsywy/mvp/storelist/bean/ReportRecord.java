package com.example.ecsywy.mvp.storelist.bean;

import com.google.gson.annotations.Expose;

/**
 * Description : 店铺进货统计
 */

public class ReportRecord {

    //订单数
    @Expose
    public int OrderCount;
    //进货总额
    @Expose
    public double OrderAmount;
    //退换货单数
    @Expose
    public int RetreatCount;
    //待收款金额
    @Expose
    public double AccruedAmount;
}
