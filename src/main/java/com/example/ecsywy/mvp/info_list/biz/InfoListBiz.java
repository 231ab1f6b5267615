package com.example.ecsywy.mvp.info_list.biz;

import android.content.Context;

import com.example.ecsywy.BaseBiz;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.SuccessResponse;
import com.example.ecsywy.mvp.order.biz.IDataResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 系统消息
 */
public class InfoListBiz extends BaseBiz {

    public InfoListBiz(Context context) {
        super(context);
    }

    public void saveMessageCount(int count) {
        prefer.edit().putInt(Constants.MESSAGE_COUNT, count).commit();
    }

    /**
     * 未读消息数
     */
    public void requestNewMessageCount(MyResponseListener<Integer> listener) {
        request(Constants.GET_NEW_MESSAGE_URL, new HashMap<String, String>(),
                new TypeToken<SuccessResponse<Integer>>() {
                }.getType(), listener);
    }

    /**
     * 设置消息已读
     */
    public void requestReadMessage(int id, MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("Id", String.valueOf(id));
        request(Constants.READ_MESSAGE_INFO_URL, hm, new TypeToken<SuccessResponse<String>>() {
        }.getType(), listener);
    }

    protected <T> void request(String url, HashMap<String, String> hm, final Type type, final MyResponseListener<T> listener) {
        hm.put("Token", getClerkToken());
        hm.put("UserId", String.valueOf(getUserId()));
        baseOkHttpRequest(url, hm, new IDataResponse<String>() {
            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }

            @Override
            public void getResponseData(String json) {
                SuccessResponse<T> response = mGson.fromJson(json, type);
                if (response != null && response.Success) {
                    listener.onResponse(response.Content);
                } else {
                    listener.onError(response != null ? response.Message : "获取数据失败");
                }
            }

            @Override
            public void onComplete(String msg) {

            }
        });
    }
}
