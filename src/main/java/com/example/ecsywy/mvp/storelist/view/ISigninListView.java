/*
 * Callbacks for a paged list of signing appointments: whole-page states, pull refresh and
 * load-more outcomes, messages and a loading dialog. getSigninBookData receives each
 * SigninBookResponse with the isLoadMore flag of its request, and getSigninContext supplies the
 * context.
 */
package com.example.ecsywy.mvp.storelist.view;

import android.content.Context;

import com.example.ecsywy.mvp.storelist.bean.SigninBookResponse;

public interface ISigninListView {
    void getSigninBookData(SigninBookResponse response,boolean isLoadMore);
    Context getSigninContext();
    void showLoadingPage();
    void showNormalPage();
    void showNetErrorPage();
    void showErrorPage();
    void showEmptyPage();
    void showLoadMoreNetError();
    void completeRefresh();
    void loadMoreComplete();
    void loadMoreEnd();
    void loadMoreFailed();

    void showNetError();
    void showMessage(String message);
    void showLoadingDialog();
    void dismissLoadingDialog();
}
