/*
 * Wraps the dealer-side network calls and list shaping for the dealer order and checkout screens.
 * Each request method builds a string map that always carries FKFlag 7, the current user id as
 * FKId and a user id key, posts it to a Route.axd method through baseOkHttpRequest, parses the
 * JSON reply with mGson and hands either the result or an error string to the caller's
 * MyResponseListener. The two item helpers turn fetched orders and products into the parent and
 * child entries that a multi-item list adapter shows. One instance is shared through getInstance
 * and is built lazily with whatever application context is stored when it is first used.
 */
package com.example.ecsywy.mvp.dealer.biz;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BaseBiz;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.SuccessResponse;
import com.example.ecsywy.mvp.dealer.bean.DealerCheckOutResponse;
import com.example.ecsywy.mvp.dealer.bean.DealerOrder;
import com.example.ecsywy.mvp.dealer.bean.DealerOrderProduct;
import com.example.ecsywy.mvp.dealer.bean.DealerOrderResponse;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.order.biz.IDataResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DealerBiz extends BaseBiz {

    private UserBiz mUserBiz;

    /**
     * Application context kept statically so the holder class can build the singleton; getInstance
     * refreshes it on each non-null call, but only the value present when SingletonHolder first
     * loads ever reaches the constructor.
     */
    private static Context mContext;

    public DealerBiz(Context context) {
        super(context);
        mUserBiz = UserBiz.getInstance(context);
    }

    private static class SingletonHolder {
        /**
         * The JVM initializes this holder on the first access to INSTANCE, so construction is lazy
         * and happens once without explicit locking.
         */
        private static DealerBiz INSTANCE = new DealerBiz(mContext);
    }

    public static DealerBiz getInstance(Context context) {
        // The application context is stored rather than the caller's context, so the long-lived
        // shared instance does not keep a screen alive.
        if (context != null)
            mContext = context.getApplicationContext();
        return DealerBiz.SingletonHolder.INSTANCE;
    }

    /**
     * 获取订单的代理状态的相关的订单
     */
    public void getDealerOrders(final MyResponseListener<DealerOrderResponse> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getClerkToken());
        hm.put("IsDealer", "1");
        hm.put("FKFlag", "7");
        hm.put("FKId", getUserId() + "");
        hm.put("userId", getUserId() + "");
        String postUrl = "Route.axd?method=vast.distribution.fkflag.orders" + "&format=Json";
        baseOkHttpRequest(postUrl, hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String s) {
                // Gson returns null for an empty body, so that case is reported as a parse error
                // instead of handing null to the listener.
                DealerOrderResponse orderResponse = mGson.fromJson(s, DealerOrderResponse.class);
                if (orderResponse != null) {
                    listener.onResponse(orderResponse);
                } else {
                    listener.onError("数据解析出错");
                }
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }

            // Nothing is needed on completion, because success and failure are already forwarded
            // above.
            @Override
            public void onComplete(String msg) {

            }
        });
    }

    /**
     * 获取订单相关产品
     *
     * @param orderId  订单Id
     * @param listener 请求获取接口
     */
    public void getDealerOrderProducts(int orderId, final MyResponseListener<List<DealerOrderProduct>> listener) {
        HashMap<String, String> hm = new HashMap<>();
        // The order id is sent as DivideOrderId, and unlike the other requests this call adds no
        // Token.
        hm.put("DivideOrderId", orderId + "");
        hm.put("FKFlag", "7");
        hm.put("FKId", getUserId() + "");
        hm.put("userId", getUserId() + "");
        String postUrl = "Route.axd?method=vast.distribution.divideorder.products" + "&format=Json";
        baseOkHttpRequest(postUrl, hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                // The anonymous TypeToken keeps the List element type, so Gson builds
                // DealerOrderProduct objects rather than generic maps.
                List<DealerOrderProduct> orderResponser = mGson.fromJson(data, new TypeToken<List<DealerOrderProduct>>() {
                }.getType());
                listener.onResponse(orderResponser);
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }

            @Override
            public void onComplete(String msg) {

            }
        });
    }

    /**
     * 获取总订单数据的items
     *
     * @param mOrderList 数据
     * @return items
     */
    public List<MultiItemEntity> getOrderMultiItems(List<DealerOrder> mOrderList) {
        // Always returns a new list, which is empty when the input is null or empty, so the caller
        // can hand it straight to an adapter; for example, three orders give three parent items in
        // the same order.
        List<MultiItemEntity> multiItemEntities = new ArrayList<>();
        if (mOrderList != null && !mOrderList.isEmpty()) {
            for (DealerOrder dealerOrder : mOrderList) {
                multiItemEntities.add(dealerOrder);
            }
        }
        return multiItemEntities;
    }

    /**
     * 获取产品的items数据
     *
     * @param parentOrder       父数据
     * @param mOrderProductList 子数据
     */
    public void getProductMultiItems(DealerOrder parentOrder, List<DealerOrderProduct> mOrderProductList) {
        // Appends each product to parentOrder as a sub item so the order row can expand to show
        // them; a null or empty list leaves the order unchanged.
        if (mOrderProductList != null && !mOrderProductList.isEmpty()) {
            for (DealerOrderProduct orderProduct : mOrderProductList) {
                parentOrder.addSubItem(orderProduct);
            }
        }
    }

    /**
     * 提现申请
     *
     * @param amount   提现金额
     * @param listener 请求接口
     */
    public void transferBrokerage(double amount, final MyResponseListener<SuccessResponse<String>> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getClerkToken());
        // The amount goes through double-to-string concatenation, so 100.5 is sent as "100.5" and
        // 100 as "100.0".
        hm.put("Amount", amount + "");
        hm.put("FKFlag", "7");
        hm.put("FKId", getUserId() + "");
        hm.put("UserId", getUserId() + "");
        hm.put("DrawType", "2");
        String postUrl = "Route.axd?method=vast.finance.prestore.recharge" + "&format=Json";
        baseOkHttpRequest(postUrl, hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String s) {
                SuccessResponse<String> responseData = mGson.fromJson(s, SuccessResponse.class);
                // A reply counts as success only when it parses and its Success flag is true; a
                // parsed failure forwards the server's Message, while an unparseable reply gets
                // the generic parse error text.
                if (responseData != null && responseData.Success) {
                    listener.onResponse(responseData);
                } else {
                    listener.onError(responseData != null ? responseData.Message : "数据解析出错");
                }
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }

            @Override
            public void onComplete(String msg) {

            }
        });
    }

    /**
     * 查询申请的数据
     *
     * @param status   申请状态
     * @param listener 申请回调
     */

    public void getTransferDetail(int status, final MyResponseListener<DealerCheckOutResponse> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getClerkToken());
        hm.put("IsDealer", "1");
        hm.put("Status", status + "");
        hm.put("FKFlag", "7");
        hm.put("FKId", getUserId() + "");
        hm.put("UserId", getUserId() + "");
        String postUrl = "Route.axd?method=vast.distribution.dealer.checkout" + "&format=Json";
        baseOkHttpRequest(postUrl, hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String s) {
                DealerCheckOutResponse checkOutResponse = mGson.fromJson(s, DealerCheckOutResponse.class);
                // A null parse result is turned into a fixed failure message for the listener.
                if (checkOutResponse != null) {
                    listener.onResponse(checkOutResponse);
                } else {
                    listener.onError("获取数据失败");
                }
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }

            @Override
            public void onComplete(String msg) {

            }
        });
    }
}
