/*
 * Serves as the data layer of the order screen. It turns the order calculation JSON into a series
 * of IOrderResponse callbacks, and it sends the address, freight, payment, invoice, order and
 * barcode requests through BaseBiz.request. It also reads and writes invoices and cart goods in
 * the local database. Every request starts from storeParams, so each one carries the current store
 * token and store id. One instance is shared through getInstance, and it keeps the context that
 * was set when the holder class first created it.
 */
package com.example.ecsywy.mvp.order.biz;

import android.content.Context;

import com.example.ecsywy.BaseBiz;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.order.bean.Address;
import com.example.ecsywy.mvp.order.bean.BarCodeResponse;
import com.example.ecsywy.mvp.order.bean.CommonInvoice;
import com.example.ecsywy.mvp.order.bean.IncrementInvoice;
import com.example.ecsywy.mvp.order.bean.OrderData;
import com.example.ecsywy.mvp.order.bean.PayType;
import com.example.ecsywy.mvp.order.bean.SupplierOrder;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import org.xutils.ex.DbException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 订单确认：解析下单计算结果，收货地址、运费、支付方式、发票、提交订单，按条码查商品。
 */
public class OrderBiz extends BaseBiz {
    /**
     * Static so the holder can read it while building the instance. It holds the application
     * context, never the context that was passed in.
     */
    private static Context mContext;

    public OrderBiz(Context context) {
        super(context);
    }

    /**
     * Call this with a non-null context before first use. A null ctx keeps the previous value, and
     * if nothing was set yet, the instance is built with null. Later contexts update only the
     * static field, not the instance.
     */
    public static OrderBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return SingletonHolder.INSTANCE;
    }

    /** The reply of vast.Order.trade.calc. */
    private static class OrderCalc {
        /**
         * The field names match the JSON keys, because Gson maps by field name here.
         */
        @Expose List<SupplierOrder> SupplierOrders;
        @Expose List<PayType> PayTypes;
        @Expose List<Coupon> Coupons;
        @Expose int TotalQuantity;
        @Expose double TotalPrice;
        @Expose double DiscountTotal;
        @Expose int TotalIntegral;
        @Expose double TotalFreight;
        @Expose int AccountIntegral;
        @Expose int DeductionIntegral;
        @Expose double DeductionTotal;
        @Expose String ProductIds;
        @Expose String ProductInfo;
    }

    /**
     * Calls the response methods in a fixed order: supplier orders, pay types, coupons, totals,
     * commit data, then deduction points. Empty or unparsable JSON triggers only onError.
     */
    public void handlerOrderData(String json, IOrderResponse response) {
        OrderCalc calc;
        try {
            // Any exception during parsing is treated as bad data, not just syntax errors.
            calc = mGson.fromJson(json, OrderCalc.class);
        } catch (Exception e) {
            calc = null;
        }
        if (calc == null) {
            response.onError("订单数据有误");
            return;
        }
        // The lists are passed on as parsed and are null when their key is absent.
        response.getSupplierOrderData(calc.SupplierOrders);
        response.getPayTypesData(calc.PayTypes);
        response.getCouponsData(calc.Coupons);
        // In the view's order: quantity, goods total, discount, points, freight.
        response.getPriceAndIntegral(calc.TotalQuantity, calc.TotalPrice, calc.DiscountTotal, calc.TotalIntegral, calc.TotalFreight);
        // Missing ids or info are turned into empty strings, so the receiver gets text instead of
        // null.
        response.getCommitData(calc.ProductIds == null ? "" : calc.ProductIds, calc.ProductInfo == null ? "" : calc.ProductInfo);
        // Numbers missing from the JSON arrive as 0, because Gson leaves primitive fields at their
        // default.
        response.getDeductionIntegral(calc.AccountIntegral, calc.DeductionIntegral, calc.DeductionTotal);
    }

    /**
     * Builds a fresh map on each call, so a caller can add keys without affecting other requests.
     */
    private HashMap<String, String> storeParams() {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getStoreToken());
        hm.put("StoreId", String.valueOf(getStoreId()));
        return hm;
    }

    /**
     * The TypeToken keeps the List<Address> element type for parsing, which a plain class literal
     * cannot express.
     */
    public void getAddressListData(MyResponseListener<List<Address>> listener) {
        request(Constants.ADDRESS_LIST_URL, storeParams(), new TypeToken<List<Address>>() {
        }.getType(), listener);
    }

    public void getUserDefaultAddress(MyResponseListener<Address> listener) {
        request(Constants.GET_DEFAULTADDRESS_URL, storeParams(), Address.class, listener);
    }

    public void commitAddAddressData(Address address, MyResponseListener<String> listener) {
        HashMap<String, String> hm = storeParams();
        hm.put("Name", address.Name);
        hm.put("Mobile", address.Mobile);
        hm.put("Province", address.Province);
        hm.put("City", address.City);
        hm.put("Area", address.Area);
        hm.put("Address", address.Address);
        request(Constants.ADD_ADDRESS_URL, hm, String.class, listener);
    }

    /**
     * @param supplierId 0 for the platform's own delivery
     */
    public void requestFreightData(int supplierId, int addressId, double weight, MyResponseListener<Double> listener) {
        HashMap<String, String> hm = storeParams();
        hm.put("SupplierId", String.valueOf(supplierId));
        hm.put("AddressId", String.valueOf(addressId));
        // The weight is a double converted with String.valueOf: 2.5 is sent as "2.5" and 3 as
        // "3.0".
        hm.put("Weight", String.valueOf(weight));
        request(Constants.FREIGHT_URL, hm, Double.class, listener);
    }

    public void getPayTypeList(MyResponseListener<List<PayType>> listener) {
        request(Constants.GET_PAYTYPE_URL, storeParams(), new TypeToken<List<PayType>>() {
        }.getType(), listener);
    }

    public void getIsInvice(MyResponseListener<String> listener) {
        request(Constants.ISINVICE_URL, storeParams(), String.class, listener);
    }

    /**
     * 提交订单；成功时返回支付数据 PayTypeId|…|OrderId|OddNumber|金额|…
     */
    public void commitOrderData(OrderData orderData, MyResponseListener<String> listener) {
        HashMap<String, String> hm = storeParams();
        Gson gson = new Gson();
        hm.put("ProductId", orderData.ProductId);
        hm.put("ProductInfo", orderData.ProductInfo);
        hm.put("IsDelivery", String.valueOf(orderData.IsDelivery));
        // When no address is set, AddressId 0 is sent, the value Address uses for "none selected".
        hm.put("AddressId", String.valueOf(orderData.AddressData != null ? orderData.AddressData.Id : 0));
        hm.put("PayType", String.valueOf(orderData.PayType));
        hm.put("PayPrice", String.valueOf(orderData.PayPrice));
        hm.put("InvoiceType", String.valueOf(orderData.InvoiceType));
        // Only the invoice that matches InvoiceType is sent. Type 0, or a missing invoice object,
        // adds neither key.
        if (orderData.InvoiceType == 1 && orderData.CommonInvoice != null) {
            hm.put("CommonInvoice", gson.toJson(orderData.CommonInvoice));
        } else if (orderData.InvoiceType == 2 && orderData.IncrementInvoices != null) {
            hm.put("IncrementInvoice", gson.toJson(orderData.IncrementInvoices));
        }
        // The supplier orders are sent as one JSON string, including each order's Freight.
        hm.put("SupplierOrders", mGson.toJson(orderData.SupplierOrders));
        hm.put("DeductionIntegral", String.valueOf(orderData.DeductionIntegral));
        hm.put("TotalIntegral", String.valueOf(orderData.TotalIntegral));
        // Null coupons or a null remark are sent as empty strings.
        hm.put("CouponIds", orderData.CouponIds == null ? "" : orderData.CouponIds);
        hm.put("BuyRemark", orderData.BuyRemark == null ? "" : orderData.BuyRemark);
        request(Constants.ORDER_URL, hm, String.class, listener);
    }

    public void requestBarCodeData(String code, MyResponseListener<BarCodeResponse> listener) {
        HashMap<String, String> hm = storeParams();
        hm.put("BarCode", code);
        request(Constants.BARCODE_PRODUCT_URL, hm, BarCodeResponse.class, listener);
    }

    // ---- local ----

    public CommonInvoice findCommonInvoice() {
        try {
            // Returns the first saved row, or null when the table is empty or the database fails.
            return db.findFirst(CommonInvoice.class);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public IncrementInvoice findIncrementInvoice() {
        try {
            return db.findFirst(IncrementInvoice.class);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveOrUpdateCommonInvoice(CommonInvoice invoice) {
        try {
            // A failure is only printed; the caller is not told about it.
            db.saveOrUpdate(invoice);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveOrUpdateIncrementInvoice(IncrementInvoice invoice) {
        try {
            db.saveOrUpdate(invoice);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** Removes the ordered goods from the local cart. */
    public void deleteGoods(List<Goods> goodsList) {
        for (Goods goods : goodsList) {
            try {
                // Matches on both GoodsId and ProductId, so only the first cart row for that exact
                // product is removed.
                Goods row = db.selector(Goods.class).where("GoodsId", "=", goods.GoodsId)
                        .and("ProductId", "=", goods.ProductId).findFirst();
                if (row != null) {
                    // A missing row is skipped, and an error on one item does not stop the loop
                    // over the rest.
                    db.delete(row);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    private static class SingletonHolder {
        /**
         * Created the first time SingletonHolder is used, which happens inside getInstance after
         * mContext has been set.
         */
        private static OrderBiz INSTANCE = new OrderBiz(mContext);
    }
}
