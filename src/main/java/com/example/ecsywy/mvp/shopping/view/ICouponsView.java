/*
 * Callback contract for the coupons screen. It switches between loading, normal, empty and
 * network-error pages, shows and hides a loading dialog, reports errors, and delivers the result
 * of receiving a coupon at a list position.
 */
package com.example.ecsywy.mvp.shopping.view;

import android.content.Context;

import com.example.ecsywy.mvp.shopping.bean.Coupon;

public interface ICouponsView {


    /**
     * 加载中
     */
    public void showLoadingPage();

    /**
     * 正常状态
     */
    public void showNormalPage();

    public void receiveSuccess(Coupon coupon,int position ,String str);


    public void showLoadingDialog();

    public void dismissLoadingDialog();

    public void showNetErrorToast();
    /**
     * 控制层响应失败
     */
    public void showResponseError(String msg);

    public void showEmptyPage();

    public void showNetErrorPage();

    public Context getContext();
}
