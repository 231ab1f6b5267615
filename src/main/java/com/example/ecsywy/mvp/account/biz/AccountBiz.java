/*
 * Account-level operations over the stored login user and the server. Local reads and updates go
 * through the shared UserBiz. The user-info and face-change requests parse server JSON with the
 * inherited Gson and report through a listener. The single instance is reached through
 * getInstance, which must record the application context before the holder class is first touched.
 * getUserInfo saves the fetched user before telling the listener, so later getLoginUser calls see
 * the refreshed record.
 */
package com.example.ecsywy.mvp.account.biz;

import android.content.Context;
import android.text.TextUtils;

import com.example.ecsywy.BaseBiz;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.SuccessResponse;
import com.example.ecsywy.mvp.login.bean.User;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.order.biz.IDataResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBiz extends BaseBiz{

    /**
     * Static so the holder's initializer can read it. Only the value present when SingletonHolder
     * first loads is used, and later contexts do not rebuild the instance.
     */
    private static Context mContext;
    private UserBiz mUserBiz;

    public AccountBiz(Context ctx){
        super(ctx);
        mUserBiz = UserBiz.getInstance(ctx);
    }

    /**
     * mContext must be assigned before SingletonHolder is referenced, because that first reference
     * initializes the holder and builds the instance. A null ctx leaves any earlier context in
     * place.
     */
    public static AccountBiz getInstance(Context ctx){
        if(null != ctx){
            mContext = ctx.getApplicationContext();
        }
        return AccountBiz.SingletonHolder.INSTANCE;
    }

    private static  class  SingletonHolder{
        private static AccountBiz INSTANCE = new AccountBiz(mContext);
    }

    /**
     * 根据用户Id得到用户信息
     * @return
     */
    public User getLoginUser(){
        return mUserBiz.getUserByUserId(mUserBiz.getUserId());
    }

    /**
     * 更新用户头像
     * @param userFace
     */
    public void updateUserFace(String userFace){
        mUserBiz.updateUserFace(userFace);
    }

    /**
     * 退出登录
     */
    public void exitLogin(){
        mUserBiz.exitClerkLogin();
    }

    /**
     * 获取当前用户信息
     * @param listener
     */
    public void getUserInfo(final OnUserListener listener){
        mUserBiz.requstUserInfo(new MyResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject userObj = new JSONObject(response);
                    // Copies the numeric Id into a UserId key so Gson fills that field of User. If
                    // Id is absent or not an int, getInt throws and the message goes to
                    // requstFailed instead.
                    userObj.put("UserId", userObj.getInt("Id"));
                    User user = mGson.fromJson(userObj.toString(), User.class);
                    mUserBiz.saveUser(user);
                    initUser();
                    listener.requstSuccess(user);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.requstFailed(e.getMessage());
                }
            }
            @Override
            public void onError(String error) {
                listener.requstFailed(error);
            }
        });
    }

    /**
     * 修改用户头像
     * @param logo
     * @param listener
     */
    public void commitChangeLogo(String logo, final MyResponseListener<String> listener){
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("v", "2.0");
        hm.put("Token", getClerkToken());
        hm.put("FK_Flag", "7");
        hm.put("face", logo);
        baseOkHttpRequest("Route.axd?method=vast.clerk.set.face&&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String response) {
                // Saving counts only when Success is true and Content parses to a number above
                // zero. For example, Content "1" gives 保存成功, while "0" reports the server Message,
                // or 保存失败 when that is empty.
                SuccessResponse<String> changeResponse = mGson.fromJson(response.toString(), SuccessResponse.class);
                if(null != changeResponse && changeResponse.Success){
                    if(Integer.parseInt(changeResponse.Content) > 0){
                        listener.onResponse("保存成功");
                    }else{
                        listener.onError(TextUtils.isEmpty(changeResponse.Message) ? "保存失败" : changeResponse.Message);
                    }
                }else{
                    listener.onError(null == changeResponse || TextUtils.isEmpty(changeResponse.Message) ? "保存失败" : changeResponse.Message);
                }
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }

            @Override
            public void onComplete(String response) {
            }
        });
    }
}
