/*
 * StoreOrderListPresenter reads getOrderListContext when built. requestOrderList calls
 * showLoadingPage, showNetErrorPage, showLoadMoreNetError, completRefreshing, loadMoreFail,
 * requestOrderCountSuucess, requestDataSuucess and requestDataFailed. Request results arrive
 * through a main-thread worker, while offline reactions come on the calling thread.
 */
package com.example.ecsywy.mvp.storelist.view;

import android.content.Context;

import com.example.ecsywy.mvp.gathering.bean.GatheringOrdersResponse;
import com.example.ecsywy.mvp.merchant.bean.OrderCount;

/**
 * des:订单列表页面接口
 */

public interface IStoreOrderListView {
    void showLoadingPage();
    void showNormalPage();
    void showNetErrorPage();
    void showErrorPage();
    void showEmptyPage();
    void requestOrderCountSuucess(OrderCount orderCount);
    void requestDataSuucess(GatheringOrdersResponse orderData,boolean isLoadMore);
    void requestDataFailed(String errorMsg);
    void showLoadMoreNetError();
    void loadMoreComplete(boolean enable);
    void showMessage(String message);
    void showNetError();
    void showLoadingDialog();
    void dismissLoadingDialog();

    void completRefreshing();
    void loadMoreFail();
    Context getOrderListContext();
}
