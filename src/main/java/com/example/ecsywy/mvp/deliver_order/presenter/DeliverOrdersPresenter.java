/*
 * Loads pages of delivery orders for a list screen and formats order prices through
 * DeliverOrdersBiz. From its two flags, getGatheringOrders treats each call as a first load, a
 * pull refresh or a load-more, and that choice decides which loading, refresh and error states the
 * view gets. Results are posted to the Android main thread.
 */
package com.example.ecsywy.mvp.deliver_order.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.deliver_order.biz.DeliverOrdersBiz;
import com.example.ecsywy.mvp.deliver_order.view.IDeliverOrdersView;
import com.example.ecsywy.mvp.gathering.bean.GatheringOrdersResponse;
import com.example.ecsywy.mvp.quick_order.bean.Order;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Presenter 发货订单列表
 */
public class DeliverOrdersPresenter implements BasePresenter {

    private IDeliverOrdersView mDeliverOrdersView;

    private DeliverOrdersBiz mDeliverOrdersBiz;

    public DeliverOrdersPresenter(IDeliverOrdersView deliverOrdersView) {
        mDeliverOrdersView = deliverOrdersView;
        mDeliverOrdersBiz = DeliverOrdersBiz.getInstance(mDeliverOrdersView.getDeliverOrdersContext());
    }

    /**
     * pagerIndex and keyword go to the biz unchanged; a call with both flags false counts as a
     * first load.
     */
    public void getGatheringOrders(final boolean isLoadMore, final boolean isPull, int pagerIndex, String keyword) {
        if (MyApplication.getInstance().isNetWork()) {
            if (!isLoadMore && !isPull) {
                mDeliverOrdersView.showLoadingPage();
            }
            // The fixed "6" is passed through to the biz as its second argument.
            mDeliverOrdersBiz.requestDeliverOrders(keyword, "6", pagerIndex, new MyResponseListener<GatheringOrdersResponse>() {
                @Override
                public void onResponse(final GatheringOrdersResponse data) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (isPull) {
                                mDeliverOrdersView.completRefreshing();
                            }
                            // The items, the total count and isLoadMore are handed over together;
                            // a pull first ends its refresh indicator.
                            mDeliverOrdersView.getDeliverOrders(data.data, data.count, isLoadMore);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mDeliverOrdersView.showMessage(error);
                            // A failed load-more only reports the failure to the list and leaves
                            // loaded pages in place; a first load or a pull falls back to the
                            // error page.
                            if (isLoadMore) {
                                mDeliverOrdersView.loadMoreFail();
                            }else {
                                if (isPull) {
                                    mDeliverOrdersView.completRefreshing();
                                }
                                mDeliverOrdersView.showNetErrorPage();
                            }
                        }
                    });
                }
            });
        }else {
            // Offline follows the same split, and no request is sent.
            if (isLoadMore) {
                mDeliverOrdersView.showLoadMoreNetError();
            }else {
                if (isPull) {
                    mDeliverOrdersView.completRefreshing();
                }
                mDeliverOrdersView.showNetErrorPage();
            }
        }
    }

    /**
     * Uses the order's payable amount and point fields, passing true as the last argument just as
     * the product price rule does.
     */
    public String getOrderPrice(Order item) {
        return mDeliverOrdersBiz.getOrderPriceRules(item.Payables, item.PayableIntegral, item.DeductionIntegral, true);
    }
}
