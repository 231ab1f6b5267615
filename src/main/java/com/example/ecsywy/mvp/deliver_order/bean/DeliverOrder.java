/*
 * Gson model of one order prepared for delivery. It covers identity and parent links, the
 * addressee and address, money totals and discounts, status and payment fields, logistics, clerk
 * and buyer details, integral amounts, and the product lines in children. Field names serve as the
 * JSON keys, so renaming a field changes the mapping unless a serialized name is added.
 * DeliveryProductAdapter reads only Status, PayStatus and children.
 */
package com.example.ecsywy.mvp.deliver_order.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class DeliverOrder {

    @Expose
    public int Id;

    @Expose
    public int ParentId;

    @Expose
    public String AddTime;

    @Expose
    public String OddNumber;

    @Expose
    public String OddNumbers;

    @Expose
    public int ProductNum;

    @Expose
    public double Payables;


    @Expose
    public double Taxes;

    @Expose
    public String RealName;

    @Expose
    public String Mobile;

    @Expose
    public String Province;

    @Expose
    public String City;

    @Expose
    public String Area;

    @Expose
    public String Address;

    @Expose
    public double TotalAmount;

    @Expose
    public double Freight;

    @Expose
    public double Discount;

    /**
     * DeliveryProductAdapter compares this with 6 and 10 to choose counter limits and which
     * quantity rule applies.
     */
    @Expose
    public int Status;

    @Expose
    public int Status1;

    @Expose
    public String PayTime;

    @Expose
    public int PayTypeId;

    /**
     * DeliveryProductAdapter treats 0 with Status 6 as no upper limit, checks for 1 in its first
     * rule and for values above zero in its third.
     */
    @Expose
    public int PayStatus;

    @Expose
    public String PostCode;

    @Expose
    public String fkName;

    @Expose
    public int DeliveryId;

    @Expose
    public int LogisticsId;

    @Expose
    public String LogisticsNum;

    @Expose
    public int IsStore;

    /**
     * Passed directly to the product adapter, so counter edits change these objects in place.
     */
    @Expose
    public List<DeliverProduct> children;

    @Expose
    public int IsAlone;

    @Expose
    public int IsParent;

    @Expose
    public int ClerkId;

    @Expose
    public String ClerkMobile;

    @Expose
    public String ClerkName;

    @Expose
    public int ItemCount;

    @Expose
    public String UserName;

    @Expose
    public double PaidMoney;

    @Expose
    public String UpTime;

    @Expose
    public int UserId;

    @Expose
    public String PaymentName;

    @Expose
    public String OrderType;

    @Expose
    public String OrderStatus;

    @Expose
    public String LogisticsName;

    @Expose
    public int PaymentId;
    @Expose
    public String OpMobile;
    @Expose
    public int IsRetreatAuthor;
    @Expose
    public String SourceName;
    @Expose
    public int BuyerFKFlag;
    @Expose
    public String BuyRemark;
    @Expose
    public int DeductionIntegral;

    @Expose
    public double OrderDiscount;

    @Expose
    public int TotalIntegral;

    @Expose
    public int PayableIntegral;

    @Expose
    public String DiscountDesc;

    @Expose
    public String PayCallbackNumber;

    @Expose
    public int RetreatCount;

    @Expose
    public double CouponDiscount;

    @Expose
    public double ProductAmount;

    @Expose
    public double ProductDiscount;
    @Expose
    public String PayName;
    @Expose
    public String ReceiveTime;
    @Expose
    public int InvType;
    @Expose
    public int IsRefund;
    @Expose
    public String OrderTime;
    @Expose
    public String DispatchTime;
    @Expose
    public int IsComment;
    @Expose
    public double TerDiscount;
    @Expose
    public int FreeFreight;
    @Expose
    public int FKId;
    @Expose
    public int FKFlag;

}
