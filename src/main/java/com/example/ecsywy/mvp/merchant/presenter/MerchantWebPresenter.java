/*
 * Presenter behind the merchant web page. It gives out clerk and store tokens, reports or fetches
 * an order's pay result through MerchantBiz, and parses multi-photo JSON. Both network methods
 * hand the biz a MyResponseListener and replay its answer on the Android main thread, where the
 * caller's listener is called if it is not null. updateOrderPayResult also checks the network
 * first and wraps the request in a loading dialog; getOrderPayResult does neither.
 */
package com.example.ecsywy.mvp.merchant.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.merchant.bean.MultiPickPhoto;
import com.example.ecsywy.mvp.merchant.biz.MerchantBiz;
import com.example.ecsywy.mvp.merchant.listener.OnOrderPayListener;
import com.example.ecsywy.mvp.merchant.listener.OrderSuccessListener;
import com.example.ecsywy.mvp.merchant.view.IMerchantWeb;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MerchantWebPresenter implements BasePresenter {

    private IMerchantWeb merchantWeb;
    private MerchantBiz mMerchantBiz;

    public MerchantWebPresenter(IMerchantWeb merchantWeb) {
        this.merchantWeb = merchantWeb;
        mMerchantBiz = MerchantBiz.getInstance(merchantWeb.getMerchantContext());
    }

    public String getClerkToken() {
        return mMerchantBiz.getClerkToken();
    }

    public String getStoreToken() {
        return mMerchantBiz.getStoreToken();
    }

    /**
     * Sends the payment outcome for the record token to MerchantBiz. The listener gets one string
     * in every case through onSuccess: the server data, the error text, or a fixed no-network
     * message when offline.
     */
    public void updateOrderPayResult(String recoredToken, int status, String appliedId, String paymentId
            , String transNo, final OrderSuccessListener listener) {
        if (MyApplication.getInstance().isNetWork()) {
            merchantWeb.showLoadingDialog();
            mMerchantBiz.updateOrderStatus(recoredToken, status, appliedId, paymentId, transNo, new MyResponseListener<String>() {
                @Override
                public void onResponse(final String data) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {

                        @Override
                        public void run() {
                            // Dismissed on both the success and error paths, so the dialog opened
                            // before the request does not stay up after a reply.
                            merchantWeb.dismissLoadingDialog();
                            if (listener != null) {
                                listener.onSuccess(data);
                            }
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            merchantWeb.dismissLoadingDialog();
                            if (listener != null) {
                                listener.onSuccess(error);
                            }

                        }
                    });
                }
            });
        } else {
            if (listener != null) {
                // Offline, no dialog is shown and the listener is told at once with a fixed
                // message.
                listener.onSuccess("无可用网络");
            }
        }
    }

    /**
     * Unlike updateOrderPayResult, success and error reach separate listener methods here.
     */
    public void getOrderPayResult(String recoredToken, final OnOrderPayListener listener) {
        mMerchantBiz.getOrderPayResult(recoredToken, new MyResponseListener<String>() {
            @Override
            public void onResponse(final String response) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    }
                });
            }

            @Override
            public void onError(final String error) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailed(error);
                        }
                    }
                });
            }
        });
    }


    /**
     * Builds a new Gson per call. A null json gives null, and malformed JSON throws
     * JsonSyntaxException to the caller.
     */
    public MultiPickPhoto getMultiPickPhotoByJson(String json){
        Gson gson = new Gson();
        MultiPickPhoto multiPickPhoto = gson.fromJson(json, MultiPickPhoto.class);

        return multiPickPhoto;
    }




}
