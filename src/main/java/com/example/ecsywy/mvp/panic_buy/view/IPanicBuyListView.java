/*
 * Contract that a panic-buy list screen implements. It supplies a Context and accepts page-state
 * switches (loading, normal, empty, error, network error), refresh and load-more completion
 * signals, and request results or errors, each flagged by isLoadMore.
 */
package com.example.ecsywy.mvp.panic_buy.view;

import android.content.Context;

import com.example.ecsywy.mvp.panic_buy.bean.ListDataResponse;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;

public interface IPanicBuyListView {

    Context getPanicBuyContext();

    void showNetErrorPage();

    void showLoadMoreNetError();

    void showEmptyPage();

    void showErrorPage();

    void showLoadingPage();

    void showNormalPage();

    void completRefreshing();

    void loadMoreComplete();

    void loadMoreEnd();

    void loadMoreFailed();

    void requestDataSuucess(ListDataResponse<PanicBuyProduct> lists, boolean isLoadMore);

    void requestDataFailed(String error, boolean isLoadMore);

    void showMessage(String message);
}
