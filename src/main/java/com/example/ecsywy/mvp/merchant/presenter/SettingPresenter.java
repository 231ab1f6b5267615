/*
 * Presenter for a settings screen. It reads store and clerk data and login state from MerchantBiz,
 * logs the clerk out through UserBiz, converts dp to pixels, and submits a store password change.
 * storeChangePass checks the network, shows a dialog, calls UserBiz, and reports the server reply
 * or error to the view on the main thread.
 */
package com.example.ecsywy.mvp.merchant.presenter;

import android.content.Context;
import android.util.TypedValue;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.merchant.biz.MerchantBiz;
import com.example.ecsywy.mvp.merchant.view.ISettingView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SettingPresenter implements BasePresenter {

    private ISettingView settingView;
    private MerchantBiz mMerchantBiz;
    private UserBiz mUserBiz;

    public SettingPresenter(ISettingView settingView) {
        this.settingView = settingView;
        mMerchantBiz = MerchantBiz.getInstance(settingView.getSettingContext());
        mUserBiz = UserBiz.getInstance(settingView.getSettingContext());
    }

    public int getStoreId(){
        return mMerchantBiz.getStoreId();
    }
    
    

    public String getClerkToken(){
        return mMerchantBiz.getClerkToken();
    }

    public String getStoreToken(){
        return mMerchantBiz.getStoreToken();
    }

    /**
     * applyDimension multiplies dp by the screen density and the cast drops the fraction; for
     * example, 10 dp at density 2.75 gives 27.5 and returns 27.
     */
    public int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public boolean isLogin(){
        return mMerchantBiz.isLogin();
    }

    /**
     * Logout goes through UserBiz, while isLogin reads MerchantBiz.
     */
    public void exitLogin(){
        mUserBiz.exitClerkLogin();
    }

    public void storeChangePass(String oldPass, String newPass) {

        if (MyApplication.getInstance().isNetWork()) {

            settingView.showSweetDialog();
            mUserBiz.storeChangePass(oldPass, newPass, new MyResponseListener<String>() {

                @Override
                public void onResponse(final String response) {

                    // The view is touched only on the Android main thread, so the reply is posted
                    // there first.
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {

                            settingView.showCommitSuccess(response);


                        }
                    });


                }

                @Override
                public void onError(final String error) {

                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {

                            settingView.showCommitError(error);
                        }
                    });
                }
            });
        }else{
            // Offline, the dialog is not shown and UserBiz is not called.
            settingView.showNetError();
        }


    }
}
