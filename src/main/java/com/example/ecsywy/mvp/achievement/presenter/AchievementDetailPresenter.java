/*
 * Drives the paged performance-detail screen. It checks connectivity, asks AchievementBiz for one
 * page, and translates the outcome into view calls for a first load, a pull-to-refresh or a
 * load-more. The isLoadMore and isPull flags choose which indicator to show or stop, and whether a
 * failure replaces the whole page or only the footer. Success and failure callbacks are re-posted
 * to the Android main thread through an RxAndroid worker before any view method runs. The other
 * public methods pass straight through to the shared AchievementBiz and UserBiz instances.
 */
package com.example.ecsywy.mvp.achievement.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.achievement.bean.AchievementOrderResponse;
import com.example.ecsywy.mvp.achievement.biz.AchievementBiz;
import com.example.ecsywy.mvp.achievement.view.IAchievementDetailView;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.login.biz.UserBiz;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AchievementDetailPresenter implements BasePresenter {
    private IAchievementDetailView mAchievementView;
    private AchievementBiz mPurchaseBiz;
    private UserBiz mUserBiz;
    public AchievementDetailPresenter(IAchievementDetailView achievementView) {
        mAchievementView = achievementView;
        // The view's context matters only if this call is the first to create the AchievementBiz
        // singleton.
        mPurchaseBiz = AchievementBiz.getInstance(mAchievementView.getAchievementContext());
        mUserBiz = UserBiz.getInstance(mAchievementView.getAchievementContext());
    }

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
     * 获取业绩明细数据
     */
    public void getAchievementOrders(String startTime, String endTime, int pageIndex, final boolean isLoadMore, final boolean isPull) {
        if (MyApplication.getInstance().isNetWork()) {
            // The full-page loader appears only for a first load, because pulls and load-mores
            // keep their own indicators.
            if (!isLoadMore && !isPull) {
                mAchievementView.showLoadingPage();
            }
            mPurchaseBiz.requestAchievementDetail(startTime, endTime, pageIndex, new MyResponseListener<AchievementOrderResponse>() {
                @Override
                public void onResponse(final AchievementOrderResponse data) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // Stopping the pull spinner before binding the data keeps the list
                            // from staying in the refreshing state.
                            if (isPull) {
                                mAchievementView.completeRefresh();
                            }
                            // The view receives isLoadMore so that it can decide how to merge this
                            // page with rows already shown.
                            mAchievementView.getAchievementOrderData(data, isLoadMore);
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // msg may be null when the reply could not be parsed, so the view's
                            // error display must handle null.
                            mAchievementView.showError(msg);
                            // A failed load-more only marks the footer and never calls
                            // showNetErrorPage. A failed first load or pull swaps in the error
                            // page, and a pull also stops its spinner first.
                            if (isLoadMore) {
                                mAchievementView.loadMoreFail();
                            } else {
                                if (isPull) {
                                    mAchievementView.completeRefresh();
                                }
                                mAchievementView.showNetErrorPage();
                            }

                        }
                    });
                }
            });
        } else {
            // When offline, no request is sent; a pull's spinner is stopped.
            mAchievementView.completeRefresh();
            // The offline branch mirrors the error branch. For example, with isLoadMore=false and
            // isPull=true it calls completeRefresh and then showNetErrorPage, while a load-more
            // gets only the footer network error.
            if (isLoadMore) {
                mAchievementView.showLoadMoreNetError();
            } else {
                mAchievementView.showNetErrorPage();
            }
        }
    }
}
