/*
 * Contract the detail presenter uses to render paged results and to switch among loading, error
 * and content states, including separate footer signals for load-more success, failure and
 * offline.
 */
package com.example.ecsywy.mvp.achievement.view;

import android.content.Context;

import com.example.ecsywy.mvp.achievement.bean.AchievementOrderResponse;

public interface IAchievementDetailView {
    Context getAchievementContext();
    void showError(String msg);
    void showLoadingDialog(String msg);
    void dismissLoadingDialog();
    void getAchievementOrderData(AchievementOrderResponse data, boolean isLoadMore);
    void loadMoreFail();
    void loadMoreComplete(boolean isLoadOk);
    /**
     * 显示加载页面
     */
    void showLoadingPage();

    /**
     * 显示正常页面
     */
    void showNormalPage();

    /**
     * 显示空页面
     */
    void showEmptyPage();

    /**
     * 显示网络出错页面
     */
    void showNetErrorPage();

    void showNetError();

    void showLoadMoreNetError();

    /**
     * Called on every offline attempt, even when no pull is running, so it must tolerate an idle
     * refresh state.
     */
    void completeRefresh();
}
