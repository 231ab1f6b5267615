/*
 * Callbacks for a paged list of follow-up records: whole-page states, pull refresh and load-more
 * outcomes, a loading dialog and errors. getFollowRecordData receives each FollowRecordResponse
 * with the isLoadMore flag of its request, and getAllFollowContext supplies the context.
 */
package com.example.ecsywy.mvp.storelist.view;

import android.content.Context;

import com.example.ecsywy.mvp.storelist.bean.FollowRecordResponse;

public interface IAllFollowListView {
    void showLoadingPage();
    void showNormalPage();
    void showNetErrorPage();
    void showErrorPage();
    void showEmptyPage();
    void showLoadMoreNetError();
    void loadMoreComplete();
    void loadMoreEnd();
    void loadMoreFailed();
    void completeRefresh();
    void getFollowRecordData(FollowRecordResponse recordResponse, boolean isLoadMore);
    void showLoadingDialog(String message);
    void dismissLoadingDialog();
    void showError(String error);
    void showNetError();

    Context getAllFollowContext();
}
