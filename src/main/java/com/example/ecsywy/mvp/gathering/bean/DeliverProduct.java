/*
 * Plain row bean for a delivered product with no Gson annotations. It is an item of a multi-type
 * list, and getItemType fixes its type at 1.
 */
package com.example.ecsywy.mvp.gathering.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 发货列表中的商品行，由 OrderProduct/OrderGoods 展开而来。
 */
public class DeliverProduct implements MultiItemEntity {

    public int Id;
    public int ProductId;
    public int GoodsId;
    public String Name;
    public String BarCode;
    public String SpecValue;
    public String BatchNumber;
    public int Quantity;

    /**
     * OrderDeliverAdapter.TYPE_ORDER_DELIVER_PRODUCT.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
