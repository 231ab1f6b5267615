/*
 * Callbacks for the paged store list screen: whole-page states, pull refresh and load-more
 * outcomes, store type and level lists for filtering, and the result of logging into a store as a
 * Store or an error text. A loading dialog with a message and error display are included, and
 * getStoreListContext supplies the context.
 */
package com.example.ecsywy.mvp.storelist.view;

import android.content.Context;

import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.storelist.bean.StoreLevel;
import com.example.ecsywy.mvp.storelist.bean.StoreListResponse;
import com.example.ecsywy.mvp.storelist.bean.StoreType;

import java.util.List;

public interface IStoreListView {

    void showLoadingPage();
    void showNormalPage();
    void showNetErrorPage();
    void showErrorPage();
    void showEmptyPage();
    void getStoreTypeSucces(List<StoreType> storeTypes);
    void getStoreLevelSucces(List<StoreLevel> storeLevels);
    /**
     * Receives a page of stores together with the isLoadMore flag of the request that produced it.
     */
    void getStoreData(StoreListResponse response,boolean isLoadMore);
    void completeRefresh();
    void loadMoreComplete(boolean enable);
    void showLoadMoreNetError();
    void loadMoreFail();
    void storeLoginSucces(Store store);
    void storeLoginFail(String error);
    void showLoadingDialog(String message);
    void dismissLoadingDialog();
    void showError(String error);
    void showNetError();
    Context getStoreListContext();
}
