package com.example.ecsywy.mvp.goods.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 商品规格。Goods 表保存购物车中各规格的数量。
 */
@Table(name = "Goods")
public class Goods implements MultiItemEntity {

    @Column(name = "id", isId = true)
    private int id;
    //编号（GoodsId 为 0 时代替它）
    @Expose
    public int Id;
    //规格编号
    @Expose
    @Column(name = "GoodsId")
    public int GoodsId;
    //商品编号
    @Expose
    @Column(name = "ProductId")
    public int ProductId;
    //供应商编号
    @Expose
    @Column(name = "SupplierId")
    public int SupplierId;
    //供应商名称
    @Expose
    public String SupplierName;
    //商品名称（下单计算返回）
    @Expose
    public String ProductName;
    //成交单价（下单计算返回）
    @Expose
    public double Price;
    //规格值
    @Expose
    public String SpecValue;
    //库存
    @Expose
    public double Stock;
    //虚拟库存
    @Expose
    public double VirtualStock;
    //库存文字
    @Expose
    public String StockText;
    //单位
    @Expose
    public String Unit;
    //起订量
    @Expose
    public int MinQuantity;
    //倍数
    @Expose
    public int Radix;
    //零库存是否可购买 1：可以
    @Expose
    public int ZeroStockBuy;
    //选购数量
    @Expose
    @Column(name = "GoodsNumber")
    public int GoodsNumber;
    //购物车数量
    @Expose
    @Column(name = "CartCount")
    public int CartCount;
    //下单数量
    @Expose
    public int Quantity;
    //优惠类型 2：抢购
    @Expose
    public int DiscountType;
    //优惠编号（抢购编号）
    @Expose
    public int DiscountId;

    /**
     * Type 1, the goods rows of the order screen; SupplierInfo uses 0 and SupplierOrder 2.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
