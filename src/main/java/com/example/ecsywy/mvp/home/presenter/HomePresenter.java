/*
 * Connects a home view to MainBiz and UserBiz. Most methods pass straight through to MainBiz for
 * stored values such as the cart count, tokens and login state, while the two goal methods make
 * network requests. Both singletons are fetched with the view's context in the constructor, so the
 * view must already be able to answer getMainContext when it builds this presenter. Each network
 * reply is scheduled onto the Android main thread through RxAndroid before it touches the view.
 */
package com.example.ecsywy.mvp.home.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.home.bean.MyGoal;
import com.example.ecsywy.mvp.home.biz.MainBiz;
import com.example.ecsywy.mvp.home.view.IHomeView;
import com.example.ecsywy.mvp.login.bean.User;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.utils.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class HomePresenter implements BasePresenter {
    private IHomeView mIHomeView;
    private MainBiz mMainBiz;
    private UserBiz mUserBiz;

    public HomePresenter(IHomeView iView) {
        this.mIHomeView = iView;
        this.mMainBiz = MainBiz.getInstance(mIHomeView.getMainContext());
        this.mUserBiz = UserBiz.getInstance(mIHomeView.getMainContext());
    }

    public String getIgnoredVersion() {
        return mMainBiz.getIgnoredVersion();
    }

    public void setIgnoredVersion(String version) {
        mMainBiz.setIgnoredVersion(version);
    }

    public void saveShoppingCartNum(int num) {
        // Negative counts are clamped to zero before storing, e.g. -3 is saved as 0.
        mMainBiz.saveShoppingCartNum(num < 0 ? 0 : num);
    }

    public int getShoppingCartNum() {
        return mMainBiz.getShoppingCartNum();
    }

    public boolean isLogin() {
        return mMainBiz.isLogin();
    }

    public String getClerkToken() {
        return mMainBiz.getClerkToken();
    }

    public String getStoreToken() {
        return mMainBiz.getStoreToken();
    }

    public User getUserById() {
        // Looks up the stored user id in MainBiz, then fetches that user's record through UserBiz.
        return mUserBiz.getUserByUserId(mMainBiz.getUserId());
    }

    public int getMessageCount() {
        return mMainBiz.getMessageCount();
    }

    public MyGoal getMyGoal() {
        // Returns whatever MainBiz.initMyGoal builds; no network call is made here.
        return mMainBiz.initMyGoal();
    }

    public void getCurrentMonthTarget() {
        // Without a connection only a toast is shown and no request is sent.
        if (!MyApplication.getInstance().isNetWork()) {
            mIHomeView.showNetErrorToast();
        } else {
            // Asks for the goal of the current year and month as DateUtils reports them.
            mMainBiz.requestGetGoal(DateUtils.getThisYear(), DateUtils.getCurrentMonth(), new MyResponseListener<MyGoal>() {
                @Override
                public void onResponse(final MyGoal myGoal) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mIHomeView.getCurrentMonthTarget(myGoal);
                        }
                    });
                }

                // Errors are ignored: the view gets no callback, so it keeps whatever goal it
                // showed before.
                @Override
                public void onError(final String error) {
                }
            });
        }
    }

    public void setCurrentMonthTarget(final double target) {
        if (MyApplication.getInstance().isNetWork()) {
            // The loading dialog is shown before the request and dismissed in both callbacks, so
            // either outcome closes it.
            mIHomeView.showLoadingDialog();
            // On success the view is given the caller's target, not a value read from the
            // response.
            mMainBiz.requestSetGoal(DateUtils.getThisYear(), DateUtils.getCurrentMonth(), target, 0, new MyResponseListener<String>() {
                @Override
                public void onResponse(final String response) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mIHomeView.dismissLoadingDialog();
                            mIHomeView.settingTargetSuccess(target);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mIHomeView.dismissLoadingDialog();
                            mIHomeView.showError(error);
                        }
                    });
                }
            });
        } else {
            mIHomeView.showNetErrorToast();
        }
    }

}
