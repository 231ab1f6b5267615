package com.example.ecsywy.mvp.order.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.mvp.category.bean.Product;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 供应商订单（下单计算结果中的一项）。
 */
public class SupplierOrder implements MultiItemEntity {

    //供应商编号
    @Expose
    public int SupplierId;
    //供应商名称
    @Expose
    public String Name;
    //结算方式 2：供应商自行结算
    @Expose
    public int SettleType;
    //重量，用于计算运费
    @Expose
    public double Weight;
    //商品
    @Expose
    public List<Product> Products;
    //运费（选地址后计算）
    @Expose
    public double Freight;

    /**
     * Type 2, the last row of each supplier order; SupplierInfo uses 0 and Goods 1.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
