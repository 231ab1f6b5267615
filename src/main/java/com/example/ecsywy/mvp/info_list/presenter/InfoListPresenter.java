/*
 * Drives the message list screen. It checks the network first, sets loading states, calls
 * InfoListBiz, and posts each result to IInfoListView on the main thread. List requests take one
 * of three paths, first load, pull-to-refresh or load-more, chosen by isLoadMore and isPull; each
 * path stops its own indicator. Read-all and delete-all share a loading dialog, which is closed
 * both on success and in showError.
 */
package com.example.ecsywy.mvp.info_list.presenter;

import android.content.Context;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.info_list.bean.MessageInfo;
import com.example.ecsywy.mvp.info_list.biz.InfoListBiz;
import com.example.ecsywy.mvp.info_list.view.IInfoListView;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class InfoListPresenter implements BasePresenter {
    private IInfoListView mInfoListView;
    private InfoListBiz mInfoListBiz;

    public InfoListPresenter(Context context, IInfoListView infoListView) {
        mInfoListView = infoListView;
        mInfoListBiz = new InfoListBiz(context);
    }

    public void saveMessageCount(int count) {
        mInfoListBiz.saveMessageCount(count);
    }

    /**
     * 消息列表；首次加载显示加载页，下拉和加载更多不显示
     */
    public void requestInfoListData(int pageIndex, String keyword, final boolean isLoadMore, final boolean isPull) {
        // When offline, load-more shows its own error and keeps the list. Otherwise the refresh
        // spinner stops and the network error page replaces the list.
        if (!MyApplication.getInstance().isNetWork()) {
            if (isLoadMore) {
                mInfoListView.showLoadMoreNetError();
            } else {
                mInfoListView.completRefreshing();
                mInfoListView.showNetErrorPage();
            }
            return;
        }
        // Only the first load shows the loading page; pull and load-more keep the current content
        // visible.
        if (!isLoadMore && !isPull) {
            mInfoListView.showLoadingPage();
        }
        mInfoListBiz.requestInfoList(pageIndex, keyword, new MyResponseListener<List<MessageInfo>>() {
            @Override
            public void onResponse(final List<MessageInfo> list) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        // Called on every result, so a pull indicator never keeps spinning.
                        mInfoListView.completRefreshing();
                        mInfoListView.requestDataSuucess(list, isLoadMore);
                        // 不足一页即没有更多
                        if (list == null || list.size() < InfoListBiz.PAGE_SIZE) {
                            mInfoListView.loadMoreEnd();
                        } else {
                            mInfoListView.loadMoreComplete();
                        }
                    }
                });
            }

            @Override
            public void onError(final String message) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mInfoListView.completRefreshing();
                        mInfoListView.requestDataFailed(message, isLoadMore);
                        // The load-more footer shows a failure only on the load-more path.
                        if (isLoadMore) {
                            mInfoListView.loadMoreFailed();
                        }
                    }
                });
            }
        });
    }

    /**
     * 全部置为已读
     */
    public void rquestReadAllMessage() {
        if (!MyApplication.getInstance().isNetWork()) {
            mInfoListView.showNetError();
            return;
        }
        mInfoListView.showLoadingDialog();
        mInfoListBiz.requestReadAllMessage(new MyResponseListener<Integer>() {
            @Override
            public void onResponse(final Integer count) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mInfoListView.dismissLoadingDialog();
                        // A null count is reported as 0.
                        mInfoListView.rquestReadAllMessageSuucess(count != null ? count : 0);
                    }
                });
            }

            @Override
            public void onError(final String message) {
                showError(message);
            }
        });
    }

    /**
     * 全部删除
     */
    public void rquestDeleteAllMessage() {
        if (!MyApplication.getInstance().isNetWork()) {
            mInfoListView.showNetError();
            return;
        }
        mInfoListView.showLoadingDialog();
        mInfoListBiz.requestDeleteAllMessage(new MyResponseListener<Integer>() {
            @Override
            public void onResponse(final Integer count) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mInfoListView.dismissLoadingDialog();
                        mInfoListView.rquestDeleteAllMessageSuucess(count != null ? count : 0);
                    }
                });
            }

            @Override
            public void onError(final String message) {
                showError(message);
            }
        });
    }

    /**
     * Shared error path: closes the dialog and then shows the server message on the main thread.
     */
    private void showError(final String message) {
        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                mInfoListView.dismissLoadingDialog();
                mInfoListView.showMessage(message);
            }
        });
    }
}
