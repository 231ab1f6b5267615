/*
 * Callbacks for the order confirmation screen. They cover the calculation result, addresses,
 * freight, points, invoice availability and the state of the commit button and submission.
 */
package com.example.ecsywy.mvp.order.view;

import android.content.Context;

import com.example.ecsywy.mvp.order.bean.Address;
import com.example.ecsywy.mvp.order.bean.OrderData;
import com.example.ecsywy.mvp.order.bean.PayType;
import com.example.ecsywy.mvp.order.bean.SupplierOrder;
import com.example.ecsywy.mvp.shopping.bean.Coupon;

import java.util.List;

/**
 * 订单确认界面：下单计算结果、地址、运费、发票、积分与提交结果。
 */
public interface IOrderView {

    Context getOrderContext();

    void getSupplierOrderData(List<SupplierOrder> datas);

    void initPayMode(List<PayType> payTypes);

    void getCouponsData(List<Coupon> couponList);

    void getPriceAndIntegral(int TotalQuantity, double TotalPrice, double DiscountTotal, int TotalIntegral, double TotalFreight);

    void getProductIdsAndInfo(String productIds, String productInfo);

    void getDeductionIntegral(int accountIntegral, int deductionIntegral, double deductionTotal);

    void getAddressListData(List<Address> addressList, boolean isAdd);

    void initAddress(Address address);

    void getFreightData(int mSupplierId, double mFreightFee);

    void useIntegral(int accountIntegral, int deductionIntegral);

    void unUseIntegral(int deductionIntegral);

    void showNetError();

    void onSuccessAddAddress(String data);

    void showResponseError(String msg);

    void disableCommit();

    void enableCommit();

    void showSweetDialog();

    /**
     * Receives the submitted OrderData together with the pay data text returned by the order
     * request.
     */
    void showCommitSuccess(OrderData orderData, String PayData);

    void showCommitError(String error);

    void initIsInvice(boolean isInvice);
}
