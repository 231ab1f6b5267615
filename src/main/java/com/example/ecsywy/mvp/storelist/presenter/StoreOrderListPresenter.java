/*
 * Drives the store order list screen. It fetches orders and per-status counts through
 * StoreListBiz, posts each result onto the Android main thread and tells the IStoreOrderListView
 * which page state, refresh or load-more outcome to show. requestOrderList checks connectivity
 * before any request and picks its view calls from two flags, isLoadMore and isPull.
 * initOrderStatus turns an OrderCount into status entries with one marked selected, and
 * getOrderPrice hands an order's amounts to StoreListBiz for its price text. The view passed to
 * the constructor is kept for the presenter's lifetime and supplies the context both business
 * singletons are fetched with.
 */
package com.example.ecsywy.mvp.storelist.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.gathering.bean.GatheringOrdersResponse;
import com.example.ecsywy.mvp.login.bean.CoreConfig;
import com.example.ecsywy.mvp.merchant.bean.OrderCount;
import com.example.ecsywy.mvp.quick_order.bean.Order;
import com.example.ecsywy.mvp.quick_order.biz.CollectionBiz;
import com.example.ecsywy.mvp.storelist.bean.OrderStatus;
import com.example.ecsywy.mvp.storelist.biz.StoreListBiz;
import com.example.ecsywy.mvp.storelist.view.IStoreOrderListView;
import com.example.ecsywy.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class StoreOrderListPresenter implements BasePresenter {
    private IStoreOrderListView mOrderListView;
    private StoreListBiz mStoreListBiz;
    private CollectionBiz mCollectionBiz;
    /**
     * Both business objects come from getInstance with the view's context, so the view must
     * already be able to return getOrderListContext when the presenter is built.
     */
    public StoreOrderListPresenter(IStoreOrderListView OrderListView) {
        this.mOrderListView = OrderListView;
        this.mStoreListBiz = StoreListBiz.getInstance(mOrderListView.getOrderListContext());
        mCollectionBiz = CollectionBiz.getInstance(mOrderListView.getOrderListContext());
    }

    /**
     * The flags give three modes: a first load (both false), a pull refresh (isPull) and a next
     * page (isLoadMore). The filters and pageIndex go to StoreListBiz unchanged. For example, a
     * pull refresh with no network calls completRefreshing and then showNetErrorPage, while a next
     * page with no network only calls showLoadMoreNetError.
     */
    public void requestOrderList(String keyword, String orderStatus, String startTime, String endTime, int pageIndex, boolean isLoadMore, final boolean isPull) {
        if (MyApplication.getInstance().isNetWork()) {
            // Only a first load swaps in the full loading page. A pull refresh has its own
            // indicator, and a next page keeps the loaded rows on screen.
            if (!isLoadMore && !isPull) {
                mOrderListView.showLoadingPage();
            }
            /*******************页面显示订单数量信息请求*********************/
            if (!isLoadMore) {
                // Counts are requested only when the list starts over and use just the date range,
                // so paging does not refetch them. A failed count request leads to no view call.
                mStoreListBiz.requestOrderCount(startTime, endTime, new MyResponseListener<OrderCount>() {
                    @Override
                    public void onResponse(final OrderCount orderCount) {
                        // The listener may be called off the main thread, so each view update is
                        // scheduled on a main-thread worker.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                mOrderListView.requestOrderCountSuucess(orderCount);
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
            }
            /*******************订单列表数据请求*********************/
            mStoreListBiz.requestOrderData(keyword,orderStatus, startTime, endTime, pageIndex, new MyResponseListener<GatheringOrdersResponse>() {
                @Override
                public void onResponse(final GatheringOrdersResponse orderData) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // The refresh indicator is stopped before the data is delivered.
                            // requestDataSuucess receives the same isLoadMore flag the request was
                            // made with.
                            if (isPull) {
                                mOrderListView.completRefreshing();
                            }
                            mOrderListView.requestDataSuucess(orderData, isLoadMore);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // A failed next page reports through loadMoreFail and leaves the
                            // current rows in place. Any other failure stops a pull indicator and
                            // shows the error page. In every case requestDataFailed then receives
                            // the error text.
                            if (isLoadMore) {
                                mOrderListView.loadMoreFail();
                            } else {
                                if (isPull) {
                                    mOrderListView.completRefreshing();
                                }
                                mOrderListView.showNetErrorPage();
                            }
                            mOrderListView.requestDataFailed(error);
                        }
                    });
                }
            });
        } else {
            // When offline, load-more gets an inline error and any other load shows the error
            // page. A pull refresh indicator is stopped first.
            if (isLoadMore) {
                mOrderListView.showLoadMoreNetError();
            } else {
                if (isPull) {
                    mOrderListView.completRefreshing();
                }
                mOrderListView.showNetErrorPage();
            }
        }
    }

    /**
     * 生成订单状态列表
     * @param orderCount 订单数量信息
     * @param statusCode 订单状态编码
     */
    public List<OrderStatus> initOrderStatus(OrderCount orderCount,String statusCode){
        // Builds the status entries in fixed order: all orders (-1), the optional -5 entry, then
        // 1, 5, 6, 7 and 8. Each entry takes its count from orderCount, or 0 when orderCount is
        // null. An entry is selected when its code equals statusCode, so statusCode 5 selects only
        // the 待发货 entry and an unknown code such as 9 selects none.
        List<OrderStatus> mStatus = new ArrayList<>();
        OrderStatus status = new OrderStatus();
        status.code = "-1";
        status.name = "全部订单";
        status.count = orderCount!=null?orderCount.AllOrderCount:0;
        // The all-orders entry is also selected when StringUtils.isEmpty reports statusCode empty,
        // so an empty filter highlights it.
        status.select = StringUtils.isEmpty(statusCode)||status.code.equals(statusCode);
        mStatus.add(status);
        CoreConfig coreConfig = MyApplication.getInstance().getCoreConfig();
        // The -5 entry exists only when the core config is loaded and IsStoreAffirmOrder is true.
        // The list therefore has six or seven entries, and every position after the first shifts
        // by one between the two cases.
        if (coreConfig!=null && coreConfig.IsStoreAffirmOrder) {
            status = new OrderStatus();
            status.code = "-5";
            status.name = "待提交";
            status.count = orderCount!=null?orderCount.SubmitCount:0;
            status.select = statusCode!=null && status.code.equals(statusCode);
            mStatus.add(status);
        }
        status = new OrderStatus();
        status.code = "1";
        status.name = "待付款";
        status.count = orderCount!=null?orderCount.NotPayCount1:0;
        status.select = statusCode!=null && status.code.equals(statusCode);
        mStatus.add(status);
        status = new OrderStatus();
        status.code = "5";
        status.name = "待发货";
        status.count = orderCount!=null?orderCount.SendCount:0;
        status.select = statusCode!=null && status.code.equals(statusCode);
        mStatus.add(status);
        status = new OrderStatus();
        status.code = "6";
        status.name = "待收货";
        status.count = orderCount!=null?orderCount.ReceiptCount:0;
        status.select = statusCode!=null && status.code.equals(statusCode);
        mStatus.add(status);
        status = new OrderStatus();
        status.code = "7";
        status.name = "已完成";
        status.count = orderCount!=null?orderCount.EndCount:0;
        status.select = statusCode!=null && status.code.equals(statusCode);
        mStatus.add(status);
        status = new OrderStatus();
        status.code = "8";
        status.name = "已作废";
        status.count = orderCount!=null?orderCount.CancelCount:0;
        status.select = statusCode!=null && status.code.equals(statusCode);
        mStatus.add(status);
        return mStatus;
    }

    /**
     * Passes the order's Payables, PayableIntegral and DeductionIntegral with true to
     * StoreListBiz, which builds the price text. item must not be null.
     */
    public String getOrderPrice(Order item){
        return mStoreListBiz.getOrderPriceRules(item.Payables,item.PayableIntegral,item.DeductionIntegral,true);
    }

}
