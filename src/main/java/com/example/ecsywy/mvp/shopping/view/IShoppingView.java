/*
 * Declares the callbacks that a shopping-cart screen provides: switching between loading, normal,
 * error and empty pages, toasts and loading dialogs, delivering cart data grouped by Seller, and
 * reporting quantity changes, deletions, selection and the move to ordering.
 */
package com.example.ecsywy.mvp.shopping.view;

import android.content.Context;

import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.shopping.bean.Seller;

import java.util.List;

/**
 * 购物车界面：页面状态、购物车数据、数量修改与删除结果、结算跳转。
 */
public interface IShoppingView {

    Context getShoppingContext();

    void showLoadingPage();

    void showNormalPage();

    void showErrorPage();

    void showEmptyPage();

    void showErrorMessage(String error);

    void showNetErrorToast();

    void showErrorToast(String error);

    void showLoadingDialog();

    void showLoadingDialog(String message);

    void dismissLoadingDialog();

    void completeRefresh();

    /**
     * Receives the whole cart at once, one Seller entry per group of products.
     */
    void getShoppingData(List<Seller> lists);

    void getGiftAndDiscountSuccess();

    void startOrderActivity(String json);

    void deleteProdudtResult(Product product, int position);

    void notifyAdapterChanged(Product product, int position, int productNum, int offNum);

    void updateSettlementNum();

    void addOrSubShoppingCart(int productId, int supplierId, int productNum, int offNum);

    void updateAllSelected(boolean isChecked);
}
