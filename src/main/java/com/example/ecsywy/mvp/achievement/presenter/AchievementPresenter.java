/*
 * Loads the clerk's fee statistics for the summary screen and hands them to the view.
 * getAchievementData checks connectivity first and reports the offline state through showNetError
 * without sending a request. Otherwise it asks the shared AchievementBiz and re-posts both success
 * and failure to the Android main thread before calling the view. The remaining public methods
 * delegate to the AchievementBiz and UserBiz instances.
 */
package com.example.ecsywy.mvp.achievement.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.achievement.bean.AchievementResponse;
import com.example.ecsywy.mvp.achievement.biz.AchievementBiz;
import com.example.ecsywy.mvp.achievement.view.IAchievementView;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.login.biz.UserBiz;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AchievementPresenter implements BasePresenter {
    private IAchievementView mAchievementView;
    private AchievementBiz mPurchaseBiz;
    private UserBiz mUserBiz;
    public AchievementPresenter(IAchievementView achievementView) {
        mAchievementView = achievementView;
        // The view's context is used by AchievementBiz only if this call creates its singleton.
        mPurchaseBiz = AchievementBiz.getInstance(mAchievementView.getAchievementContext());
        mUserBiz = UserBiz.getInstance(achievementView.getAchievementContext());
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
     * 获取业绩统计数据
     */
    public void getAchievementData() {
        // No loading dialog is shown or dismissed on either path here.
        if (!MyApplication.getInstance().isNetWork()) {
            mAchievementView.showNetError();
        } else {
            mPurchaseBiz.requestAchievementData(new MyResponseListener<AchievementResponse>() {
                @Override
                public void onResponse(final AchievementResponse data) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mAchievementView.getAchievementData(data);
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // msg is null when the server reply could not be parsed into a
                            // wrapper.
                            mAchievementView.showError(msg);
                        }
                    });
                }
            });
        }
    }
}
