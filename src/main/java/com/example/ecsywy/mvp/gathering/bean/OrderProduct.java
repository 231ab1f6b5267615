/*
 * Gson model of one shipment line: product and goods ids, name, barcode, spec and quantity, with
 * childs listing the specs shipped per batch.
 */
package com.example.ecsywy.mvp.gathering.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 发货单中的商品。
 */
public class OrderProduct {

    @Expose
    public int Id;
    @Expose
    public int ProductId;
    @Expose
    public int GoodsId;
    @Expose
    public String Name;
    @Expose
    public String BarCode;
    @Expose
    public String SpecValue;
    @Expose
    public int Quantity;
    //按批次发货的规格
    @Expose
    public List<OrderGoods> childs;
}
