/*
 * Gson model of one delivered line. It holds ids that link it to its order, product, goods and
 * order item, the quantities before and after, the price, the operator, a name and picture,
 * integral amounts and an update time.
 */
package com.example.ecsywy.mvp.deliver_order.bean;

import com.google.gson.annotations.Expose;

public class DeliverItem {

    @Expose
    public int Id;

    @Expose
    public int OrderId;

    @Expose
    public int ProductId;

    @Expose
    public int GoodsId;

    @Expose
    public int BeforeQuantity;

    @Expose
    public int AfterQuantity;

    @Expose
    public double Price;

    /**
     * The field name is the JSON key under Gson's default naming, so the spelling must match the
     * payload.
     */
    @Expose
    public int SippingQuantity;

    @Expose
    public int OperatorId;

    @Expose
    public String OperatorName;

    @Expose
    public String Name;

    @Expose
    public String DefaultPic;

    @Expose
    public int DeductionIntegral;

    @Expose
    public int SalesIntegral;

    @Expose
    public int OrderItemId;

    @Expose
    public String UpTime;


}
