/*
 * Page-state and data callbacks for the dealer checkout list. DealerCheckoutPresenter calls
 * completeRefreshing, getDealerCheckOutData, showError, showLoadingPage and showNetErrorPage.
 */
package com.example.ecsywy.mvp.dealer.view;

import android.content.Context;

import com.example.ecsywy.mvp.dealer.bean.DealerCheckOutProduct;

import java.util.List;

public interface IDealerCheckView {
    void completeRefreshing();

    Context getDealerCheckContext();

    void getDealerCheckOutData(List<DealerCheckOutProduct> list);

    void showEmptyPage();

    void showError(String str);

    void showLoadingPage();

    void showNetErrorPage();

    void showNetErrorToast();
}
