/*
 * Holds value-added tax invoice details: company name, tax id, registered address and phone, bank,
 * account and mailing address. It is mapped by Gson and kept as an xUtils row so it can be reused.
 */
package com.example.ecsywy.mvp.order.bean;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 增值税发票，本地保存上次填写的内容。
 */
@Table(name = "IncrementInvoice")
public class IncrementInvoice {

    /**
     * Local row key of the xUtils table.
     */
    @Column(name = "id", isId = true)
    private int id;
    //单位名称
    @Expose
    @Column(name = "Name")
    public String Name;
    //纳税人识别号
    @Expose
    @Column(name = "Code")
    public String Code;
    //注册地址
    @Expose
    @Column(name = "Address")
    public String Address;
    //注册电话
    @Expose
    @Column(name = "Tel")
    public String Tel;
    //开户银行
    @Expose
    @Column(name = "Bank")
    public String Bank;
    //银行账户
    @Expose
    @Column(name = "Account")
    public String Account;
    //收票地址
    @Expose
    @Column(name = "PostAddress")
    public String PostAddress;
}
