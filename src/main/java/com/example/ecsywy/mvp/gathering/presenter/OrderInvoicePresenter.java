/*
 * Loads one order's invoice details for the invoice screen. It checks the network and shows the
 * loading page. It then asks the gathering business object for the invoice by order id and, on the
 * main thread, hands the result to the view before restoring the normal page. The business object
 * is fetched in the constructor from the view's context.
 */
package com.example.ecsywy.mvp.gathering.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.gathering.bean.OrderInvoice;
import com.example.ecsywy.mvp.gathering.biz.GatheringListBiz;
import com.example.ecsywy.mvp.gathering.view.IOrderInvoiceView;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * @packageName: com.example.ecsywy.mvp.gathering.presenter
 */
public class OrderInvoicePresenter implements BasePresenter {

    private IOrderInvoiceView mOrderInvoiceView;
    private GatheringListBiz mGatheringListBiz;

    public OrderInvoicePresenter(IOrderInvoiceView OrderInvoiceView) {

        this.mOrderInvoiceView = OrderInvoiceView;

        mGatheringListBiz = GatheringListBiz.getInstance(OrderInvoiceView.getOrderInvoiceContext());
    }


    /**
     * 请求订单发票的详情信息
     */
    public void requestOrderInvoiceData(int orderId) {

        // Offline, the loading page is never shown; only showNetError is called.
        if (MyApplication.getInstance().isNetWork()) {

            mOrderInvoiceView.showLoadingPage();

            mGatheringListBiz.requestInvoiceData(orderId, new MyResponseListener<OrderInvoice>() {
                @Override
                public void onResponse(final OrderInvoice data) {

                    // The invoice is handed to the view before showNormalPage, so the page content
                    // is set before the normal page is shown.
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {

                            mOrderInvoiceView.orderInvoiceSuccess(data);

                            mOrderInvoiceView.showNormalPage();
                        }
                    });
                }

                @Override
                public void onError(final String error) {

                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {

                            // After the message the view still gets orderInvoiceSuccess, here with
                            // null, so implementations must accept a null invoice; the screen then
                            // returns to the normal page, not the error page.
                            mOrderInvoiceView.showMessage(error);

                            mOrderInvoiceView.orderInvoiceSuccess(null);

                            mOrderInvoiceView.showNormalPage();
                        }
                    });
                }
            });
        } else {

            mOrderInvoiceView.showNetError();
        }
    }
}
