/*
 * Holds the values of one order submission. They are assembled through the Builder and later read
 * field by field when the request parameters are built. At build time the Builder copies every
 * setting into the public fields, except OrderId and OddNumber, which have no setter. Unset
 * numbers stay 0, which for IsDelivery means pickup and for InvoiceType means no invoice. Unset
 * strings, lists and invoice objects stay null.
 */
package com.example.ecsywy.mvp.order.bean;

import java.util.List;

/**
 * 提交的订单数据；提交成功后补上 OrderId 与 OddNumber，供支付结果页使用。
 */
public class OrderData {

    public String ProductId;                  //商品编号
    public String ProductInfo;                //商品信息
    public Address AddressData;               //收货地址
    public int IsDelivery;                    //是否配送 0：自提、1：配送
    public int PayType;                       //支付方式
    public double PayPrice;                   //实付款
    public int InvoiceType;                   //发票类型 0：不开、1：普通、2：增票
    public List<SupplierOrder> SupplierOrders;//供应商订单
    public CommonInvoice CommonInvoice;       //普通发票
    public IncrementInvoice IncrementInvoices;//增票
    public int DeductionIntegral;             //使用积分
    public int TotalIntegral;                 //订单总积分
    public String CouponIds;                  //优惠券
    public String BuyRemark;                  //买家备注
    /**
     * The Builder never sets this or OddNumber; both stay null until they are assigned directly.
     */
    public String OrderId;                    //订单编号
    public String OddNumber;                  //订单号

    /**
     * This constructor is private, so instances come only from Builder.build. The lists and
     * invoice objects are shared by reference, not copied, so later changes to them show in this
     * object.
     */
    private OrderData(Builder builder) {
        ProductId = builder.productId;
        ProductInfo = builder.productInfo;
        AddressData = builder.addressData;
        IsDelivery = builder.isDelivery;
        PayType = builder.payType;
        PayPrice = builder.payPrice;
        InvoiceType = builder.invoiceType;
        SupplierOrders = builder.supplierOrders;
        CommonInvoice = builder.commonInvoice;
        IncrementInvoices = builder.incrementInvoices;
        DeductionIntegral = builder.deductionIntegral;
        TotalIntegral = builder.totalIntegral;
        CouponIds = builder.couponIds;
        BuyRemark = builder.buyRemark;
    }

    /**
     * The setter names match the field names. Each setter returns the builder so calls can be
     * chained, and calling the same setter twice keeps the last value.
     */
    public static class Builder {
        private String productId;
        private String productInfo;
        private Address addressData;
        private int isDelivery;
        private int payType;
        private double payPrice;
        private int invoiceType;
        private List<SupplierOrder> supplierOrders;
        private CommonInvoice commonInvoice;
        private IncrementInvoice incrementInvoices;
        private int deductionIntegral;
        private int totalIntegral;
        private String couponIds;
        private String buyRemark;

        public Builder ProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder ProductInfo(String productInfo) {
            this.productInfo = productInfo;
            return this;
        }

        public Builder AddressData(Address addressData) {
            this.addressData = addressData;
            return this;
        }

        public Builder IsDelivery(int isDelivery) {
            this.isDelivery = isDelivery;
            return this;
        }

        public Builder PayType(int payType) {
            this.payType = payType;
            return this;
        }

        public Builder PayPrice(double payPrice) {
            this.payPrice = payPrice;
            return this;
        }

        public Builder InvoiceType(int invoiceType) {
            this.invoiceType = invoiceType;
            return this;
        }

        public Builder SupplierOrders(List<SupplierOrder> supplierOrders) {
            this.supplierOrders = supplierOrders;
            return this;
        }

        public Builder CommonInvoice(CommonInvoice commonInvoice) {
            this.commonInvoice = commonInvoice;
            return this;
        }

        public Builder IncrementInvoices(IncrementInvoice incrementInvoices) {
            this.incrementInvoices = incrementInvoices;
            return this;
        }

        public Builder DeductionIntegral(int deductionIntegral) {
            this.deductionIntegral = deductionIntegral;
            return this;
        }

        public Builder TotalIntegral(int totalIntegral) {
            this.totalIntegral = totalIntegral;
            return this;
        }

        public Builder CouponIds(String couponIds) {
            this.couponIds = couponIds;
            return this;
        }

        public Builder BuyRemark(String buyRemark) {
            this.buyRemark = buyRemark;
            return this;
        }

        /**
         * Each call makes a new OrderData from the current settings. The builder can be reused,
         * but the objects it makes share the same list and invoice references.
         */
        public OrderData build() {
            return new OrderData(this);
        }
    }
}
