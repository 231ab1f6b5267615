/*
 * Loads pages of follow-up records into a list view and reports each outcome in a form suited to
 * how the load was started. The caller picks the mode with two flags: a plain first load, a
 * pull-to-refresh, or a load-more that appends a page. A first load shows a full loading page. A
 * pull stops its refresh indicator on success or failure. A failed load-more marks only the footer
 * as failed, and any other failure falls back to the network-error page. Replies are posted to the
 * Android main thread. Flattening records into multi-layout adapter items is delegated to
 * StoreListBiz.
 */
package com.example.ecsywy.mvp.storelist.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.storelist.bean.FollowRecord;
import com.example.ecsywy.mvp.storelist.bean.FollowRecordResponse;
import com.example.ecsywy.mvp.storelist.biz.StoreListBiz;
import com.example.ecsywy.mvp.storelist.view.IAllFollowListView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class AllFollowPresenter implements BasePresenter {

    /**
     * Target of every UI call; also supplies the context used to fetch the StoreListBiz singleton.
     */
    private IAllFollowListView mAllFollowListView;
    private StoreListBiz mStoreListBiz;

    public AllFollowPresenter(IAllFollowListView allFollowListView) {
        this.mAllFollowListView = allFollowListView;
        this.mStoreListBiz = StoreListBiz.getInstance(mAllFollowListView.getAllFollowContext());
    }

    /**
     * 当前是否登录
     *
     * @return
     */
    public boolean isLogin() {
        return mStoreListBiz.isLogin();
    }

    /**
     * 获取店员登录token
     *
     * @return
     */
    public String getClerkToken() {
        return mStoreListBiz.getClerkToken();
    }

    /**
     * 获取客户登录token
     *
     * @return
     */
    public String getStoreToken() {
        return mStoreListBiz.getStoreToken();
    }

    /**
     * 获取跟进记录数据
     *
     * @param pageIndex
     * @param isLoadMore
     * @param isPull
     */
    public void requestFollowRecordListData(final int pageIndex, final boolean isLoadMore, final boolean isPull) {
        // pageIndex is passed through unchanged; the presenter keeps no paging state, so the view
        // must track which page comes next.
        if (MyApplication.getInstance().isNetWork()) {
            // Only a first load, with both flags false, shows the full loading page. Pulls and
            // load-mores keep the list on screen.
            if (!isLoadMore && !isPull) {
                mAllFollowListView.showLoadingPage();
            }

            mStoreListBiz.requestFollowRecordData(pageIndex, new MyResponseListener<FollowRecordResponse>() {
                @Override
                public void onResponse(final FollowRecordResponse response) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // The refresh indicator is stopped only when this request came from a
                            // pull.
                            if (isPull) {
                                mAllFollowListView.completeRefresh();
                            }

                            // isLoadMore is passed back so the view can decide whether to append
                            // the page or replace the list.
                            mAllFollowListView.getFollowRecordData(response, isLoadMore);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // The error text is shown in every mode before the mode-specific
                            // handling below.
                            mAllFollowListView.showError(error);

                            // Example: a failed load-more with isLoadMore true marks the footer as
                            // failed and keeps the list. A failed pull with isPull true stops the
                            // indicator and then shows the error page.
                            if (isLoadMore) {
                                mAllFollowListView.loadMoreFailed();
                            } else {
                                if (isPull) {
                                    mAllFollowListView.completeRefresh();
                                }

                                mAllFollowListView.showNetErrorPage();
                            }
                        }
                    });
                }
            });
        } else {
            // Offline handling follows the same mode split as a failed request, but without an
            // error message.
            if (isLoadMore) {
                mAllFollowListView.showLoadMoreNetError();
            } else {
                if (isPull) {
                    mAllFollowListView.completeRefresh();
                }

                mAllFollowListView.showNetErrorPage();
            }
        }
    }

    /**
     * 处理多布局问题
     * @param list
     * @return
     */
    public List<MultiItemEntity> handlerMultiItemEntityData(List<FollowRecord> list, boolean isStoreLoggin) {
        // isStoreLoggin is handed to the biz layer together with the records, which builds the
        // adapter items.
        return mStoreListBiz.handlerMultiItemEntityData(list, isStoreLoggin);
    }

}
