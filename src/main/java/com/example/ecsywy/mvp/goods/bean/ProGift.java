/*
 * Data holder for one gift product, with its ids, barcode, name, stock counts, price, quantity and
 * picture. Each field carries @Expose, which Gson honours only when it is configured to exclude
 * fields without that annotation.
 */
package com.example.ecsywy.mvp.goods.bean;

import com.google.gson.annotations.Expose;

public class ProGift {
    @Expose
    public int GoodsId;
    @Expose
    public int ProductId;
    @Expose
    public String BarCode;
    @Expose
    public String Name;
    @Expose
    public int Stock;
    @Expose
    public int RealStock;
    @Expose
    public int SafeStock;
    @Expose
    public int VirtualStock;
    @Expose
    public double SalesPrice;
    @Expose
    public int Quantity;
    @Expose
    public int IsShow;
    @Expose
    public String DefaultPic;
    @Expose
    public int PriProductId;
    @Expose
    public int FKFlag;
    @Expose
    public int FKId;

}
