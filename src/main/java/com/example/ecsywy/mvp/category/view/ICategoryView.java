package com.example.ecsywy.mvp.category.view;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.mvp.category.bean.Attribute;
import com.example.ecsywy.mvp.category.bean.GroupProduct;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.shopping.bean.Coupons;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.Promotion;

import java.util.List;

/**
 * The catalogue screens as CategoryPresenter drives them: page states, load-more footer, the
 * category column, filter candidates, product pages and their tags, and cart changes.
 */
public interface ICategoryView {

    void showLoadMoreNetError();

    void showNetErrorPage();

    void showLoadCategoryNetError();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showEmptyPage();

    void showErrorPage();

    void showLoadingPage();

    void showNormalPage();

    void completRefreshing();

    void loadMoreComplete();

    void loadMoreEnd();

    void loadMoreFailed();

    void showMessage(String message);

    /**
     * @param productNum the product's new quantity in the cart
     * @param offNum     the change, added to the cart badge
     */
    void updateShoppingCart(int productId, int supplierId, int productNum, int offNum);

    void requestCategorySuccess(List<MultiItemEntity> data);

    void requestCategoryFailed(String msg);

    void requestScreentDate(List<Attribute> data);

    void requestDataSuucess(List<Product> data, boolean isLoadMore);

    void requestDataFailed(String msg, boolean isLoadMore);

    /**
     * @param pageIndex the page the tags belong to
     * @param itemCount the number of products of that page
     */
    void requestProductTagsSuucess(boolean isLoadMore, int pageIndex, int itemCount, List<Gift> giftList,
                                   List<GroupProduct> groupList, List<GroupProduct> preSaleList,
                                   List<PanicBuyProduct> panicBuyList, List<Promotion> promotionList,
                                   List<Coupons> couponsList);
}
