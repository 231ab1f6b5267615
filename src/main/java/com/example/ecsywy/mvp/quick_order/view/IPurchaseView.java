/*
 * Declares the callbacks a purchase list screen implements: page states, a loading dialog, paged
 * results of mixed item types, refresh and load-more outcomes, and updates to the cart count, to
 * one item's quantity by position and id, and to success or error messages.
 */
package com.example.ecsywy.mvp.quick_order.view;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public interface IPurchaseView {
    Context getPurchaseContext();

    void showLoadingPage();

    void showNetErrorPage();

    void showErrorPage();

    void showNormalPage();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void requestDataFailed(String result, boolean refreshing);

    void requestDataSuucess(List<MultiItemEntity> data, int pager, boolean hasMore);

    void completLoadMore(int pager);

    void completRefreshing();

    void showEmptyPage();

    void loadMoreComplete();

    void loadMoreEnd();

    void loadMoreFailed();

    void showNetErrorToast();

    void showLoadMoreNetError();

    void updateShoppingCartNum(int num);

    void updateProductNum(int position, int id, int num);

    void showError(String result);

    void showSuccessMessage(String result);

    void showErrorMessage(String result);
}
