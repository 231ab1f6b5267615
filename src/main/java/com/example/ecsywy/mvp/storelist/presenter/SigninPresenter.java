/*
 * Loads pages of sign-in registrations for a given store and an optional search key, and drives
 * the list view's loading, refresh and load-more states. A first load shows the full loading page.
 * A pull stops its refresh indicator when the reply arrives. A failed load-more reports failure in
 * the footer, and other failures show the network-error page. Results and errors are posted to the
 * Android main thread before they reach the view. The login and token getters forward to
 * StoreListBiz.
 */
package com.example.ecsywy.mvp.storelist.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.home.biz.MainBiz;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.storelist.bean.SigninBookResponse;
import com.example.ecsywy.mvp.storelist.biz.StoreListBiz;
import com.example.ecsywy.mvp.storelist.view.ISigninListView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SigninPresenter implements BasePresenter {

    /**
     * Receives all list, paging and error updates; its context is used to fetch the biz
     * singletons.
     */
    private ISigninListView mSigninListView;
    private MainBiz mMainBiz;
    private StoreListBiz mStoreListBiz;

    public SigninPresenter(ISigninListView signinListView) {
        this.mSigninListView = signinListView;
        this.mMainBiz = MainBiz.getInstance(mSigninListView.getSigninContext());
        this.mStoreListBiz = StoreListBiz.getInstance(mSigninListView.getSigninContext());
    }

    /**
     * 当前是否登录
     *
     * @return
     */
    public boolean isLogin() {
        return mStoreListBiz.isLogin();
    }

    /**
     * 获取店员登录token
     *
     * @return
     */
    public String getClerkToken() {
        return mStoreListBiz.getClerkToken();
    }

    /**
     * 获取客户登录token
     *
     * @return
     */
    public String getStoreToken() {
        return mStoreListBiz.getStoreToken();
    }

    /**
     * 获取签到登记
     *
     * @param loginStore
     * @param searchKey
     * @param pageIndex
     * @param isLoadMore
     * @param isPull
     */
    public void requestSigninBookData(final Store loginStore, final String searchKey, final int pageIndex, final boolean isLoadMore, final boolean isPull) {
        // Without a network, no request is made and only the view state is updated in the else
        // branch.
        if (MyApplication.getInstance().isNetWork()) {
            // A first load, with both flags false, is the only case that replaces the list with a
            // loading page.
            if (!isLoadMore && !isPull) {
                mSigninListView.showLoadingPage();
            }

            // loginStore, searchKey and pageIndex pass straight to the biz layer, and the
            // presenter stores none of them between calls.
            mStoreListBiz.requestSigninBookData(loginStore, searchKey, pageIndex, new MyResponseListener<SigninBookResponse>() {
                @Override
                public void onResponse(final SigninBookResponse response) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // Stops the pull indicator only for pull requests; first loads and
                            // load-mores have no indicator to stop.
                            if (isPull) {
                                mSigninListView.completeRefresh();
                            }

                            // isLoadMore tells the view whether to append this page or replace the
                            // list.
                            mSigninListView.getSigninBookData(response, isLoadMore);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // The message is shown for every failure, whichever mode the request
                            // was made in.
                            mSigninListView.showMessage(error);

                            // Example: with isLoadMore true only the footer is marked as failed.
                            // With isPull true the indicator stops and the error page appears.
                            // With both flags false only the error page appears.
                            if (isLoadMore) {
                                mSigninListView.loadMoreFailed();
                            } else {
                                if (isPull) {
                                    mSigninListView.completeRefresh();
                                }

                                mSigninListView.showNetErrorPage();
                            }
                        }
                    });
                }
            });
        } else {
            // Offline is handled with the same mode split as a failed request, using a load-more
            // network-error state for the footer case.
            if (isLoadMore) {
                mSigninListView.showLoadMoreNetError();
            } else {
                if (isPull) {
                    mSigninListView.completeRefresh();
                }

                mSigninListView.showNetErrorPage();
            }
        }
    }

}
