/*
 * Drives the order list screen through GatheringListBiz, and computes both the signature string
 * for a merged one-tap order and the price text for each order. getGatheringOrders uses the same
 * first-load, pull and load-more flags as the list presenter. It always requests status "1" and
 * switches to the main thread before it hands the page, the total count and the load-more flag to
 * IGatheringOrdersView. getMergeOrderSignStr and getOrderPrice are pure computations over Order
 * beans.
 */
package com.example.ecsywy.mvp.gathering.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.gathering.bean.GatheringOrdersResponse;
import com.example.ecsywy.mvp.gathering.biz.GatheringListBiz;
import com.example.ecsywy.mvp.gathering.view.IGatheringOrdersView;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.quick_order.bean.Order;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.util.List;

public class GatheringOrdersPresenter implements BasePresenter {
    private IGatheringOrdersView mGatheringView;
    private GatheringListBiz mGatheringBiz;
    private UserBiz mUserBiz;

    public GatheringOrdersPresenter(IGatheringOrdersView gatheringView){
        mGatheringView = gatheringView;
        mGatheringBiz = GatheringListBiz.getInstance(mGatheringView.getGatheringContext());
        mUserBiz = UserBiz.getInstance(mGatheringView.getGatheringContext());
    }

    public boolean isLogin(){
        return mGatheringBiz.isLogin();
    }

    public String getClerkToken(){
        return mGatheringBiz.getClerkToken();
    }

    public String getStoreToken(){
        return mGatheringBiz.getStoreToken();
    }

    public void saveStoreId(int storeId){
        mGatheringBiz.saveStoreId(storeId);
    }

    public Store getStoreById(int storeId){
        return mUserBiz.findByStoreId(storeId);
    }
    /**
     * 加载代收单数据
     * @param isLoadMore 加载方式
     */
    public void getGatheringOrders(final boolean isLoadMore, final boolean isPull, final int pageIndex, String keyword){
        if(MyApplication.getInstance().isNetWork()){
            if (!isLoadMore && !isPull){
                mGatheringView.showLoadingPage();
            }
            // Status is fixed to "1"; only the keyword and pageIndex come from the caller.
            mGatheringBiz.requestGatheringOrders(keyword, "1", pageIndex, new MyResponseListener<GatheringOrdersResponse>() {
                @Override
                public void onResponse(final GatheringOrdersResponse data) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (isPull){
                                mGatheringView.completRefreshing();
                            }
                            // The page of orders and the server's total count are passed together
                            // with the load-more flag.
                            mGatheringView.getGatheringOrders(data.data, data.count, isLoadMore);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (isPull){
                                mGatheringView.completRefreshing();
                            }
                            // Unlike the list presenter, the choice of error display is left to
                            // the view, which gets the message and the load-more flag after the
                            // refresh has stopped.
                            mGatheringView.requestDataFailed(error, isLoadMore);
                        }
                    });
                }
            });
        }else {
            if (isLoadMore){
                mGatheringView.showLoadMoreNetError();
            }else {
                if (isPull){
                    mGatheringView.completRefreshing();
                }
                mGatheringView.showNetErrorPage();
            }
        }
    }

    /**
     * 合并一键下单签名字符串：<br>
     * 首个订单的PayTypeId|0|1|门店ID|首个订单的FKFlag|首个订单的FKId|10<br>
     * |订单ID，多个用逗号“,”分开|订单编号，多个用逗号“,”分开|金额汇总|0|1
     * @param orders 订单数组
     */
    public String getMergeOrderSignStr(int storeId, List<Order> orders){
        // Ids and odd numbers are joined in list order, and payables are summed, to fill the
        // pipe-separated layout described above.
        StringBuffer oIdBuffer = new StringBuffer();
        StringBuffer oNoBuffer = new StringBuffer();
        Order firstOrder = null;
        double totalPrice = 0.00;
        if (orders != null && !orders.isEmpty()){
            for (int i = 0; i < orders.size(); i++){
                Order order = orders.get(i);
                // Summing through BigDecimal.valueOf avoids binary rounding drift: 0.1 plus 0.2
                // gives 0.3 here instead of 0.30000000000000004.
                totalPrice = BigDecimal.valueOf(totalPrice).add(BigDecimal.valueOf(order.Payables)).doubleValue();
                oIdBuffer.append(order.Id);
                oNoBuffer.append(order.OddNumber);
                // A comma goes only between elements, so ids 1, 2 and 3 give "1,2,3" with no
                // trailing comma.
                if (i < orders.size() - 1){
                    oIdBuffer.append(",");
                    oNoBuffer.append(",");
                }
                // PayTypeId, FKFlag and FKId in the header come only from the first order.
                if (i == 0){
                    firstOrder = order;
                }
            }
        }
        // Example: storeId 9 and two orders, Id 5 and 6, with odd numbers A and B and payables
        // 10.0 and 2.5, where the first has PayTypeId 3, FKFlag 1 and FKId 4, give
        // "3|0|1|9|1|4|10|5,6|A,B|12.5|0|1". The extra plus before storeId is a unary plus.
        return firstOrder.PayTypeId + "|0|1|" +
                 + storeId + "|" + firstOrder.FKFlag +  "|" +
                firstOrder.FKId + "|10|" + oIdBuffer.toString() + "|" +
                oNoBuffer.toString() + "|" + totalPrice + "|0|1";
    };

    /**
     * 根据积分规则显示价格文本描述
     * @param item  订单实体
     */
    public String getOrderPrice(Order item){
        // Always passes isDeduction true, so deduction points appear as a separate 抵扣 suffix and
        // are not added to the points owed.
        return mGatheringBiz.getOrderPriceRules(item.Payables, item.PayableIntegral, item.DeductionIntegral, true);
    }
}
