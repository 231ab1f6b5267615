/*
 * Loads an order's delivery records through GatheringListBiz and flattens them into one list of
 * rows for a multi-type adapter. requestOrderDeliveryData shows a loading page and then hands the
 * result to IOrderDeliveryView on the main thread. An error is shown as a message and then treated
 * as no data, so the view returns to the normal page after any reply or error.
 * getMultiItemEntitysByOrderDeliver builds the rows the view displays, and getDeliveryProductPrice
 * formats a product's price text.
 */
package com.example.ecsywy.mvp.gathering.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.gathering.bean.DeliverProduct;
import com.example.ecsywy.mvp.gathering.bean.DeliveryProduct;
import com.example.ecsywy.mvp.gathering.bean.OrderDeliver;
import com.example.ecsywy.mvp.gathering.bean.OrderGoods;
import com.example.ecsywy.mvp.gathering.bean.OrderProduct;
import com.example.ecsywy.mvp.gathering.biz.GatheringListBiz;
import com.example.ecsywy.mvp.gathering.view.IOrderDeliveryView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderDeliveryPresenter implements BasePresenter{
    private IOrderDeliveryView mOrderDeliveryView;
    private GatheringListBiz mGatheringListBiz;

    public OrderDeliveryPresenter(IOrderDeliveryView orderDeliveryView){
        this.mOrderDeliveryView = orderDeliveryView;
        mGatheringListBiz = GatheringListBiz.getInstance(orderDeliveryView.getOrderDeliveryContext());
    }

    /**
     * 获取快递配送信息
     */
    public void requestOrderDeliveryData(int orderId){
        if(MyApplication.getInstance().isNetWork()){
            // The loading page is shown only when a request is actually sent; offline, only
            // showNetError is called.
            mOrderDeliveryView.showLoadingPage();
            mGatheringListBiz.requestDeliverData(orderId, new MyResponseListener<List<OrderDeliver>>() {
                @Override
                public void onResponse(final List<OrderDeliver> datas) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDeliveryView.orderDeliverySuccess(datas);
                            mOrderDeliveryView.showNormalPage();
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mOrderDeliveryView.showMessage(error);
                            // An error is delivered as orderDeliverySuccess(null), the same value
                            // the biz uses for an empty list, so the view has a single no-data
                            // path.
                            mOrderDeliveryView.orderDeliverySuccess(null);
                            mOrderDeliveryView.showNormalPage();
                        }
                    });
                }
            });
        }else{
            mOrderDeliveryView.showNetError();
        }
    }

    /**
     * 构建多组数据
     */
    public List<MultiItemEntity> getMultiItemEntitysByOrderDeliver(List<OrderDeliver> orderDelivers){
        // Rows come out depth-first: each OrderDeliver is followed by its product rows. A product
        // with OrderGoods children yields one DeliverProduct per goods entry, and a product
        // without children yields a single row built from itself.
        List<MultiItemEntity> deliverMultiItemEntites = new ArrayList<>();

        // Null or empty input gives an empty list, never null.
        if(orderDelivers != null && !orderDelivers.isEmpty()){
            for (OrderDeliver orderDeliver : orderDelivers){
                // The delivery record itself is added as a row, which requires OrderDeliver to be
                // a MultiItemEntity.
                deliverMultiItemEntites.add(orderDeliver);
                if (orderDeliver.childs != null && !orderDeliver.childs.isEmpty()){
                    for (OrderProduct product : orderDeliver.childs){
                        // Name, barcode and spec come from the product, while id, batch and
                        // quantity come from each goods entry. For example, goods G1 with quantity
                        // 2 and G2 with quantity 3 under one product give two rows with quantities
                        // 2 and 3.
                        if(product.childs != null && !product.childs.isEmpty()){
                            for(OrderGoods goods : product.childs) {
                                DeliverProduct deliverProduct = new DeliverProduct();
                                deliverProduct.Id = goods.Id;
                                deliverProduct.ProductId = goods.ProductId;
                                deliverProduct.GoodsId = goods.GoodsId;
                                deliverProduct.Name = product.Name;
                                deliverProduct.BarCode = product.BarCode;
                                deliverProduct.SpecValue = product.SpecValue;
                                deliverProduct.BatchNumber = goods.BatchNumber;
                                deliverProduct.Quantity = goods.Quantity;
                                deliverMultiItemEntites.add(deliverProduct);
                            }
                        }else{
                            DeliverProduct deliverProduct = new DeliverProduct();
                            deliverProduct.Id = product.Id;
                            deliverProduct.ProductId = product.ProductId;
                            deliverProduct.GoodsId = product.GoodsId;
                            deliverProduct.Name = product.Name;
                            deliverProduct.BarCode = product.BarCode;
                            deliverProduct.SpecValue = product.SpecValue;
                            // Rows built from the product level carry no batch, so BatchNumber is
                            // set to an empty string.
                            deliverProduct.BatchNumber = "";
                            deliverProduct.Quantity = product.Quantity;
                            deliverMultiItemEntites.add(deliverProduct);
                        }
                    }
                }
            }
        }

        return deliverMultiItemEntites;
    }

    public String getDeliveryProductPrice(DeliveryProduct item){
        // Always passes isDeduction true. Example: Price 0, SalesIntegral 200 and
        // DeductionIntegral 0 give "200积分".
        return mGatheringListBiz.getOrderPriceRules(item.Price, item.SalesIntegral, item.DeductionIntegral, true);
    }
}
