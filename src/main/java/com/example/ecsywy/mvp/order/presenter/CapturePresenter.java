/*
 * Looks up a product by barcode for a capture screen. It checks connectivity, shows a loading
 * dialog and asks the shared OrderBiz instance for the barcode data. The outcome, success or
 * error, is then forwarded to the view on the Android main thread.
 */
package com.example.ecsywy.mvp.order.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.order.bean.BarCodeResponse;
import com.example.ecsywy.mvp.order.biz.OrderBiz;
import com.example.ecsywy.mvp.order.view.ICaptureView;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 *    Desc:	 订单管理presenter层
 */
public class CapturePresenter implements BasePresenter {

    private ICaptureView mCaptureView;

    private OrderBiz mOrderBiz;

    public CapturePresenter(ICaptureView captureView) {
        this.mCaptureView = captureView;
        // OrderBiz is obtained through getInstance with the view's context, so the view must
        // already be able to supply a context when this presenter is built.
        mOrderBiz = OrderBiz.getInstance(mCaptureView.getContext());
    }

    /**
     *    @Desc : 根据条码ID获取商品
     */
    public void getProductByBarCode(String id) {
        // When offline, only a toast is shown: no dialog appears and no request is made.
        if (!MyApplication.getInstance().isNetWork()) {
            mCaptureView.showNetErrorToast();
        } else {
            mCaptureView.showLoadingDialog();
            mOrderBiz.requestBarCodeData(id, new MyResponseListener<BarCodeResponse>() {
                @Override
                public void onResponse(BarCodeResponse productResponse) {
                    // View updates are posted through an RxAndroid main-thread worker, so they run
                    // on the main thread whichever thread delivers the response.
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override public void run() {
                            mCaptureView.dismissLoadingDialog();
                            mCaptureView.requestBarCodeSuccess(productResponse);
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override public void run() {
                            mCaptureView.dismissLoadingDialog();
                            mCaptureView.showResponseError(error);
                            // After an error the view still gets requestBarCodeSuccess, with null,
                            // once the message has been shown, so that view method has to accept a
                            // null response.
                            mCaptureView.requestBarCodeSuccess(null);
                        }
                    });
                }
            });
        }
    }
}
