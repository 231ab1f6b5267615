package com.example.ecsywy.mvp.panic_buy.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 抢购活动中的商品。
 */
public class PanicBuyProduct {

    //抢购编号
    @Expose
    public int Id;
    //商品编号
    @Expose
    public int ProductId;
    //供应商编号
    @Expose
    public int FKId;
    //商品名称
    @Expose
    public String ProductName;
    //商品图片
    @Expose
    public String DefaultPic;
    //是否已开始 1：进行中
    @Expose
    public int IsStart;
    //开始时间
    @Expose
    public String StartTime;
    //结束时间
    @Expose
    public String EndTime;
    //抢购规格
    @Expose
    public List<PanicBuyGoods> PanicGoods;
}
