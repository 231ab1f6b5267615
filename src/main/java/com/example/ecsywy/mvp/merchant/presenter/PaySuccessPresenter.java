/*
 * Presenter for a pay-success screen that exposes store, clerk and user data from MerchantBiz and
 * UserBiz and cancels an order. cancelOrder checks the network, opens a loading dialog and passes
 * the order id and both cause strings to MerchantBiz. Then, on the main thread, it closes the
 * dialog and reports success or the error text to the view.
 */
package com.example.ecsywy.mvp.merchant.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.login.bean.User;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.merchant.biz.MerchantBiz;
import com.example.ecsywy.mvp.merchant.view.IPaySuccessView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PaySuccessPresenter implements BasePresenter {

    private IPaySuccessView paySuccessView;
    private MerchantBiz mMerchantBiz;
    private UserBiz mUserBiz;

    public PaySuccessPresenter(IPaySuccessView changePassView) {
        this.paySuccessView = changePassView;
        mMerchantBiz = MerchantBiz.getInstance(changePassView.getPaySuccessContext());
        mUserBiz = UserBiz.getInstance(changePassView.getPaySuccessContext());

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
     * MerchantBiz supplies the user id and UserBiz turns it into a User.
     */
    public User getUserById(){
        return mUserBiz.getUserByUserId(mMerchantBiz.getUserId());
    }


    public void cancelOrder(String orderId,String cause,String otherCause){
        if (MyApplication.getInstance().isNetWork()) {
            paySuccessView.showLoadingDialog();
            mMerchantBiz.cancelOrder(orderId,cause,otherCause,new MyResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    // Callbacks are posted to the Android main thread because the view is updated
                    // inside them; the response body itself is not used.
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            paySuccessView.dismissLoadingDialog();
                            paySuccessView.cancelOrderSuccess();
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            paySuccessView.dismissLoadingDialog();
                            paySuccessView.showErrorMessage(error);
                        }
                    });
                }
            });
        }else{
            // Without a network the request is skipped and no dialog is opened, so there is
            // nothing to dismiss.
            paySuccessView.showNetError();
        }
    }
}
