/*
 * Lists the callbacks CouponListPresenter uses to drive the coupon-list screen: page states,
 * pull-to-refresh and load-more indicators, coupon-claim results, a loading dialog and error
 * messages.
 */
package com.example.ecsywy.mvp.coupon_list.view;

import android.content.Context;

import com.example.ecsywy.mvp.coupon_list.bean.CouponResponse;
import com.example.ecsywy.mvp.shopping.bean.Coupon;

public interface ICouponListView {

    void requestDataSuucess(boolean isLoadMore, CouponResponse couponResponse);

    void showNormalPage();

    void showEmptyPage();

    void showErrorPage();

    void showLoadingPage();

    void requestDataFailed(String msg);

    void completRefreshing();

    void showLoadMoreNetError();

    void loadMoreFailed();

    void loadMoreComplete();

    void loadMoreEnd();

    void receiveSuccess(Coupon coupon, int position,String msg);

    void showLoadingDialog();

    void showMessage(String message);

    void dismissLoadingDialog();

    void showNetErrorToast();

    void showNetErrorPage();

    Context getCouponListContext();
}
