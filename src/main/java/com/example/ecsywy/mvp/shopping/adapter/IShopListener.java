/*
 * Supplies everything ShoppingAdapter cannot work out itself: the price, subtotal, gift and
 * promotion texts of a product row, a seller's coupons, and the actions a tap starts. The adapter
 * calls these while binding rows. calculateDiscount must return the label at index 0 and the tiers
 * at index 1, because the adapter reads both.
 */
package com.example.ecsywy.mvp.shopping.adapter;

import android.text.SpannableString;

import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.example.ecsywy.mvp.shopping.bean.Discount;
import com.example.ecsywy.mvp.shopping.bean.Seller;

import java.util.List;

/**
 * 购物车列表行的回调：价格与活动文字，以及勾选、改数量、删除、领券。
 */
public interface IShopListener {

    String getProductPrice(Product product);

    String getProductPriceRules(Product product);

    SpannableString getProductGiftStr(Product product);

    List<Coupon> getSellerCoupons(Seller seller);

    List<Discount> getProductDiscounts(Product product);

    List<String> calculateDiscount(Product product, Discount discount);

    void receiveCoupons(Seller seller);

    void changeProductNum(Product product, int productNum, int position);

    void showDeleteDialog(Product product, int position);

    void checkSelected(Product product, boolean isChecked);

    void checkAllSelected(boolean isChecked);

    void startDetailActivity(Product product);
}
