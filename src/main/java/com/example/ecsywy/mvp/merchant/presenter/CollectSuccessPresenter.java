/*
 * Presenter for a collection-success screen. It reads store, clerk and user data from MerchantBiz
 * and UserBiz, both obtained through getInstance with the view's context, and loads an order's
 * payment status for the view. getOrderPayStatus checks the network first and shows a loading
 * page. It then asks MerchantBiz for a PaymentInfo and, on the main thread, switches to the normal
 * page with the result or to the error page with the message. The view is held for the presenter's
 * whole life and is asked for a Context only in the constructor.
 */
package com.example.ecsywy.mvp.merchant.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.login.bean.User;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.merchant.bean.PaymentInfo;
import com.example.ecsywy.mvp.merchant.biz.MerchantBiz;
import com.example.ecsywy.mvp.merchant.view.ICollectSuccessView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CollectSuccessPresenter implements BasePresenter {

    private ICollectSuccessView collectSuccessView;
    private MerchantBiz mMerchantBiz;
    private UserBiz mUserBiz;

    public CollectSuccessPresenter(ICollectSuccessView changePassView) {
        this.collectSuccessView = changePassView;
        mMerchantBiz = MerchantBiz.getInstance(collectSuccessView.getCollectSuccessContext());
        mUserBiz = UserBiz.getInstance(collectSuccessView.getCollectSuccessContext());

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
     * Chains the two biz objects: MerchantBiz supplies the user id and UserBiz resolves it to a
     * User.
     */
    public User getUserById(){
        return mUserBiz.getUserByUserId(mMerchantBiz.getUserId());
    }


    public void getOrderPayStatus(final String recordToken) {

        if (MyApplication.getInstance().isNetWork()) {

            collectSuccessView.showLoadingPage();
            mMerchantBiz.getOrderPayStatus(recordToken, new MyResponseListener<PaymentInfo>() {
                @Override
                public void onResponse(final PaymentInfo response) {
                    // Views must be updated on the Android main thread, so both callbacks post
                    // their work there instead of running it where the response arrived.
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {

                            collectSuccessView.showNormalPage();
                            collectSuccessView.showPaySuccessMessage(response);

                        }
                    });

                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            collectSuccessView.showErrorPage();
                            collectSuccessView.showPaySuccessError(error);
                        }
                    });

                }
            });
        }else{
            // Offline, no request is made and the loading page is never shown.
            collectSuccessView.showNetErrorPage();
        }




    }
}
