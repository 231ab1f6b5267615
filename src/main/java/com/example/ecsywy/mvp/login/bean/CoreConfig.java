/*
 * Holds store-wide order, invoice, freight and stock settings. Gson fills each public field from
 * the JSON key with the same name, since no field renames its key. xUtils keeps the object as one
 * row of the CoreConfig table.
 */
package com.example.ecsywy.mvp.login.bean;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CoreConfig")
public class CoreConfig {
    @Column(name = "id", isId = true)
    private int id;

    /**
     * 是否显示出售商品
     */
    @Expose
    @Column(name = "ShowSeller")
    public boolean ShowSeller;

    /**
     * 最低可用余额
     */
    @Expose
    @Column(name = "OrderLowestBuyMoney")
    public double OrderLowestBuyMoney;

    /**
     * 是否订单自动拆分1自动拆分
     */
    @Expose
    @Column(name = "IsAutoSplit")
    public boolean IsAutoSplit;

    /**
     * 是否启动发票
     */
    @Expose
    @Column(name = "EnableInvoice")
    public boolean EnableInvoice;

    /**
     * 普通发票税率
     */
    @Expose
    @Column(name = "PTInvoiceRate")
    public float PTInvoiceRate;

    /**
     * 增值税发票税率
     */
    @Expose
    @Column(name = "ZZInvoiceRate")
    public float ZZInvoiceRate;

    /**
     * 是否需要订单确认
     */
    @Expose
    @Column(name = "IsAffirmOrder")
    public boolean IsAffirmOrder;

    /**
     * 多商家订单确认
     */
    @Expose
    @Column(name = "IsStoreAffirmOrder")
    public boolean IsStoreAffirmOrder;

    /**
     * 退货期限
     */
    @Expose
    @Column(name = "ReturnDays")
    public int ReturnDays;

    /**
     * 超时取消
     */
    @Expose
    @Column(name = "InvalidHour")
    public int InvalidHour;

    /**
     * 收货时间
     */
    @Expose
    @Column(name = "ReceivedDays")
    public int ReceivedDays;

    /**
     * 运费模式
     */
    @Expose
    @Column(name = "FreightMode")
    public int FreightMode;


    //商家编号
    @Expose
    @Column(name = "ProprietorId")
    public int ProprietorId;

    /**
     * 允许零库存购买
     */
    @Expose
    @Column(name = "EnableZeroStockBuy")
    public boolean EnableZeroStockBuy;


}
