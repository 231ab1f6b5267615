/*
 * Declares the callbacks a purchase-list view gives its presenter: switching between loading,
 * empty, network-error and normal pages, receiving paged purchase data, load-more and refresh
 * outcomes, and the result of logging into a store for a clicked purchase.
 */
package com.example.ecsywy.mvp.purchase_list.view;

import android.content.Context;

import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.purchase_list.bean.Purchase;
import com.example.ecsywy.mvp.purchase_list.bean.PurchaseResponse;

public interface IPurchaseListView {
    Context getPurchaseContext();

    void showLoadingPage();

    void showNetError();

    void showLoadMoreNetError();

    void showEmptyPage();

    void storeLoginSucces(Purchase clickPurchase, Store currentStore);

    void storeLoginFail(String msg);

    void showError(String desc);

    void dismissLoadingDialog();

    void showLoadingDialog(String msg);

    /**
     * The flag separates a load-more page from a first load or refresh.
     */
    void getPurchaseListData(PurchaseResponse purchaseResponse, boolean isLoadMore);

    void loadMoreComplete(boolean isHasMore);

    void loadMoreFail();

    void completeRefresh();

    void showNetErrorPage();

    void showNormalPage();
}
