/*
 * Declares the callbacks a screen implements to show a paged, refreshable product list. It covers
 * page states (loading, network error, error, empty, normal), a loading dialog, refresh and
 * load-more outcomes, cart totals, messages and per-item collection results. The caller gets its
 * context through getQuickContext and reports each request outcome through these methods. The
 * refreshing flag tells whether a failure or tag result belongs to a pull-to-refresh.
 */
package com.example.ecsywy.mvp.quick_order.view;

import android.content.Context;

import com.example.ecsywy.mvp.category.bean.GroupProduct;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.shopping.bean.Coupons;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.Promotion;

import java.util.List;

public interface ICollectionView {
    Context getQuickContext();

    void showLoadingPage();

    void showNetErrorPage();

    void showErrorPage();

    void showEmptyPage();

    void showNormalPage();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void requestDataFailed(String result, boolean refreshing);

    void requestDataSuucess(List<Product> data, boolean hasMore);

    void completRefreshing();

    void loadMoreComplete();

    void loadMoreEnd();

    void loadMoreFailed();

    void showNetErrorToast();

    void showLoadMoreNetError();

    void updateShoppingCart(int totalPrice, int num, int type, int promotionOrAuction);

    void showMessage(String message);

    void showCollectionResult(int position, String error);

    void requestProductTagsSuucess(boolean refreshing, int currentMarketId, int sellerId, List<Gift> giftList, List<GroupProduct> groupBuyingList,
                                   List<GroupProduct> reservationGiftList, List<PanicBuyProduct> skillCommodityList, List<Promotion> promotionList, List<Coupons> couponsList);
}
