package com.example.ecsywy.mvp.shopping.bean;

import com.google.gson.annotations.Expose;

/**
 * 商品可用优惠券标签，按商品编号与供应商匹配到列表行。
 */
public class Coupons {

    //商品编号
    @Expose
    public int ProductId;
    //供应商编号
    @Expose
    public int FKId;
}
