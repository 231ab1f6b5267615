package com.example.ecsywy.mvp.gathering.bean;

import com.google.gson.annotations.Expose;

/**
 * 订单发票。
 */
public class OrderInvoice {

    //发票类型 0：不开发票、2：增值税发票、其他：普通发票
    @Expose
    public int InvType;
    //纳税人类型 0：个人
    @Expose
    public int TaxpayerType;
    //发票抬头
    @Expose
    public String InvTitle;
    //税号
    @Expose
    public String Code;
    //发票内容
    @Expose
    public String Content;
    //单位名称
    @Expose
    public String Name;
    //注册地址
    @Expose
    public String Address;
    //注册电话
    @Expose
    public String Tel;
    //开户银行
    @Expose
    public String Bank;
    //银行账户
    @Expose
    public String Account;
    //收票地址
    @Expose
    public String PostAddress;
}
