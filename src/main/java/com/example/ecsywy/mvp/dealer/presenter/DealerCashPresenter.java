/*
 * Runs a brokerage transfer for the dealer screen: transferBrokerage shows the view's loading
 * dialog, passes the amount to DealerBiz, and on either callback posts back to the Android main
 * thread to close the dialog and then report success or the error text. The login and token
 * getters simply forward to the same DealerBiz instance.
 */
package com.example.ecsywy.mvp.dealer.presenter;

import android.content.Context;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.SuccessResponse;
import com.example.ecsywy.mvp.dealer.biz.DealerBiz;
import com.example.ecsywy.mvp.dealer.view.IDealerCashView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DealerCashPresenter implements BasePresenter {
    private IDealerCashView mIDealerView;
    private DealerBiz mDealerBiz;

    public DealerCashPresenter(Context context, IDealerCashView iDealerView) {
        this.mIDealerView = iDealerView;
        // Every dealer presenter here gets DealerBiz through getInstance, so login and token state
        // come from one shared source.
        this.mDealerBiz = DealerBiz.getInstance(context);
    }

    public boolean isLogin() {
        return this.mDealerBiz.isLogin();
    }

    public String getClerkToken() {
        return this.mDealerBiz.getClerkToken();
    }

    public String getStoreToken() {
        return this.mDealerBiz.getStoreToken();
    }

    public void transferBrokerage(final double amount) {
        this.mIDealerView.showSweetLoadingDialog();
        this.mDealerBiz.transferBrokerage(amount, new MyResponseListener<SuccessResponse<String>>() {
            public void onResponse(SuccessResponse<String> response) {
                // Both callbacks post their view calls to the main thread, so the view is touched
                // there whatever thread delivers the response. The dialog is dismissed before the
                // result or error is shown.
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    public void run() {
                        mIDealerView.dismissSweetLoadingDialog();
                        mIDealerView.transferSuccess(amount);
                    }
                });
            }

            public void onError(final String error) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    public void run() {
                        mIDealerView.dismissSweetLoadingDialog();
                        mIDealerView.showError(error);
                    }
                });
            }
        });
    }
}
