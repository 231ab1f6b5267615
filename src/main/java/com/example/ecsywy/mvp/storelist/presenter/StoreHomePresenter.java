/*
 * Backs the store home screen with four independent requests: the cart item count, a refreshed
 * store profile, and paged follow-up records, plus a helper that turns records into multi-layout
 * adapter items. Each request checks the network first. Each biz reply that reaches the view is
 * re-posted to the Android main thread. The follow-record paging uses the same three modes as the
 * other list screens: a first load shows a loading page, a pull stops its refresh indicator, and a
 * load-more appends a page or reports a footer failure. The login and token getters forward to
 * StoreListBiz.
 */
package com.example.ecsywy.mvp.storelist.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.storelist.bean.FollowRecord;
import com.example.ecsywy.mvp.storelist.bean.FollowRecordResponse;
import com.example.ecsywy.mvp.storelist.biz.StoreListBiz;
import com.example.ecsywy.mvp.storelist.view.IStoreHomeView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class StoreHomePresenter implements BasePresenter {

    /**
     * The home screen view; its context fetches the StoreListBiz singleton, and it receives every
     * result from this presenter.
     */
    private IStoreHomeView mStoreHomeView;
    private StoreListBiz mStoreListBiz;

    public StoreHomePresenter(IStoreHomeView storeHomeView) {
        this.mStoreHomeView = storeHomeView;
        this.mStoreListBiz = StoreListBiz.getInstance(mStoreHomeView.getStoreHomeContext());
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
     * With no network this method does nothing, not even an error notice, so the view keeps
     * whatever count it last showed.
     */
    public void requestCartCount() {
        if (MyApplication.getInstance().isNetWork()) {
            // A failed count request reaches the view in no way, because onError below has an
            // empty body.
            mStoreListBiz.requestCartCount(new MyResponseListener<Integer>() {
                @Override
                public void onResponse(final Integer cartCount) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // The Integer comes from the biz layer as-is and is handed to the view
                            // unchanged.
                            mStoreHomeView.getStoreCartCount(cartCount);
                        }
                    });
                }

                @Override
                public void onError(String error) {
                }
            });
        }
    }

    /**
     * 刷新客户信息
     */
    public void requestStoreInfoData() {
        // Unlike requestCartCount, a missing network here is reported to the view.
        if (!MyApplication.getInstance().isNetWork()) {
            mStoreHomeView.showNetError();
        } else {
            mStoreListBiz.requestStoreInfoData(new MyResponseListener<Store>() {
                @Override
                public void onResponse(final Store store) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // The refreshed Store goes straight to the view; nothing is cached in
                            // this presenter.
                            mStoreHomeView.getStoreInfoData(store);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // A failed refresh shows only a message; the screen keeps its current
                            // data.
                            mStoreHomeView.showMessage(error);
                        }
                    });
                }
            });
        }
    }

    /**
     * 获取跟进记录数据
     *
     * @param pageIndex
     * @param isLoadMore
     * @param isPull
     */
    public void requestFollowRecordListData(final int pageIndex, final boolean isLoadMore, final boolean isPull) {
        // pageIndex is forwarded as given, so the view decides which page to ask for next.
        if (MyApplication.getInstance().isNetWork()) {
            // Both flags false means a first load, the only mode that replaces the content with
            // the loading page.
            if (!isLoadMore && !isPull) {
                mStoreHomeView.showLoadingPage();
            }

            mStoreListBiz.requestFollowRecordData(pageIndex, new MyResponseListener<FollowRecordResponse>() {
                @Override
                public void onResponse(final FollowRecordResponse response) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // Only pull requests started a refresh indicator, so only they stop
                            // one here.
                            if (isPull) {
                                mStoreHomeView.completeRefresh();
                            }

                            // isLoadMore is echoed back so the view knows whether to append or
                            // replace the records.
                            mStoreHomeView.getFollowRecordData(response, isLoadMore);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // The error text is shown first in every mode; the branches below then
                            // set the list state.
                            mStoreHomeView.showMessage(error);

                            // Example: a failed load-more keeps the list and marks the footer as
                            // failed. A failed pull stops the indicator and shows the error page.
                            // A failed first load shows the error page only.
                            if (isLoadMore) {
                                mStoreHomeView.loadMoreFailed();
                            } else {
                                if (isPull) {
                                    mStoreHomeView.completeRefresh();
                                }

                                mStoreHomeView.showNetErrorPage();
                            }
                        }
                    });
                }
            });
        } else {
            // Offline mirrors the failure handling above, using a load-more network-error state
            // for the footer case.
            if (isLoadMore) {
                mStoreHomeView.showLoadMoreNetError();
            } else {
                if (isPull) {
                    mStoreHomeView.completeRefresh();
                }
                mStoreHomeView.showNetErrorPage();
            }
        }
    }

    /**
     * 处理多布局问题
     * @param list
     * @return
     */
    public List<MultiItemEntity> handlerMultiItemEntityData(List<FollowRecord> list, boolean isStoreLoggin) {
        // isStoreLoggin is passed to the biz layer together with the records, which builds the
        // multi-layout items.
        return mStoreListBiz.handlerMultiItemEntityData(list, isStoreLoggin);
    }

}
