/*
 * Contract the gathering list screen fulfils for its presenter. It supplies a Context and receives
 * store login results. It also receives gathering responses flagged as refresh or not. Further
 * calls switch between loading, normal, empty, error and network-error pages and end refresh or
 * load-more states.
 */
package com.example.ecsywy.mvp.gathering.view;

import android.content.Context;

import com.example.ecsywy.mvp.gathering.bean.GatheringResponse;
import com.example.ecsywy.mvp.login.bean.Store;

/** 
 * @packageName: com.example.ecsywy.mvp.gathering.view 
 */
public interface IGatheringListView {

    Context getGatheringContext();

    void storeLoginFail(String error);

    void storeLoginSucces(Store store);

    void getGatheringData(GatheringResponse response, boolean isRefresh);

    void showLoadingDialog(String msg);

    void dismissLoadingDialog();

    void showError(String error);

    void completeRefresh();

    void showNetError();

    void showNormalPage();

    void showLoadingPage();

    void showNetErrorPage();

    void showEmptyPage();

    void showErrorPage();

    void showLoadMoreNetError();

    void loadMoreFail();

    void loadMoreComplete(boolean isLoadMore);
}
