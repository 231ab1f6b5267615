/*
 * Contract for the order detail screen. It supplies a Context and shows messages, a loading dialog
 * and page states. It receives the loaded detail through orderDetailSuccess.
 */
package com.example.ecsywy.mvp.gathering.view;

import android.content.Context;

import com.example.ecsywy.mvp.gathering.bean.OrderDetail;

/** 
 * @packageName: com.example.ecsywy.mvp.gathering.view 
 */
public interface IOrderDetailView {

    Context getOrderDetailContext();

    void showMessage(String msg);

    void showNormalPage();

    void showNetError();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showEmptyPage();

    void showNetErrorPage();

    void showErrorPage();

    void orderDetailSuccess(OrderDetail detail);

    void showLoadingPage();
}
