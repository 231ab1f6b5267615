/*
 * Connects the purchase list view to the purchase and user singletons. It loads pages of the
 * purchase ranking, and it logs into the store of a chosen row. Network availability is checked
 * before each request. Results may arrive on any thread, so every callback is posted to the
 * Android main thread before it touches the view. The isLoadMore and isPull flags choose the
 * feedback: a first load shows the full loading page, a pull-to-refresh stops its indicator, and a
 * failed load-more is reported through the load-more state instead of the error page.
 */
package com.example.ecsywy.mvp.purchase_list.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.purchase_list.bean.Purchase;
import com.example.ecsywy.mvp.purchase_list.bean.PurchaseResponse;
import com.example.ecsywy.mvp.purchase_list.biz.PurchaseListBiz;
import com.example.ecsywy.mvp.purchase_list.view.IPurchaseListView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PurchaseListPresenter implements BasePresenter {
    private IPurchaseListView mPurchaseListView;
    private PurchaseListBiz mPurchaseBiz;
    private UserBiz mUserBiz;

    /**
     * Both singletons are fetched with the view's context. Whichever getInstance call comes first
     * in the app decides the context each instance is built with.
     */
    public PurchaseListPresenter(IPurchaseListView purchaseListView) {
        this.mPurchaseListView = purchaseListView;
        mPurchaseBiz = PurchaseListBiz.getInstance(mPurchaseListView.getPurchaseContext());
        mUserBiz = UserBiz.getInstance(mPurchaseListView.getPurchaseContext());
    }

    /**
     * This method and the token and store-id methods below pass straight through to members that
     * PurchaseListBiz inherits from BaseBiz.
     */
    public boolean isLogin() {
        return mPurchaseBiz.isLogin();
    }

    public String getClerkToken() {
        return mPurchaseBiz.getClerkToken();
    }

    public String getStoreToken() {
        return mPurchaseBiz.getStoreToken();
    }

    public void saveStoreId(int storeId) {
        mPurchaseBiz.saveStoreId(storeId);
    }

    public Store getStoreData(int storeId) {
        return mUserBiz.findByStoreId(storeId);
    }

    /**
     * pageIndex is passed to the request as is. isLoadMore tells the view to append the page, and
     * isPull marks a pull-to-refresh whose indicator must be stopped.
     */
    public void getPurchaseListData(String periodType, String startTime, String endTime, int pageIndex, final boolean isLoadMore, final boolean isPull) {
        if(MyApplication.getInstance().isNetWork()){
            // The full loading page is shown only for a plain first load. Paging and pulling keep
            // the current list on screen.
            if(!isLoadMore && !isPull){
                mPurchaseListView.showLoadingPage();
            }
            mPurchaseBiz.requestPurchaseListData(periodType, startTime, endTime, pageIndex, new MyResponseListener<PurchaseResponse>() {
                @Override
                public void onResponse(final PurchaseResponse data) {
                    // The listener may be called on a network thread, so the view update runs on a
                    // main-thread worker.
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // The refresh indicator is stopped before the data is handed over.
                            // Only a pull started it.
                            if(isPull){
                                mPurchaseListView.completeRefresh();
                            }
                            mPurchaseListView.getPurchaseListData(data,isLoadMore);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // The error text is shown in every failure case. After that, a
                            // load-more failure only marks the load-more as failed, and any other
                            // load switches to the network error page.
                            mPurchaseListView.showError(error);
                            if (isLoadMore) {
                                mPurchaseListView.loadMoreFail();
                            }else{
                                if(isPull){
                                    mPurchaseListView.completeRefresh();
                                }
                                mPurchaseListView.showNetErrorPage();
                            }

                        }
                    });
                }
            });
        } else {
            // With no network, no request is made and the loading page is not started; a pull's
            // refresh indicator is stopped.
            if (isLoadMore) {
                // A load-more gets its own network error call instead of the error page.
                mPurchaseListView.showLoadMoreNetError();
            } else {
                if (isPull) {
                    mPurchaseListView.completeRefresh();
                }
                mPurchaseListView.showNetErrorPage();
            }
        }
    }

    /**
     * The row's Id is sent as the store id of the login request.
     */
    public void requestStorelogin(final Purchase purchase){
        if(!MyApplication.getInstance().isNetWork()){
            // When offline, no loading dialog is shown and no request is made.
            mPurchaseListView.showNetError();
        }else{
            // The dialog is dismissed in both the success and the error callback, so either
            // outcome closes it.
            mPurchaseListView.showLoadingDialog("代客户登录中……");
            mUserBiz.storeLogin(purchase.Id, new MyResponseListener<Store>() {
                @Override
                public void onResponse(final Store data) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mPurchaseListView.dismissLoadingDialog();
                            // The view receives the chosen Purchase together with the Store
                            // returned by the login.
                            mPurchaseListView.storeLoginSucces(purchase,data);
                        }
                    });

                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mPurchaseListView.dismissLoadingDialog();
                            mPurchaseListView.storeLoginFail(error);
                        }
                    });
                }
            });
        }
    }
}
