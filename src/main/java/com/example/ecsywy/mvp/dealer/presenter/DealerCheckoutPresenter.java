/*
 * Loads the dealer's checkout records, filtered by a check status, and drives the checkout view's
 * page states. A first load shows the loading page, while a pull refresh skips it and instead ends
 * the refresh spinner when the request finishes. Results and errors are posted to the main thread
 * before the view is touched.
 */
package com.example.ecsywy.mvp.dealer.presenter;

import android.content.Context;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.dealer.bean.DealerCheckOutResponse;
import com.example.ecsywy.mvp.dealer.biz.DealerBiz;
import com.example.ecsywy.mvp.dealer.view.IDealerCheckView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DealerCheckoutPresenter implements BasePresenter {
    private IDealerCheckView mIDealerView;
    private DealerBiz mDealerBiz;

    public DealerCheckoutPresenter(Context context, IDealerCheckView ideView) {
        this.mIDealerView = ideView;
        this.mDealerBiz = DealerBiz.getInstance(context);
    }

    /**
     * checkStatus goes unchanged to DealerBiz.getTransferDetail; isPull only decides which loading
     * feedback is shown and then stopped.
     */
    public void getDealerCheckOuts(int checkStatus, final boolean isPull) {
        if (!isPull) {
            this.mIDealerView.showLoadingPage();
        }
        this.mDealerBiz.getTransferDetail(checkStatus, new MyResponseListener<DealerCheckOutResponse>() {
            public void onResponse(final DealerCheckOutResponse response) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    public void run() {
                        if (isPull) {
                            mIDealerView.completeRefreshing();
                        }
                        // Only response.data, the list of checkout products, reaches the view, and
                        // it is passed as is with no empty check here.
                        mIDealerView.getDealerCheckOutData(response.data);
                    }
                });
            }

            public void onError(final String msg) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    public void run() {
                        // On failure the error text is shown and the spinner is stopped for a
                        // pull. In both load modes the network error page then replaces the
                        // content.
                        mIDealerView.showError(msg);
                        if (isPull) {
                            mIDealerView.completeRefreshing();
                        }
                        mIDealerView.showNetErrorPage();
                    }
                });
            }
        });
    }
}
