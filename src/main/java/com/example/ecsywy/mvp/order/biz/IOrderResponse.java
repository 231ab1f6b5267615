/*
 * Callback contract through which order parsing reports each derived piece separately: supplier
 * orders, pay types, coupons, price and points totals, the commit strings, the points deduction,
 * or an error message.
 */
package com.example.ecsywy.mvp.order.biz;

import com.example.ecsywy.mvp.order.bean.PayType;
import com.example.ecsywy.mvp.order.bean.SupplierOrder;
import com.example.ecsywy.mvp.shopping.bean.Coupon;

import java.util.List;

public interface IOrderResponse {
    void getSupplierOrderData(List<SupplierOrder> supplierOrderList);
    void getPayTypesData(List<PayType> payTypeList);
    void getCouponsData(List<Coupon> couponList);
    void getPriceAndIntegral(int totalSettleIntegral, double totalPrice, double payPrice, int returnIntegral, double totalFreigHt);
    void getCommitData(String productIds, String productInfo);
    void getDeductionIntegral(int accountIntegral, int deductionIntegral, double deductionTotal);
    void onError(String message);
}
