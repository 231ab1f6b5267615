/*
 * Drives the confirm-delivery screen. It loads an order's products, shipped counts and delivery
 * records through DeliverOrdersBiz and pushes the results into IConfirmDeliveryView. Each public
 * request checks MyApplication's network flag first, and when it is off the view gets an offline
 * state and the biz is not called. Biz results come back in MyResponseListener callbacks, and view
 * updates from them are posted to the Android main thread through an RxAndroid worker.
 * commitDeliverySend chains up to four biz calls (delivery info, delivery commit, receipt commit,
 * merged pay) and keeps one loading dialog open until the step that ends the chain.
 * onBindProductDeliver sets each product's ActualQuantity.
 */
package com.example.ecsywy.mvp.deliver_order.presenter;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.deliver_order.bean.DeliverInfo;
import com.example.ecsywy.mvp.deliver_order.bean.DeliverItem;
import com.example.ecsywy.mvp.deliver_order.bean.DeliverOrder;
import com.example.ecsywy.mvp.deliver_order.bean.DeliverProduct;
import com.example.ecsywy.mvp.deliver_order.bean.DeliverResponse;
import com.example.ecsywy.mvp.deliver_order.biz.DeliverOrdersBiz;
import com.example.ecsywy.mvp.deliver_order.view.IConfirmDeliveryView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * Presenter 确认发货
 */
public class ConfirmDeliveryPresenter implements BasePresenter {

    private IConfirmDeliveryView mConfirmDeliveryView;
    private DeliverOrdersBiz mDeliverOrdersBiz;

    public ConfirmDeliveryPresenter(IConfirmDeliveryView confirmDeliveryView) {
        mConfirmDeliveryView = confirmDeliveryView;
        // The biz comes from DeliverOrdersBiz.getInstance using the view's context, so the view
        // must already answer getConfirmDeliveryContext when this constructor runs.
        mDeliverOrdersBiz = DeliverOrdersBiz.getInstance(mConfirmDeliveryView.getConfirmDeliveryContext());
    }


    /**
     * 获取或刷新订单发货数据
     *
     * @param oddNumber   订单号
     * @param isPull      是否刷新
     */
    public void requestOrderDeliveryData(String oddNumber, final boolean isPull) {
        // With no network the biz is never called: a pull refresh is ended and the network error
        // page is shown.
        if (MyApplication.getInstance().isNetWork()) {
            // The full-page loader appears only on a first load; a pull refresh keeps the current
            // content and relies on its refresh indicator.
            if (!isPull) {
                mConfirmDeliveryView.showLoadingPage();
            }
            mDeliverOrdersBiz.requestOrderDeliver(oddNumber, new MyResponseListener<DeliverOrder>() {
                @Override
                public void onResponse(final DeliverOrder data) {
                    // A null order, or one without a children list, is routed to onError with a
                    // fixed message, so the view gets the same handling as a failed request.
                    if (data != null && data.children != null) {
                        // Runs on the callback's thread before the post. Each product in children
                        // therefore already has ActualQuantity set, equal to its ShippedQuantity
                        // because no delivery records are passed, when the view receives the
                        // order.
                        onBindProductDeliver(data.children, null);
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                // A pull ends the refresh indicator and a first load swaps the
                                // loading page for normal content; either way the order is then
                                // handed to the view.
                                if (isPull) {
                                    mConfirmDeliveryView.completeRefresh();
                                }else {
                                    mConfirmDeliveryView.showNormalPage();
                                }
                                mConfirmDeliveryView.requstDeliverySuccess(data);
                            }
                        });
                    }else {
                        onError("您没有权限查看此订单信息！");
                    }
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mConfirmDeliveryView.showMessage(error);
                            if (isPull) {
                                mConfirmDeliveryView.completeRefresh();
                            }
                            // The normal page is shown even after an error so that the loading
                            // page from a first load is replaced.
                            mConfirmDeliveryView.showNormalPage();
                        }
                    });
                }
            });
        }else {
            if (isPull) {
                mConfirmDeliveryView.completeRefresh();
            }
            mConfirmDeliveryView.showNetErrorPage();
        }
    }

    /**
     * 获取已发货数量
     * @param orderId   订单ID
     */
    public void requestShippedQuantity(final int orderId) {
        // Offline, only a short network error is shown and no request is sent.
        if (!MyApplication.getInstance().isNetWork()) {
            mConfirmDeliveryView.showNetError();
            return;
        }

        mDeliverOrdersBiz.requestShippedQuantity(orderId, new MyResponseListener<Integer>() {
            @Override
            public void onResponse(final Integer data) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mConfirmDeliveryView.requestShippedQuantitySuccess(data);
                    }
                });
            }

            @Override
            public void onError(String error) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        // The biz's error text is dropped and a fixed message is shown instead.
                        mConfirmDeliveryView.showMessage("获取订单发货信息失败！");
                    }
                });
            }
        });
    }

    /**
     * 获取订单发货信息
     * @param orderId   订单ID
     */
    public void requestDeliverInfo(final int orderId) {
        if (!MyApplication.getInstance().isNetWork()) {
            mConfirmDeliveryView.showNetError();
            return;
        }

        mDeliverOrdersBiz.requestDeliverInfo(orderId, new MyResponseListener<DeliverResponse>() {
            @Override
            public void onResponse(final DeliverResponse data) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        // A null response is passed on as null rather than skipped, so the view
                        // must handle a missing OrderInfo.
                        mConfirmDeliveryView.requestDeliverInfoSuccess(data != null? data.OrderInfo : null);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mConfirmDeliveryView.showMessage(error);
                    }
                });
            }
        });
    }

    /**
     * 保存订单发货信息
     * @param orderId   订单ID
     * @param data      发货商品
     */
    public void saveOrderDelivery(final int orderId, List<DeliverProduct> data) {
        if (MyApplication.getInstance().isNetWork()) {
            // This dialog is dismissed in both the success and error callbacks before the result
            // or message reaches the view.
            mConfirmDeliveryView.showLoadingDialog();
            mDeliverOrdersBiz.saveOrderDelivery(orderId, data, new MyResponseListener<String>() {
                @Override
                public void onResponse(final String data) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mConfirmDeliveryView.dismissLoadingDialog();
                            mConfirmDeliveryView.saveDeliverySuccess(data);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mConfirmDeliveryView.dismissLoadingDialog();
                            mConfirmDeliveryView.showMessage(error);
                        }
                    });
                }
            });
        }else {
            mConfirmDeliveryView.showNetError();
        }
    }

    /**
     * 提交确认发货订单信息
     * @param isDelivery      是否发货
     * @param deliverOrder    订单信息
     */
    public void commitDeliverySend(final boolean isDelivery, final DeliverOrder deliverOrder) {
        if (MyApplication.getInstance().isNetWork()) {
            mConfirmDeliveryView.showLoadingDialog();

            // Delivery info is fetched first only to choose the path the commit takes; its data is
            // not used otherwise.
            mDeliverOrdersBiz.requestDeliverInfo(deliverOrder.Id, new MyResponseListener<DeliverResponse>() {
                @Override
                public void onResponse(DeliverResponse data) {
                    // The delivery commit runs when the order already has delivery records, or
                    // when Status equals 10 and isDelivery is true; otherwise the chain goes
                    // straight to the receipt commit. For example, Status 10 with isDelivery true
                    // takes the delivery path even when OrderInfo is empty.
                    if ((data != null && data.OrderInfo != null && !data.OrderInfo.isEmpty())
                            || ((deliverOrder.Status == 10) && isDelivery)) {
                        onDelivery();
                    }else {
                        onReceive();
                    }
                }

                @Override
                public void onError(String error) {
                    // When the info request fails, the choice falls back to the Status and
                    // isDelivery test alone.
                    if ((deliverOrder.Status == 10) && isDelivery) {
                        onDelivery();
                    }else {
                        onReceive();
                    }
                }

                // Commits the delivery and goes on to the receipt commit only if that succeeds; a
                // failure ends the chain by closing the dialog and showing the error.
                private void onDelivery() {
                    mDeliverOrdersBiz.commitOrderDelivery(isDelivery, deliverOrder, new MyResponseListener<String>() {
                        @Override
                        public void onResponse(String data) {
                            onReceive();
                        }

                        @Override
                        public void onError(final String error) {
                            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    mConfirmDeliveryView.dismissLoadingDialog();
                                    mConfirmDeliveryView.showMessage(error);
                                }
                            });
                        }
                    });
                }

                // Final stage: it commits receipt by order number and then branches on PayStatus.
                // Each ending of this stage closes the dialog opened at the start of
                // commitDeliverySend.
                private void onReceive() {
                    mDeliverOrdersBiz.commitOrderReceive(deliverOrder.OddNumber, new MyResponseListener<String>() {
                        @Override
                        public void onResponse(final String data) {
                            // With PayStatus 0, the merged-pay data for the order Id and PayTypeId
                            // is fetched and given to the view; otherwise the receipt result goes
                            // straight to confirmDeliverySuccess.
                            if (deliverOrder.PayStatus == 0) {
                                mDeliverOrdersBiz.getOrderMergePay(String.valueOf(deliverOrder.Id), deliverOrder.PayTypeId, new MyResponseListener<String>() {
                                    @Override
                                    public void onResponse(final String data) {
                                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                            @Override
                                            public void run() {
                                                mConfirmDeliveryView.dismissLoadingDialog();
                                                mConfirmDeliveryView.getOrderMergePaySuccess(data);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(final String error) {
                                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                            @Override
                                            public void run() {
                                                mConfirmDeliveryView.dismissLoadingDialog();
                                                mConfirmDeliveryView.showMessage(error);
                                            }
                                        });
                                    }
                                });
                            }else {
                                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                    @Override
                                    public void run() {
                                        mConfirmDeliveryView.dismissLoadingDialog();
                                        mConfirmDeliveryView.confirmDeliverySuccess(data);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(final String error) {
                            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    mConfirmDeliveryView.dismissLoadingDialog();
                                    mConfirmDeliveryView.showMessage(error);
                                }
                            });
                        }
                    });
                }
            });
        }else {
            mConfirmDeliveryView.showNetError();
        }
    }

    /**
     * 获取确认发货商品价格
     *
     * @param item   商品
     * @return 价格
     */
    public String getDeliveryProductPrice(DeliverProduct item) {
        // Delegates to the biz's price rules with the product's price and both point fields,
        // passing true as the last argument.
        return mDeliverOrdersBiz.getOrderPriceRules(item.Price, item.SalesIntegral, item.DeductionIntegral, true);
    }

    /**
     * 对确认发货商品绑定数据
     */
    public void onBindProductDeliver(List<DeliverProduct> listDatas, List<DeliverInfo> infoList) {
        // Mutates the given products in place; callers read ActualQuantity from the same objects
        // afterwards.
        for (DeliverProduct deliverProduct : listDatas) {
            // Defaults to the shipped count, which stays when infoList is null or empty or when no
            // record matches.
            int actualQuantity = deliverProduct.ShippedQuantity;

            if (infoList != null && !infoList.isEmpty()) {
                // stop at the first matching order item across all infos
                infoLoop:
                for (DeliverInfo info : infoList) {
                    // A record matches when its info Id equals the product's OrderId and one of
                    // its items has OrderItemId equal to the product's Id. Example: a product with
                    // Id 7, OrderId 3 and ShippedQuantity 2, checked against an info with Id 3
                    // holding an item with OrderItemId 7 and AfterQuantity 5, ends with
                    // ActualQuantity 5; without that item it stays 2.
                    if (info.Id == deliverProduct.OrderId && info.OrderItem != null) {
                        for (DeliverItem item : info.OrderItem) {
                            if (item.OrderItemId == deliverProduct.Id) {
                                actualQuantity = item.AfterQuantity;
                                break infoLoop;
                            }
                        }
                    }
                }
            }

            deliverProduct.ActualQuantity = actualQuantity;
        }
    }
}
