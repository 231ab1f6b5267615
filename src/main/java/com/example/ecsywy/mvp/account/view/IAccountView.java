/*
 * Callbacks the account presenter uses to get a context and drive the screen: the loading dialog,
 * success and error messages for the logo and password changes, user info delivery, and page
 * states.
 */
package com.example.ecsywy.mvp.account.view;

import android.content.Context;

import com.example.ecsywy.mvp.login.bean.User;

public interface IAccountView {
    Context getAccountContext();
    void getUserInfo(User user);
    void showMessage(String message);
    void showCommitSuccess(String url);
    void showCommitError(String msg);

    void showChangeSuccess(String msg);

    void showLoadingDialog();
    void dismissLoadingDialog();

    /**
     * 显示正常布局
     */
    void showNormalPage();

    /**
     * 显示加载中数据
     */
    void showLoadingPage();

    /**
     * 显示空数据
     */
    void showEmptyPage();

    /**
     * 显示网络错误
     */
    void showNetError();
    void showNetErrorToast();
}
