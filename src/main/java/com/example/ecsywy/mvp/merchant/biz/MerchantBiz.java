/*
 * Serves merchant-side data for the app: store and manager records come from the local database
 * through BaseBiz's db, while credit, dealer, order-count and payment calls go through BaseBiz's
 * baseOkHttpRequest. Each request builds a string-to-string parameter map, usually keyed by the
 * logged-in store and manager ids. Each request turns the raw string reply into a bean and hands
 * it to the caller's MyResponseListener, or reports a message through onError. Payment
 * confirmation signs its notice with a token built from the record token, the status and the
 * current timestamp.
 */
package com.example.ecsywy.mvp.merchant.biz;

import android.content.Context;

import com.example.ecsywy.BaseBiz;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.SuccessResponse;
import com.example.ecsywy.mvp.login.bean.Manager;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.merchant.bean.Credit;
import com.example.ecsywy.mvp.merchant.bean.Dealer;
import com.example.ecsywy.mvp.merchant.bean.OrderCount;
import com.example.ecsywy.mvp.merchant.bean.PaymentInfo;
import com.example.ecsywy.mvp.order.biz.IDataResponse;
import com.example.ecsywy.utils.DateUtils;
import com.example.ecsywy.utils.MD5Util;
import com.example.ecsywy.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.ex.DbException;

/**
 * One shared instance is reached through getInstance; the public constructor still allows separate
 * instances built on any Context.
 */
public class MerchantBiz extends BaseBiz {

    public MerchantBiz(Context context) {
        super(context);
    }

    /**
     * Stores the application context in the inherited static mContext before returning the
     * holder's instance, so the first call must come with a non-null Context.
     */
    public static MerchantBiz getInstance(Context ctx) {
        if(ctx!=null) {
            mContext = ctx.getApplicationContext();
        }

        // The holder class is loaded on the first call, so INSTANCE is built from whatever
        // mContext holds at that moment; later calls only replace mContext and do not rebuild it.
        return SingletonHolder.INSTANCE;
    }

    // 静态内部类
    private static class SingletonHolder {
        private static MerchantBiz INSTANCE = new MerchantBiz(mContext);
    }

    /**
     * 获取管理员信息
     */
    public Manager getManagerById(int managerId) {
        Manager manager = null;
        try {
            // findFirst yields null when no row matches; a DbException is printed and also yields
            // null, so callers must null-check.
            manager = db.selector(Manager.class).where("ManagerId", "=", managerId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return manager;
    }

    /**
     * 获取门店信息
     */
    public Store getStoreById(int storeId) {
        Store store = null;
        try {
            store = db.selector(Store.class).where("StoreId", "=", storeId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return store;
    }

    /**
     * 获取账户信息
     * @param listener 监听器
     */
    public void requestCreditData(final MyResponseListener<Credit> listener) {
        // FK_Flag "1" pairs with a store id in FK_id, while cancelOrder sends FK_Flag "2" with
        // FK_Id.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("FK_Flag", "1");
        hm.put("FK_id", ""+getStoreId());

        // The reply string is passed straight to Gson as a single Credit object, with no success
        // wrapper checked.
        baseOkHttpRequest("Route.axd?method=vast.credit.account.get&format=Json", hm, new IDataResponse<String>() {

            @Override
            public void getResponseData(String data) {
                listener.onResponse(mGson.fromJson(data, Credit.class));
            }


            @Override
            public void onError(String error) {
                listener.onError(error);
            }

            @Override
            public void onComplete(String result) {
            }
        });
    }

    /**
     * 获取开通经销商的信息
     */
    public void requestDealerData(final MyResponseListener<Dealer> listener) {
        // This endpoint takes FKFlag and FKId without underscores, plus the manager id as UserId.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("FKFlag", "1");
        hm.put("FKId", ""+getStoreId());
        hm.put("UserId", ""+getManagerId());

        baseOkHttpRequest("Route.axd?method=vast.distribution.dealer.get&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                listener.onResponse(mGson.fromJson(data, Dealer.class));
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }

            @Override
            public void onComplete(String result) {
            }
        });
    }

    /**
     * 获取订单总数
     * @param listener 监听器
     */
    public void requestOrderCount(final MyResponseListener<OrderCount> listener) {
        // The reply is expected to be a JSON array, and only its first element is read as the
        // count.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("FK_Flag", "1");
        hm.put("FK_id", ""+getStoreId());

        baseOkHttpRequest("Route.axd?method=vast.order.store.count&format=Json", hm, new IDataResponse<String>() {

            @Override
            public void getResponseData(String data) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    // An empty array, a null bean or malformed JSON all fall through to the same
                    // fixed failure message below.
                    if(jsonArray.length() > 0) {
                        // Converts the first element back to text and parses it with a fresh Gson
                        // rather than the shared mGson.
                        OrderCount orderCount = new Gson().fromJson(jsonArray.get(0).toString(), OrderCount.class);
                        if(orderCount!=null) {
                            listener.onResponse(orderCount);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only reached when no count was delivered, because the success path returns
                // early.
                listener.onError("获取订单总数失败");
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }

            @Override
            public void onComplete(String result) {
            }
        });
    }

    /**
     * 确认订单付款状态
     */
    public void updateOrderStatus(String recoredToken, int status, String appliedId, String paymentId, String transNo, final MyResponseListener<String> listener) {
        //noticeToken = STATUS|RECORDTOKEN|MD5(EC|RECORDTOKEN_TIMESTAMP|PLUS)|TIMESTAMP|MD5(ecplus|STATUS|RECORDTOKEN|MD5(EC|RECORDTOKEN_TIMESTAMP|PLUS)|TIMESTAMP)
        String noticeToken = convertionNoticeToken(recoredToken, status);

        // Sends the cashier's AppliedId, PaymentId and transaction number, with the signed token
        // proving the status change.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("AppliedId", appliedId);
        hm.put("PaymentId", paymentId);
        hm.put("CallbackNumber", transNo);
        hm.put("noticeToken", noticeToken);

        baseOkHttpRequest("Route.axd?method=vast.payment.cashier.notice&format=Json", hm, new IDataResponse<String>() {

            @Override
            public void getResponseData(String data) {
                SuccessResponse responseData = mGson.fromJson(data, SuccessResponse.class);
                // A reply that parses to null is reported with the fallback message; a parsed
                // reply with Success false passes on its own Message, even if that Message is
                // null.
                if(responseData!=null && responseData.Success) {
                    listener.onResponse(responseData.Message);
                } else {
                    listener.onError(responseData!=null?responseData.Message:"确认订单付款状态失败");
                }
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }

            @Override
            public void onComplete(String result) {
            }
        });
    }

    /**
     * Polls payment monitoring for one record token and treats it as paid only when the server
     * marks success.
     */
    public void getOrderPayResult(String recordToken, final MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("recordToken", recordToken);

        baseOkHttpRequest("Route.axd?method=vast.Payment.monitor.pay&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                SuccessResponse responseData = mGson.fromJson(data, SuccessResponse.class);
                // Success alone is not enough here: Content must be exactly the string "1", so a
                // successful reply with Content "0" is still reported through onError.
                if(responseData!=null && responseData.Success && "1".equals(responseData.Content)) {
                    listener.onResponse(responseData.Message);
                } else {
                    // Uses the server message only when it is non-empty, otherwise the fixed
                    // failure text.
                    listener.onError(responseData!=null && !StringUtils.isEmpty(responseData.Message)?responseData.Message:"获取订单状态失败");
                }
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }

            @Override
            public void onComplete(String result) {
            }
        });
    }

    /**
     * 获取收银台系统给过来的订单显示信息
     */
    public void getOrderPayStatus(String recordToken, final MyResponseListener<PaymentInfo> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("recordToken", recordToken);

        baseOkHttpRequest("Route.axd?method=vast.payment.cashier.message&format=Json", hm, new IDataResponse<String>() {

            @Override
            public void getResponseData(String data) {
                // A TypeToken keeps the generic type, so Content is parsed into a PaymentInfo
                // instead of a raw map.
                SuccessResponse<PaymentInfo> responseData = mGson.fromJson(data, new TypeToken<SuccessResponse<PaymentInfo>>(){}.getType());
                if(responseData!=null && responseData.Success) {
                    listener.onResponse(responseData.Content);
                } else {
                    listener.onError(responseData!=null?responseData.Message:"获取订单信息失败");
                }
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }

            @Override
            public void onComplete(String result) {
            }
        });
    }

    /**
     * 取消订单的接口
     * @param orderId 订单ID
     */
    public void cancelOrder(String orderId, String cause, String otherCause, final MyResponseListener<String> listener) {
        // Cancelling records who acted: the manager id as LoginId and the manager name as
        // LoginName.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("FK_Flag", "2");
        hm.put("FK_Id", ""+getStoreId());
        hm.put("OrderId", orderId);
        hm.put("Cause", cause);
        hm.put("OtherCause", otherCause);
        hm.put("LoginId", ""+getManagerId());
        hm.put("LoginName", getManagerName());

        baseOkHttpRequest("Route.axd?method=vast.order.trade.cancel&format=Json", hm, new IDataResponse<String>() {

            @Override
            public void getResponseData(String data) {
                // Expects the reply body to be a bare integer string; a value above zero counts as
                // a cancelled order, and zero or less is reported as failure.
                Integer result = Integer.parseInt(data);
                if(result>0) {
                    listener.onResponse(data);
                } else {
                    listener.onError("取消订单失败");
                }
            }

            @Override
            public void onError(String error) {
                // Any transport error is replaced by the fixed cancel-failure text, so the caller
                // never sees the underlying error.
                listener.onError("取消订单失败");
            }

            @Override
            public void onComplete(String result) {
            }
        });
    }

    /**
     * The same timestamp value is used in both hashes and in the output, so the receiver can
     * recompute each hash from the fields it gets.
     */
    private String convertionNoticeToken(String recordToken, int status) {
        String timestamp = DateUtils.getCurrentTimestamp();
        // With recordToken "R1" and timestamp T, this string is "EC|R1_T|PLUS", and its MD5 is the
        // third field of the token.
        String signString = "EC|"+recordToken+"_"+timestamp+"|PLUS";
        String md5SignString = MD5Util.getMD5String(signString);
        // For status 2 this is "ecplus|2|R1|<md5 of sign>|T"; its MD5 becomes the final field.
        String originString = "ecplus|"+status+"|"+recordToken+"|"+md5SignString+"|"+timestamp;
        String md5OriginString = MD5Util.getMD5String(originString);

        // Gives "2|R1|<md5 of sign>|T|<md5 of origin>", which is the origin string minus its
        // "ecplus|" prefix, followed by that string's hash.
        return status+"|"+recordToken+"|"+md5SignString+"|"+timestamp+"|"+md5OriginString;
    }
}
