package com.example.ecsywy.mvp.order.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 下单页中一个供应商订单的标题行。
 */
public class SupplierInfo implements MultiItemEntity {

    public int SupplierId;
    public String SupplierName;

    /**
     * Type 0; Goods rows use 1 and the SupplierOrder row 2.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
