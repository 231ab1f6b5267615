/*
 * One commission record from the server, mapped from JSON by Gson through its @Expose fields. The
 * checkout list row shows only Layer, ODDNumber, AddTime and Amount.
 */
package com.example.ecsywy.mvp.dealer.bean;

import com.google.gson.annotations.Expose;

public class DealerCheckOutProduct {
    @Expose
    public int Id;
    @Expose
    public int OrderId;
    @Expose
    public int UserId;
    @Expose
    public int FKFlag;
    @Expose
    public int FKId;
    @Expose
    public String GoodsName;
    @Expose
    public double Price;
    @Expose
    public int Quantity;
    /**
     * Shown after a yuan sign once formatted as money.
     */
    @Expose
    public double Amount;
    @Expose
    public int TypeFlag;
    @Expose
    public String AddTime;
    @Expose
    public String ODDNumber;
    @Expose
    public int Integral;
    @Expose
    public int RuleId;
    @Expose
    public String RuleName;
    @Expose
    public int DistributeMode;
    /**
     * Distribution level of the rebate; the checkout row labels 3 and 2 by level and treats any
     * other value as level one.
     */
    @Expose
    public int Layer;
    @Expose
    public String Name;

    @Expose
    public String ProductName;
    @Expose
    public String DefaultPic;
    @Expose
    public String Flag;
    @Expose
    public  int IsInto;
    @Expose
    public int DivideFlag;
    @Expose
    public double ProuctRebateAmount;
    @Expose
    public double DistributeRate;
    @Expose
    public double DistributeAmount;
    @Expose
    public double DealAmount;
    @Expose
    public double DealRate;
    @Expose
    public double AllotRatio;
    @Expose
    public int DealMode;
    @Expose
    public int DivideOrderID;
    @Expose
    public int DivideOrderItemId;
    @Expose
    public int Status;
    @Expose
    public double item_amount;
    @Expose
    public int item_integral;
}
