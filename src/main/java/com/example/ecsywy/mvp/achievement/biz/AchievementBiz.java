/*
 * Sends the clerk's performance requests to the server and turns the JSON replies into typed beans
 * for the presenters. Each request method builds a form map holding the API version and the clerk
 * id from BaseBiz, then hands it to baseOkHttpRequest with a Route.axd method name. Each reply is
 * parsed as a SuccessResponse wrapper. A successful reply passes its Content to the listener's
 * onResponse, and anything else goes to onError. A single lazily created instance is shared by
 * both presenters.
 */
package com.example.ecsywy.mvp.achievement.biz;

import android.content.Context;

import com.example.ecsywy.BaseBiz;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.achievement.bean.AchievementOrderResponse;
import com.example.ecsywy.mvp.achievement.bean.AchievementResponse;
import com.example.ecsywy.mvp.category.bean.SuccessResponse;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.order.biz.IDataResponse;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class AchievementBiz extends BaseBiz {
    private UserBiz mUserBiz;

    private static Context mContext = null;
    /**
     * Each non-null call overwrites the stored application context, but the holder reads it only
     * once, when the singleton is first created. Later contexts never reach the instance, and a
     * null first call reaches the constructor as null.
     */
    public static AchievementBiz getInstance(Context ctx) {
        if (null != ctx) {
            mContext = ctx.getApplicationContext();
        }
        return AchievementBiz.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        /**
         * The holder idiom builds INSTANCE on the first access to this nested class, so creation
         * is lazy and happens once under the JVM's class-initialisation lock.
         */
        private static AchievementBiz INSTANCE = new AchievementBiz(mContext);
    }

    public AchievementBiz(Context context) {
        super(context);
        mUserBiz = UserBiz.getInstance(context);
    }

    /**
     * 请求业绩统计数据
     */
    public void requestAchievementData(final MyResponseListener<AchievementResponse> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("ClerkId", String.valueOf(getUserId()));
        // Only the statistics call adds the clerk token to the form; the detail request below
        // sends no Token entry.
        hm.put("Token", getClerkToken());
        baseOkHttpRequest("Route.axd?method=vast.clerk.rate.statistics&&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                SuccessResponse<AchievementResponse> storeResponse =
                        mGson.fromJson(data, new TypeToken<SuccessResponse<AchievementResponse>>(){}.getType());
                if (storeResponse != null && storeResponse.Success) {
                    listener.onResponse(storeResponse.Content);
                } else {
                    // A null wrapper, which Gson returns for an empty body, leads to
                    // onError(null), so listeners must accept a null message.
                    listener.onError(storeResponse != null ? storeResponse.Message : null);
                }
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }

            // Completion is ignored, so listeners only ever receive onResponse or onError.
            @Override
            public void onComplete(String msg) {

            }
        });
    }

    /**
     * 请求业绩明细（分页）
     */
    public void requestAchievementDetail(String startTime, String endTime, int pageIndex, final MyResponseListener<AchievementOrderResponse> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("ClerkId", String.valueOf(getUserId()));
        // The start and end times are passed through unchanged, in whatever format the caller
        // supplies.
        hm.put("StartTime", startTime);
        hm.put("EndTime", endTime);
        hm.put("PageIndex", String.valueOf(pageIndex));
        // The page size is fixed at 20, and the sort puts the highest a.Id first, so the caller
        // advances only by pageIndex.
        hm.put("PageSize", String.valueOf(20));
        hm.put("SortField", "a.Id");
        hm.put("SortDirect", "DESC");
        baseOkHttpRequest("Route.axd?method=vast.clerk.rate.item&&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                SuccessResponse<AchievementOrderResponse> storeResponse =
                        mGson.fromJson(data, new TypeToken<SuccessResponse<AchievementOrderResponse>>(){}.getType());
                if (storeResponse != null && storeResponse.Success) {
                    listener.onResponse(storeResponse.Content);
                } else {
                    listener.onError(storeResponse != null ? storeResponse.Message : null);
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
