/*
 * Contract the summary presenter uses to deliver statistics, report errors whose message may be
 * null, and signal the absence of a network.
 */
package com.example.ecsywy.mvp.achievement.view;

import android.content.Context;

import com.example.ecsywy.mvp.achievement.bean.AchievementResponse;

public interface IAchievementView {
    Context getAchievementContext();
    void showError(String msg);
    void showNetError();
    void showLoadingDialog(String msg);
    void dismissLoadingDialog();
    void getAchievementData(AchievementResponse data);
}
