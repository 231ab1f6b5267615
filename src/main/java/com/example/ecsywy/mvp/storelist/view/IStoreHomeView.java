/*
 * Callbacks for the store back-office home screen. Besides page states, a loading dialog and
 * messages, it takes paged follow-up records with their isLoadMore flag, with pull refresh and
 * load-more outcomes. It also takes the store's Store data and a cart count as an Integer, and
 * getStoreHomeContext supplies the context.
 */
package com.example.ecsywy.mvp.storelist.view;

import android.content.Context;

import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.storelist.bean.FollowRecordResponse;

/**
 * des:门店后台首页接口
 */
public interface IStoreHomeView {
    void showLoadingPage();
    void showNormalPage();
    void showNetErrorPage();
    void showErrorPage();
    void showEmptyPage();
    void showLoadingDialog();
    void dismissLoadingDialog();
    void showLoadMoreNetError();
    void completeRefresh();
    void loadMoreComplete();
    void loadMoreEnd();
    void loadMoreFailed();
    void showNetError();
    void showMessage(String message);
    void getFollowRecordData(FollowRecordResponse data,boolean isLoadMore);
    void getStoreInfoData(Store storeData);
    void getStoreCartCount(Integer cartCount);
    Context getStoreHomeContext();
}
