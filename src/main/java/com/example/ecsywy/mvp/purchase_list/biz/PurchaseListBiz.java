/*
 * Sends the paged store-purchase ranking request and turns the JSON reply into a PurchaseResponse
 * for the caller's listener. The request holds the clerk id and token from BaseBiz and optional
 * period and time filters, and asks for 20 rows per page sorted by payables, descending. A reply
 * counts as a success only if it parses and its Success flag is set. Every other outcome reaches
 * the listener's onError.
 */
package com.example.ecsywy.mvp.purchase_list.biz;

import android.content.Context;
import android.text.TextUtils;

import com.example.ecsywy.BaseBiz;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.SuccessResponse;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.order.biz.IDataResponse;
import com.example.ecsywy.mvp.purchase_list.bean.PurchaseResponse;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class PurchaseListBiz extends BaseBiz {
    private UserBiz mUserBiz;
    /**
     * Static so that the holder class can read it when it builds the shared instance.
     */
    private static Context mContext;

    public PurchaseListBiz(Context context) {
        super(context);
        mUserBiz = UserBiz.getInstance(context);
    }

    /**
     * The context is stored before SingletonHolder is first touched, so the instance is built with
     * the context from the first call. Later calls only overwrite mContext. If the first call
     * passes null, the instance is built with a null context.
     */
    public static PurchaseListBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static PurchaseListBiz INSTANCE = new PurchaseListBiz(mContext);
    }

    public void requestPurchaseListData(String periodType, String startTime, String endTime, int pageIndex,
                                final MyResponseListener<PurchaseResponse> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("FK_Flag", "7");
        hm.put("FK_Id", "" + getUserId());
        hm.put("Token", getClerkToken());
        // user is a field from BaseBiz. When its FKFlag is 2, the request also names that user's
        // FKId as its target.
        if (user != null && user.FKFlag == 2) {
            hm.put("ToFKFlag", "2");
            hm.put("ToFKId", String.valueOf(user.FKId));
        }
        // If no filter is given, the Condition parameter is sent as an empty string.
        StringBuffer conditionBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(periodType)) {
            conditionBuffer.append("<period>" + periodType + "</period>");
        }
        // The comma is always written. For example, a start value S with no end value gives
        // "<addTime>S,</addTime>".
        if ((!TextUtils.isEmpty(startTime)) || (!TextUtils.isEmpty(endTime))) {
            conditionBuffer.append("<addTime>" + (TextUtils.isEmpty(startTime) ? "" : startTime) + "," +
                    (TextUtils.isEmpty(endTime) ? "" : endTime) + "</addTime>");
        }
        hm.put("Condition", conditionBuffer.toString());
        hm.put("PageIndex", String.valueOf(pageIndex));
        hm.put("PageSize", String.valueOf(20));
        hm.put("Orderby", "<payables>desc</payables>");
        baseOkHttpRequest("Route.axd?method=vast.clerk.govern.storepurchasetop&&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                SuccessResponse<PurchaseResponse> storeResponse = mGson.fromJson(data, new TypeToken<SuccessResponse<PurchaseResponse>>()
                {}.getType());
                // A reply that fails to parse, or comes back null, reports a null message. A
                // parsed reply whose Success flag is false reports its own Message.
                if (storeResponse != null && storeResponse.Success) {
                    listener.onResponse(storeResponse.Content);
                } else {
                    listener.onError(storeResponse != null ? storeResponse.Message : null);
                }
            }

            @Override
            public void onError(String error) {
                listener.onError(error);

            }

            // Completion is not passed to the listener. The caller learns the outcome only from
            // onResponse or onError.
            @Override
            public void onComplete(String code) {
            }
        });
    }
}
