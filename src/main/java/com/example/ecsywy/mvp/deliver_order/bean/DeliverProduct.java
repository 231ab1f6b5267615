/*
 * Gson model of one product line, held in DeliverOrder.children and bound as a row by
 * DeliveryProductAdapter. The adapter shows Quantity, ReceivedQuantity and ShippedQuantity, and
 * writes the user's delivered count into ActualQuantity.
 */
package com.example.ecsywy.mvp.deliver_order.bean;

import com.google.gson.annotations.Expose;

public class DeliverProduct {

    @Expose
    public int Id;

    @Expose
    public int OrderId;

    @Expose
    public int ProductId;

    @Expose
    public int GoodsId;

    @Expose
    public String ProductName;

    @Expose
    public String GoodsCode;

    @Expose
    public String ProductCode;

    @Expose
    public String BarCode;

    @Expose
    public int Quantity;

    @Expose
    public double Weight;

    @Expose
    public double Price;

    @Expose
    public double Discount;

    @Expose
    public int SalesIntegral;

    @Expose
    public double ProductAmount;

    @Expose
    public double ProductDiscount;

    @Expose
    public double QuotaDiscount;

    @Expose
    public String GoodsName;

    @Expose
    public String SpecValue;

    @Expose
    public double QuotaAdjust;

    @Expose
    public String SpecValueIds;

    @Expose
    public String Score;

    @Expose
    public String DefaultPic;

    @Expose
    public int SippingQuantity;

    /**
     * Sets the counter's upper limit unless the order has Status 6 and PayStatus 0. At zero or
     * below, the counter reports that it cannot change.
     */
    @Expose
    public int ShippedQuantity;

    /**
     * Starts as the counter's value, is replaced by accepted counts or reset to ShippedQuantity,
     * and is summed by getDeliveryQuantity.
     */
    @Expose
    public int ActualQuantity;

    @Expose
    public int ReceivedQuantity;//已收货数量

    @Expose
    public int ParentId;
    @Expose
    public int PrimaryProduct;

    @Expose
    public String OrderItemName;

    @Expose
    public int FKId;
    @Expose
    public int DeductionIntegral;

    @Expose
    public int FKFlag;

    @Expose
    public int IsAlone;
    @Expose
    public int Integral;

    @Expose
    public int IsGift;

    @Expose
    public double Payables;
    @Expose
    public double SalePrice;
    @Expose
    public int PayableIntegral;
}
