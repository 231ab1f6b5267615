/*
 * Message network calls. Each public request builds its form fields, and requestContent then adds
 * the clerk token and user id and posts them through baseOkHttpRequest. It parses the reply as a
 * SuccessResponse of the given Type. On success the listener gets Content; otherwise it gets
 * Message, or a fixed text when parsing gave null. Callers here switch to the main thread
 * themselves before they touch views.
 */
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
import java.util.List;

import com.example.ecsywy.mvp.info_list.bean.MessageInfo;

/**
 * 系统消息
 */
public class InfoListBiz extends BaseBiz {
    /**
     * Also used by InfoListPresenter to detect the last page: a page shorter than this ends
     * loading.
     */
    public static final int PAGE_SIZE = 20;

    public InfoListBiz(Context context) {
        super(context);
    }

    public void saveMessageCount(int count) {
        // commit writes MESSAGE_COUNT synchronously on the calling thread.
        prefer.edit().putInt(Constants.MESSAGE_COUNT, count).commit();
    }

    /**
     * 未读消息数
     */
    public void requestNewMessageCount(MyResponseListener<Integer> listener) {
        requestContent(Constants.GET_NEW_MESSAGE_URL, new HashMap<String, String>(),
                new TypeToken<SuccessResponse<Integer>>() {
                }.getType(), listener);
    }

    /**
     * 设置消息已读
     */
    public void requestReadMessage(int id, MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<String, String>();
        // Form fields are strings, so the id is converted.
        hm.put("Id", String.valueOf(id));
        requestContent(Constants.READ_MESSAGE_INFO_URL, hm, new TypeToken<SuccessResponse<String>>() {
        }.getType(), listener);
    }

    /**
     * 消息列表（按时间倒序分页）
     */
    public void requestInfoList(int pageIndex, String keyword, MyResponseListener<List<MessageInfo>> listener) {
        HashMap<String, String> hm = new HashMap<String, String>();
        // PageIndex is passed as given, so its starting value is decided by the caller.
        hm.put("PageIndex", String.valueOf(pageIndex));
        hm.put("PageSize", String.valueOf(PAGE_SIZE));
        // The keyword may be null; HashMap accepts null values.
        hm.put("Keyword", keyword);
        requestContent(Constants.GET_INFO_LIST_URL, hm, new TypeToken<SuccessResponse<List<MessageInfo>>>() {
        }.getType(), listener);
    }

    /**
     * 消息详情
     */
    public void requestMessageDetail(int id, MyResponseListener<MessageInfo> listener) {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("Id", String.valueOf(id));
        requestContent(Constants.GET_MESSAGE_INFO_URL, hm, new TypeToken<SuccessResponse<MessageInfo>>() {
        }.getType(), listener);
    }

    /**
     * 全部置为已读，返回处理的条数
     */
    public void requestReadAllMessage(MyResponseListener<Integer> listener) {
        requestContent(Constants.READALL_MESSAGE_INFO_URL, new HashMap<String, String>(),
                new TypeToken<SuccessResponse<Integer>>() {
                }.getType(), listener);
    }

    /**
     * 全部删除，返回删除的条数
     */
    public void requestDeleteAllMessage(MyResponseListener<Integer> listener) {
        requestContent(Constants.DELETEALL_MESSAGE_INFO_URL, new HashMap<String, String>(),
                new TypeToken<SuccessResponse<Integer>>() {
                }.getType(), listener);
    }

    /**
     * hm is modified in place: Token and UserId are added and overwrite any entries with the same
     * keys.
     */
    private <T> void requestContent(String url, HashMap<String, String> hm, final Type type, final MyResponseListener<T> listener) {
        hm.put("Token", getClerkToken());
        hm.put("UserId", String.valueOf(getUserId()));
        baseOkHttpRequest(url, hm, new IDataResponse<String>() {
            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }

            @Override
            public void getResponseData(String json) {
                // The anonymous TypeToken keeps the generic type, so Gson builds, for example,
                // SuccessResponse<List<MessageInfo>>. Gson returns null for an empty body, and
                // that case falls to the fixed error text.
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
