/*
 * One payment method option from the server, plus a locally kept selection flag.
 */
package com.example.ecsywy.mvp.order.bean;

import com.google.gson.annotations.Expose;

/**
 * 支付方式 1：货到付款、2：在线支付、3：授信支付、4：转账汇款。
 */
public class PayType {

    /**
     * One of the numbered method codes listed in the class comment.
     */
    @Expose
    public int Id;
    @Expose
    public String TypeName;
    //是否选中（本地）
    public boolean IsChecked;
}
