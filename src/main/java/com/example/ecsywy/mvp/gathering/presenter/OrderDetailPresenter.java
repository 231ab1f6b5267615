/*
 * Loads one order's detail by its order number through GatheringListBiz and shows it on
 * IOrderDetailView, switching to the main thread before it touches the view. With no network only
 * showNetError is called. Otherwise a loading page is shown and replaced by the normal page after
 * a reply or an error, and the error text is shown as a message. getOrderItemPrice formats an
 * item's price with points through the shared price rules.
 */
package com.example.ecsywy.mvp.gathering.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.gathering.bean.OrderDetail;
import com.example.ecsywy.mvp.gathering.biz.GatheringListBiz;
import com.example.ecsywy.mvp.gathering.view.IOrderDetailView;
import com.example.ecsywy.mvp.quick_order.bean.OrderItem;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class OrderDetailPresenter implements BasePresenter {
    private IOrderDetailView mOrderDetailView;
    private GatheringListBiz mGatheringListBiz;

    public OrderDetailPresenter(IOrderDetailView orderDetailView){
        this.mOrderDetailView = orderDetailView;
        this.mGatheringListBiz = GatheringListBiz.getInstance(orderDetailView.getOrderDetailContext());
    }

    /**
     * 加载代收单详情数据
     */
    public void requestOrderDetailData(String orderNum){
        if(MyApplication.getInstance().isNetWork()){
            mOrderDetailView.showLoadingPage();
            mGatheringListBiz.requestDetailData(orderNum, new MyResponseListener<OrderDetail>() {
                @Override
                public void onResponse(final OrderDetail data) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // data may be null, because requestDetailData reports an empty array
                            // as onResponse(null).
                            mOrderDetailView.orderDetailSuccess(data);
                            mOrderDetailView.showNormalPage();
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // On error orderDetailSuccess is not called; only the message is shown
                            // before the normal page.
                            mOrderDetailView.showMessage(error);
                            mOrderDetailView.showNormalPage();
                        }
                    });
                }
            });
        }else {
            mOrderDetailView.showNetError();
        }
    }

    /**
     * 根据商品信息显示价格文本描述
     */
    public String getOrderItemPrice(OrderItem item){
        // isDeduction true keeps deduction points as a trailing 抵扣 note. Example: Price 0,
        // SalesIntegral 0 and DeductionIntegral 0 give "¥0.00".
        return mGatheringListBiz.getOrderPriceRules(item.Price, item.SalesIntegral, item.DeductionIntegral, true);
    }
}
