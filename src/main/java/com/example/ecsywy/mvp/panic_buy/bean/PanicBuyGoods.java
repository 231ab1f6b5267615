package com.example.ecsywy.mvp.panic_buy.bean;

import com.google.gson.annotations.Expose;

/**
 * 抢购规格：限购数量、抢购总量、已抢数量与抢购价。
 */
public class PanicBuyGoods {

    //规格编号
    @Expose
    public int GoodsId;
    //抢购编号
    @Expose
    public int PanicId;
    //每人最少购买
    @Expose
    public int MinQuantity;
    //每人最多购买
    @Expose
    public int MaxQuantity;
    //抢购总量
    @Expose
    public int Quantity;
    //已抢数量
    @Expose
    public int BuyQuantity;
    //抢购价
    @Expose
    public double Price;
}
