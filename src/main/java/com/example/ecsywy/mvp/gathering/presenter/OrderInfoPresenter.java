/*
 * Backs the order info screen: it fetches the payment method list through the order business
 * object and hands the view either that list or an error text, and it works out two order amounts
 * through the gathering business object. Both business objects are fetched once in the constructor
 * from the view's context, so the view must already return a usable context when the presenter is
 * built. Request results reach the view only after being posted to the Android main thread.
 */
package com.example.ecsywy.mvp.gathering.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.gathering.bean.OrderInfo;
import com.example.ecsywy.mvp.gathering.biz.GatheringListBiz;
import com.example.ecsywy.mvp.gathering.view.IOrderInfoView;
import com.example.ecsywy.mvp.order.bean.PayType;
import com.example.ecsywy.mvp.order.biz.OrderBiz;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * @packageName: com.example.ecsywy.mvp.gathering.presenter
 */
public class OrderInfoPresenter implements BasePresenter {

    private IOrderInfoView mOrderInfoView;
    private GatheringListBiz mGatheringListBiz;
    private OrderBiz mOrderBiz;

    public OrderInfoPresenter(IOrderInfoView orderInfoView) {

        this.mOrderInfoView = orderInfoView;

        mGatheringListBiz = GatheringListBiz.getInstance(mOrderInfoView.getOrderInfoContext());

        mOrderBiz = OrderBiz.getInstance(orderInfoView.getOrderInfoContext());
    }

    /**
     * 获取支付的方式
     */
    public void getPayTypeList() {

        // With no network no request is sent and no loading dialog is shown, so the offline path
        // only calls showNetError and needs nothing dismissed.
        if (MyApplication.getInstance().isNetWork()) {

            mOrderInfoView.showLoadingDialog();

            mOrderBiz.getPayTypeList(new MyResponseListener<List<PayType>>() {
                @Override
                public void onResponse(final List<PayType> datas) {

                    // View calls are posted to the main thread scheduler because view methods must
                    // run there, whatever thread the listener is called on; the dialog is
                    // dismissed before the list is delivered.
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {

                            mOrderInfoView.dismissLoadingDialog();

                            mOrderInfoView.getPayTypeListData(datas);
                        }
                    });
                }

                @Override
                public void onError(final String error) {

                    // The error path also dismisses the dialog first, so the dialog closes on
                    // either outcome of the request.
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {

                            mOrderInfoView.dismissLoadingDialog();

                            mOrderInfoView.showMessage(error);
                        }
                    });
                }
            });
        } else {

            mOrderInfoView.showNetError();
        }
    }

    /**
     * 获取订单实付金额
     */
    public String getOrderProductAmount(OrderInfo orderInfo) {

        // Passes ProductAmount with PayableIntegral and DeductionIntegral and the flag true to the
        // shared price rule.
        return mGatheringListBiz.getOrderPriceRules(orderInfo.ProductAmount, orderInfo.PayableIntegral, orderInfo.DeductionIntegral, true);
    }

    /**
     * 获取订单应该金额
     */
    public String getOrderAmount(OrderInfo orderInfo) {

        // Same call as getOrderProductAmount, with Payables as the first argument instead of
        // ProductAmount.
        return mGatheringListBiz.getOrderPriceRules(orderInfo.Payables, orderInfo.PayableIntegral, orderInfo.DeductionIntegral, true);
    }
}
