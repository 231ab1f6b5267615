/*
 * Loads one page of flash-sale products through CategoryBiz and reports the outcome to
 * IPanicBuyListView. Each call first checks the network and shows the full loading page only for a
 * first load. The reply or error is then passed back on the Android main thread. isLoadMore and
 * isPull choose which of the view's load-more or pull-refresh indicators are ended.
 */
package com.example.ecsywy.mvp.panic_buy.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.biz.CategoryBiz;
import com.example.ecsywy.mvp.panic_buy.bean.ListDataResponse;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.panic_buy.view.IPanicBuyListView;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The flash-sale list; the view ends or continues load-more itself from the reply's count.
 */
public class PanicBuyListPresenter implements BasePresenter {
    private final IPanicBuyListView mView;
    private final CategoryBiz mCategoryBiz;

    public PanicBuyListPresenter(IPanicBuyListView view) {
        mView = view;
        mCategoryBiz = CategoryBiz.getInstance(view.getPanicBuyContext());
    }

    /**
     * @param dataType 1 抢购中, 2 抢购预告
     */
    public void requestPanicBuyListData(int dataType, int pageIndex, String sortKey, boolean isAsc,
                                        final boolean isLoadMore, final boolean isPull) {
        // Offline, nothing is requested: a load-more gets its own error, while a first load or a
        // pull ends any refresh and shows the network error page.
        if (!MyApplication.getInstance().isNetWork()) {
            if (isLoadMore) {
                mView.showLoadMoreNetError();
            } else {
                if (isPull) {
                    mView.completRefreshing();
                }
                mView.showNetErrorPage();
            }
            return;
        }
        if (!isLoadMore && !isPull) {
            // Pull-refresh and load-more have their own indicators, so only a plain first load
            // shows the loading page.
            mView.showLoadingPage();
        }
        mCategoryBiz.requestPanicBuyListData(dataType, pageIndex, sortKey, isAsc, new MyResponseListener<ListDataResponse<PanicBuyProduct>>() {
            @Override
            public void onResponse(final ListDataResponse<PanicBuyProduct> response) {
                // Scheduling on a main-thread worker keeps every view call on the UI thread,
                // whatever thread the reply arrives on.
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (isPull) {
                            mView.completRefreshing();
                        }
                        mView.requestDataSuucess(response, isLoadMore);
                    }
                });
            }

            @Override
            public void onError(final String message) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        // Only one indicator is ended: a failed load-more first, otherwise a pull
                        // refresh; requestDataFailed is called in every case.
                        if (isLoadMore) {
                            mView.loadMoreFailed();
                        } else if (isPull) {
                            mView.completRefreshing();
                        }
                        mView.requestDataFailed(message, isLoadMore);
                    }
                });
            }
        });
    }
}
