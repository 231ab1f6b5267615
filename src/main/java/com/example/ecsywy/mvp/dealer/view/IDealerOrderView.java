/*
 * Callbacks for the dealer order list. DealerOrderPresenter delivers the flattened order rows
 * through getDealerOrderList, and one order's products with its row position through
 * getDealerOrderProductList, plus the page and refresh states.
 */
package com.example.ecsywy.mvp.dealer.view;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.mvp.dealer.bean.DealerOrder;
import com.example.ecsywy.mvp.dealer.bean.DealerOrderProduct;

import java.util.List;

public interface IDealerOrderView {
    void completeRefreshing();

    void getDealerOrderList(List<MultiItemEntity> list);

    void getDealerOrderProductList(int i, DealerOrder dealerOrder, List<DealerOrderProduct> list);

    void showEmptyPage();

    void showError(String str);

    void showErrorPage();

    void showLoadingPage();

    void showNetErrorToast();

    void showNormalPage();
}
