/*
 * Callbacks a screen implements for the home presenter: page-state and dialog switches, error
 * display, the Context used to obtain the business singletons, and goal results.
 */
package com.example.ecsywy.mvp.home.view;

import android.content.Context;

import com.example.ecsywy.mvp.home.bean.MyGoal;

public interface IHomeView {

    void showNetErrorToast();

    void showLoadingPage();

    void showEmptyPage();

    void showNormalPage();

    void dismissLoadingDialog();

    void showLoadingDialog();

    void showError(String error);

    Context getMainContext();

    void getCurrentMonthTarget(MyGoal myGoal);

    void settingTargetSuccess(double target);
}
