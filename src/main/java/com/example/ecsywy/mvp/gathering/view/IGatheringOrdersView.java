/*
 * Contract for the gathering orders screen. It supplies a Context and shows a loading dialog and
 * messages. It receives each list of orders with its page index and a refresh flag, and failures
 * with the same flag. Further calls switch page states and load-more states: end, failure,
 * completion.
 */
package com.example.ecsywy.mvp.gathering.view;

import android.content.Context;

import com.example.ecsywy.mvp.quick_order.bean.Order;

import java.util.List;

/** 
 * @packageName: com.example.ecsywy.mvp.gathering.view 
 */
public interface IGatheringOrdersView {

    Context getGatheringContext();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showMessage(String msg);

    void getGatheringOrders(List<Order> orders, int pageIndex, boolean isRefresh);

    void requestDataFailed(String error, boolean isRefresh);

    void completRefreshing();

    void showNetError();

    void showNormalPage();

    void showLoadingPage();

    void showNetErrorPage();

    void showEmptyPage();

    void showErrorPage();

    void showLoadMoreNetError();

    void loadMoreEnd();

    void loadMoreFailed();

    void loadMoreComplete();
}
