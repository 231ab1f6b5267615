/*
 * Gson bean for one batch of a delivered goods item: its ids, batch number and quantity.
 */
package com.example.ecsywy.mvp.gathering.bean;

import com.google.gson.annotations.Expose;

/**
 * 发货商品的一个批次。
 */
public class OrderGoods {

    @Expose
    public int Id;
    @Expose
    public int ProductId;
    @Expose
    public int GoodsId;
    //批次号
    @Expose
    public String BatchNumber;
    @Expose
    public int Quantity;
}
