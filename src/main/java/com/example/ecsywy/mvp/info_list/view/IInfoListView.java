/*
 * Callbacks that InfoListPresenter makes on the list screen from the main thread. They cover page
 * states, refresh and load-more indicators, list results where isLoadMore tells which path
 * produced them, and the counts returned by read-all and delete-all.
 */
package com.example.ecsywy.mvp.info_list.view;

import android.content.Context;

import com.example.ecsywy.mvp.info_list.bean.MessageInfo;

import java.util.List;

public interface IInfoListView {
    Context getInfoListContext();

    void showNetError();

    void showNetErrorPage();

    void showLoadMoreNetError();

    void showEmptyPage();

    void showMessage(String message);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showErrorPage();

    void showLoadingPage();

    void showNormalPage();

    void completRefreshing();

    void loadMoreComplete();

    void loadMoreEnd();

    void loadMoreFailed();

    void requestDataSuucess(List<MessageInfo> list, boolean isLoadMore);

    void requestDataFailed(String failed, boolean isLoadMore);

    void rquestReadAllMessageSuucess(int result);

    void rquestDeleteAllMessageSuucess(int result);
}
