/*
 * Gson-mapped product id and supplier id returned by a barcode lookup.
 */
package com.example.ecsywy.mvp.order.bean;

import com.google.gson.annotations.Expose;

/**
 * 按条码查到的商品。
 */
public class BarCodeResponse {

    @Expose
    public int ProductId;
    @Expose
    public int SupplierId;
}
