/*
 * One product line within a dealer order, shown as a child row under its DealerOrder with buyer,
 * picture, price, spec, quantity and brokerage.
 */
package com.example.ecsywy.mvp.dealer.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.mvp.dealer.adapter.DealerOrderAdapter;
import com.google.gson.annotations.Expose;

public class DealerOrderProduct implements MultiItemEntity{

    @Expose
    public int Id;
    @Expose
    public int UserId;
    @Expose
    public String ProductName;
    @Expose
    public double Price;
    @Expose
    public double DealAmount;
    @Expose
    public String UserName;
    @Expose
    public String DefaultPic;
    /**
     * Displayed as "X" and this count; values below zero display as X0.
     */
    @Expose
    public int Quantity;
    @Expose
    public String SpecValue;
    @Expose
    public int FKFlag;
    @Expose
    public int FKId;
    @Expose
    public int Proprietor;
    @Expose
    public int ProprietorId;
    @Expose
    public int DistributeMode;
    /**
     * DealMode 1 or 2 labels Amount in yuan, any other mode in points; 2 or 4 also switches the
     * brokerage to the rebate-based formula.
     */
    @Expose
    public int DealMode;
    @Expose
    public double DistributeAmount;
    @Expose
    public double  DistributeRate;
    @Expose
    public int DivideFlag;
    @Expose
    public double ProductAmount;
    @Expose
    public int PayableIntegral;
    @Expose
    public int Integral;
    /**
     * Used with DealRate and AllotRatio in the three-factor brokerage formula for DealMode 2 or 4;
     * for other modes DealAmount takes the place of the rebate and rate.
     */
    @Expose
    public double ProuctRebateAmount;
    @Expose
    public int DeductionIntegral;
    @Expose
    public double Amount;
    @Expose
    public int RuleId;
    @Expose
    public String AddTime;
    @Expose
    public double AllotRatio;
    @Expose
    public double DealRate;
    @Expose
    public int DivideOrderID;
    @Expose
    public int DivideOrderItemId;
    @Expose
    public int Layer;
    @Expose
    public String Name;
    @Expose
    public  int IsInto;

    /**
     * A fixed type makes the adapter use the product layout and cast the row to this class.
     */
    @Override
    public int getItemType() {
        return DealerOrderAdapter.TYPE_PRODUCT;
    }
}
