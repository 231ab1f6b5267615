/*
 * Fetches the dealer's orders and, on demand, the products of one order, for an expandable order
 * list. getDealerOrders turns the order response into multi-item entries through
 * DealerBiz.getOrderMultiItems before handing them to the view. getDealerOrderProducts fetches one
 * order's products by its Id and returns them with the row position, so the view can expand that
 * row. Every view call is posted to the main thread, and the login and token getters forward to
 * DealerBiz.
 */
package com.example.ecsywy.mvp.dealer.presenter;

import android.content.Context;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.dealer.bean.DealerOrder;
import com.example.ecsywy.mvp.dealer.bean.DealerOrderProduct;
import com.example.ecsywy.mvp.dealer.bean.DealerOrderResponse;
import com.example.ecsywy.mvp.dealer.biz.DealerBiz;
import com.example.ecsywy.mvp.dealer.view.IDealerOrderView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class DealerOrderPresenter implements BasePresenter {
    private IDealerOrderView mIDealerView;
    private DealerBiz mDealerBiz;

    public DealerOrderPresenter(Context context, IDealerOrderView iDealerView) {
        this.mIDealerView = iDealerView;
        this.mDealerBiz = DealerBiz.getInstance(context);
    }

    public boolean isLogin() {
        return this.mDealerBiz.isLogin();
    }

    public String getClerkToken() {
        return this.mDealerBiz.getClerkToken();
    }

    public String getStoreToken() {
        return this.mDealerBiz.getStoreToken();
    }

    /**
     * isPull true means a pull refresh: the loading page is skipped, and the refresh spinner is
     * stopped when the request ends, whether it succeeds or fails.
     */
    public void getDealerOrders(final boolean isPull) {
        if (!isPull) {
            this.mIDealerView.showLoadingPage();
        }
        this.mDealerBiz.getDealerOrders(new MyResponseListener<DealerOrderResponse>() {
            public void onResponse(final DealerOrderResponse datas) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    public void run() {
                        if (isPull) {
                            mIDealerView.completeRefreshing();
                        }
                        // DealerBiz flattens the raw data list into MultiItemEntity rows before
                        // the view sees it, so the view only has to render them.
                        mIDealerView.getDealerOrderList(mDealerBiz.getOrderMultiItems(datas.data));
                    }
                });
            }

            public void onError(final String msg) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    public void run() {
                        mIDealerView.showError(msg);
                        if (isPull) {
                            mIDealerView.completeRefreshing();
                        }
                        // A failed order load replaces the list with the error page. A failed
                        // product load below only shows the message.
                        mIDealerView.showErrorPage();
                    }
                });
            }
        });
    }

    /**
     * position and dealerOrder are captured and handed back unchanged to
     * getDealerOrderProductList, so the view can place the products under the right row.
     * dealerOrder must be non-null, since its Id is read at once.
     */
    public void getDealerOrderProducts(final int position, final DealerOrder dealerOrder) {
        this.mDealerBiz.getDealerOrderProducts(dealerOrder.Id, new MyResponseListener<List<DealerOrderProduct>>() {
            public void onResponse(final List<DealerOrderProduct> datas) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    public void run() {
                        mIDealerView.getDealerOrderProductList(position, dealerOrder, datas);
                    }
                });
            }

            public void onError(final String msg) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    public void run() {
                        mIDealerView.showError(msg);
                    }
                });
            }
        });
    }

    /**
     * Forwards the parent order and its products to DealerBiz; this presenter keeps nothing from
     * the call and updates no view.
     */
    public void getProductMultiItems(DealerOrder parentOrder, List<DealerOrderProduct> orderProducts) {
        this.mDealerBiz.getProductMultiItems(parentOrder, orderProducts);
    }
}
