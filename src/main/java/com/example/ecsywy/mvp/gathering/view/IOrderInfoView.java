/*
 * Contract OrderInfoPresenter calls: a Context for its business objects, a loading dialog around
 * the payment method request, the result list or message, and an offline notice.
 */
package com.example.ecsywy.mvp.gathering.view;

import android.content.Context;

import com.example.ecsywy.mvp.order.bean.PayType;

import java.util.List;

/** 
 * @packageName: com.example.ecsywy.mvp.gathering.view 
 */
public interface IOrderInfoView {

    Context getOrderInfoContext();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showMessage(String msg);

    void getPayTypeListData(List<PayType> payTypes);

    void showNetError();
}
