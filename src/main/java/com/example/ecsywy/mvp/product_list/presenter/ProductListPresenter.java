/*
 * Reuses CategoryPresenter's product-page loading for a plain product list. The constructor wraps
 * the IProductListView in an ICategoryView that passes page states, load-more states, messages,
 * cart updates, product pages and activity tags straight to it. requestProductListData is the
 * entry point; it fills the remaining filter arguments of requestProductPage with empty values.
 */
package com.example.ecsywy.mvp.product_list.presenter;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.mvp.category.bean.Attribute;
import com.example.ecsywy.mvp.category.bean.GroupProduct;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.category.presenter.CategoryPresenter;
import com.example.ecsywy.mvp.category.view.ICategoryView;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.product_list.view.IProductListView;
import com.example.ecsywy.mvp.shopping.bean.Coupons;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.Promotion;

import java.util.List;

/**
 * The catalogue presenter for one supplier's, category's or price rule's product list: pages, tags
 * and cart changes reach the IProductListView with the meaning its implementer gives them.
 */
public class ProductListPresenter extends CategoryPresenter {

    public ProductListPresenter(Context context, final IProductListView view) {
        // The list view only sees what this wrapper forwards; a callback added to ICategoryView
        // needs a forwarding method here to reach it.
        super(context, new ICategoryView() {
            @Override
            public void showLoadMoreNetError() {
                view.showLoadMoreNetError();
            }

            @Override
            public void showNetErrorPage() {
                view.showNetErrorPage();
            }

            @Override
            public void showLoadCategoryNetError() {
                // A category load's network error is shown on the same network error page as a
                // product load's.
                view.showNetErrorPage();
            }

            @Override
            public void showLoadingDialog() {
                view.showLoadingDialog();
            }

            @Override
            public void dismissLoadingDialog() {
                view.dismissLoadingDialog();
            }

            @Override
            public void showEmptyPage() {
                view.showEmptyPage();
            }

            @Override
            public void showErrorPage() {
                view.showErrorPage();
            }

            @Override
            public void showLoadingPage() {
                view.showLoadingPage();
            }

            @Override
            public void showNormalPage() {
                view.showNormalPage();
            }

            @Override
            public void completRefreshing() {
                view.completRefreshing();
            }

            @Override
            public void loadMoreComplete() {
                view.loadMoreComplete();
            }

            @Override
            public void loadMoreEnd() {
                view.loadMoreEnd();
            }

            @Override
            public void loadMoreFailed() {
                view.loadMoreFailed();
            }

            @Override
            public void showMessage(String message) {
                view.showMessage(message);
            }

            @Override
            public void updateShoppingCart(int productId, int supplierId, int productNum, int offNum) {
                view.updateShoppingCart(productId, supplierId, productNum, offNum);
            }

            // The category tree, a category failure and the filter attributes end here; the list
            // view is not told of them.
            @Override
            public void requestCategorySuccess(List<MultiItemEntity> data) {
            }

            @Override
            public void requestCategoryFailed(String msg) {
            }

            @Override
            public void requestScreentDate(List<Attribute> data) {
            }

            // Product pages go to the view with the same isLoadMore flag, so the view can tell a
            // first page from an appended one.
            @Override
            public void requestDataSuucess(List<Product> data, boolean isLoadMore) {
                view.requestDataSuucess(data, isLoadMore);
            }

            @Override
            public void requestDataFailed(String msg, boolean isLoadMore) {
                view.requestDataFailed(msg, isLoadMore);
            }

            @Override
            public void requestProductTagsSuucess(boolean isLoadMore, int pageIndex, int itemCount, List<Gift> giftList,
                                                  List<GroupProduct> groupList, List<GroupProduct> preSaleList,
                                                  List<PanicBuyProduct> panicBuyList, List<Promotion> promotionList,
                                                  List<Coupons> couponsList) {
                // All nine tag arguments pass through unchanged, including pageIndex and
                // itemCount.
                view.requestProductTagsSuucess(isLoadMore, pageIndex, itemCount, giftList, groupList, preSaleList,
                        panicBuyList, promotionList, couponsList);
            }
        });
    }

    /**
     * @param sid    supplier (0 = any)
     * @param ruleId price rule (0 = any)
     */
    public void requestProductListData(int sid, int cid, int ruleId, int pageIndex, boolean isLoadMore, String key,
                                       boolean isPull, String sortKey, boolean isAsc) {
        // Supplier and category swap places here because requestProductPage takes cid before sid.
        // The remaining filter arguments are filled with "", "", 0 and null, and the keyword, sort
        // key and direction are passed on as given.
        requestProductPage(cid, sid, ruleId, pageIndex, isLoadMore, key, isPull, "", "", 0, null, sortKey, isAsc);
    }
}
