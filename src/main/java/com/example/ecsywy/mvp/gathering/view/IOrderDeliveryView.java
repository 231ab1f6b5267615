/*
 * Contract for the order delivery screen. It gives its presenter a Context and shows messages, a
 * loading dialog and page states. It receives the list of delivery records through
 * orderDeliverySuccess.
 */
package com.example.ecsywy.mvp.gathering.view;

import android.content.Context;

import com.example.ecsywy.mvp.gathering.bean.OrderDeliver;

import java.util.List;

/** 
 * @packageName: com.example.ecsywy.mvp.gathering.view 
 */
public interface IOrderDeliveryView {

    Context getOrderDeliveryContext();

    void showMessage(String msg);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showNormalPage();

    void showNetError();

    void showEmptyPage();

    void showNetErrorPage();

    void showErrorPage();

    void showLoadingPage();

    void orderDeliverySuccess(List<OrderDeliver> delivers);
}
