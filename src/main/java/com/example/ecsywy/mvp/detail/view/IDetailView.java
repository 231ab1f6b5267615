package com.example.ecsywy.mvp.detail.view;

import android.content.Context;

import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.Promotion;

import java.util.ArrayList;
import java.util.List;

/**
 * The product detail screen as DetailPresenter fills it, one section per callback.
 */
public interface IDetailView {

    Context getDetailContext();

    void showNetError();

    void showServerError();

    void getProductData(Product product);

    void getBannerData(ArrayList<String> bannerList);

    /**
     * @param panicProduct the product's flash sale, or null
     */
    void getPanicBuyData(PanicBuyProduct panicProduct);

    void showLoadPage();

    void showNormalPage();

    void showErrorPage();

    void getGoodsData(List<Goods> goodsList, boolean isMultiSpec);

    void getPromotionData(List<Promotion> promotionList);

    void getGiftsData(List<Gift> giftList);

    void getCouponsData(List<Coupon> coupons);

    void getLikeData(List<Product> productList);

    /**
     * @param productNum the product's quantity in the cart now
     * @param offNum     the quantity just added
     */
    void updateShoppingCartNum(int productNum, int offNum);

    void showNetErrorToast();

    void showCommitDataLoad();

    void showLoadingDialog();

    void dismissDataLoad();

    void startOrderActivity(String json);

    void showResponseError(String error);

    /**
     * @param result the new favourite id (add) or a number &gt; 0 (remove) on success, "-11" when
     *               not logged in, another negative or 0 on failure
     */
    void showCollectionResult(String result, boolean isCollection);
}
