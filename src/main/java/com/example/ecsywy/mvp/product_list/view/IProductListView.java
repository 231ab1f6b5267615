/*
 * Declares the calls a product-list screen must answer: switching between error, network-error,
 * empty, loading and normal pages, reporting load-more outcomes, showing or hiding a loading
 * dialog, showing messages and updating cart counts. It also receives one page of products or the
 * tag data for products, and it supplies its own Context.
 */
package com.example.ecsywy.mvp.product_list.view;

import android.content.Context;

import com.example.ecsywy.mvp.category.bean.GroupProduct;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.shopping.bean.Coupons;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.Promotion;

import java.util.List;

public interface IProductListView {

    void showErrorPage();

    void showNetErrorPage();

    void showEmptyPage();

    void showLoadingPage();

    void showNormalPage();

    void showLoadMoreNetError();

    void loadMoreComplete();

    void loadMoreEnd();

    void loadMoreFailed();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showMessage(String msg);

    /**
     * Both the new and the previous value of two separate cart counts are passed, so the
     * implementer can compare them.
     */
    void updateShoppingCart(int newCount, int oldCount, int newHongCount, int oldHongCount);

    void completRefreshing();

    /**
     * The isRefresh flag is given on both success and failure, so each result can be handled
     * according to the kind of request.
     */
    void requestDataSuucess(List<Product> products, boolean isRefresh);

    void requestProductTagsSuucess(boolean isBuyGift, int distributor_dis, int person_buy, List<Gift> mGiftList,
                                   List<GroupProduct> mGroupProductList, List<GroupProduct> mHongGroupProductList,
                                   List<PanicBuyProduct> mPanicBuyProductList, List<Promotion> mPromotionList,
                                   List<Coupons> mCouponsList);

    void requestDataFailed(String errorMsg, boolean isRefresh);

    Context getProductListContext();
}
