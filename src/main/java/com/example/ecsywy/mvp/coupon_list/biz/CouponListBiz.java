/*
 * Fetches one page of the store's receivable coupons from the server and hands the parsed page, or
 * an error message, to a caller's listener. Callers get the shared instance through getInstance
 * rather than the constructor. The HTTP call and the JSON string come from BaseBiz. The reply is
 * unwrapped from a SuccessResponse envelope before it is passed on.
 */
package com.example.ecsywy.mvp.coupon_list.biz;

import android.content.Context;

import com.example.ecsywy.BaseBiz;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.SuccessResponse;
import com.example.ecsywy.mvp.coupon_list.bean.CouponResponse;
import com.example.ecsywy.mvp.order.biz.IDataResponse;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class CouponListBiz extends BaseBiz {


    public CouponListBiz(Context context) {
        super(context);
    }

    /**
     * The static context is set before the holder is first touched, and the JVM loads the holder
     * lazily. So the instance is built with the context from the first call. Later calls still
     * overwrite mContext but return the same instance.
     */
    public static CouponListBiz getInstance(Context context) {
        if (context != null) {
            mContext=context.getApplicationContext();
        }
        return CouponListBiz.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static CouponListBiz INSTANCE = new CouponListBiz(mContext);;
    }


    /**
     * 查询优惠券列表
     * @param pageIndex
     * @param listener
     */
    public void requestCouponListData(int pageIndex,final MyResponseListener<CouponResponse> listener){
        // Page size is fixed at 20, so page N covers rows 20*(N-1)+1 to 20*N if PageIndex counts
        // from 1. Login state is sent as "1" for logged in and "2" otherwise.
        HashMap<String,String> hm=new HashMap<>();
        hm.put("v","2.0");
        hm.put("ReceiveId",getStoreId()+"");
        hm.put("ReceiveFlag","1");
        hm.put("PageIndex",pageIndex+"");
        hm.put("PageSize",String.valueOf(20));
        hm.put("FKWay","2");
        hm.put("isLogin",isLogin()?"1":"2");


        baseOkHttpRequest("Route.axd?method=vast.market.coupon.receive.list&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String response) {
                // When Success is true only Content reaches the listener; otherwise Message is
                // passed to onError. onComplete is ignored.
                SuccessResponse<CouponResponse> data=mGson.fromJson(response,new TypeToken<SuccessResponse<CouponResponse>>(){}.getType());
                if(data.Success){
                    listener.onResponse(data.Content);
                }else{
                    listener.onError(data.Message);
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
