/*
 * Drives the order confirmation screen by relaying requests to the shared OrderBiz instance and
 * pushing each result to IOrderView. handlerOrderData parses the order JSON on an RxJava io thread
 * and receives its pieces through an IOrderResponse callback. Every network method except
 * getAddressListData first checks connectivity and shows a network error instead of calling
 * OrderBiz when offline. Every view update made from a callback is posted to the Android main
 * thread through a fresh worker. Invoice lookups and saves, goods deletion and points price rules
 * are synchronous pass-throughs, and handlerMultiItemEntityData flattens supplier orders into rows
 * for a multi-type adapter.
 */
package com.example.ecsywy.mvp.order.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.order.bean.Address;
import com.example.ecsywy.mvp.order.bean.CommonInvoice;
import com.example.ecsywy.mvp.order.bean.IncrementInvoice;
import com.example.ecsywy.mvp.order.bean.OrderData;
import com.example.ecsywy.mvp.order.bean.PayType;
import com.example.ecsywy.mvp.order.bean.SupplierInfo;
import com.example.ecsywy.mvp.order.bean.SupplierOrder;
import com.example.ecsywy.mvp.order.biz.IOrderResponse;
import com.example.ecsywy.mvp.order.biz.OrderBiz;
import com.example.ecsywy.mvp.order.view.IOrderView;
import com.example.ecsywy.mvp.shopping.bean.Coupon;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 *    Class: OrderPresenter.java
 *    Desc:	 订单管理presenter层
 */
public class OrderPresenter implements BasePresenter {

    private IOrderView mIOrderView;

    private OrderBiz mOrderBiz;

    public OrderPresenter(IOrderView orderView) {
        this.mIOrderView = orderView;
        // The shared OrderBiz is obtained with the view's order context, so the view must be able
        // to supply that context at construction.
        mOrderBiz = OrderBiz.getInstance(mIOrderView.getOrderContext());
    }

    /**
     *    @Desc : 逻辑处理订单数据
     */
    public void handlerOrderData(final String json) {
        // Parsing runs on RxJava's io scheduler, so this method returns at once; results arrive
        // later through the callbacks below, in whatever order OrderBiz invokes them.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // OrderBiz is called from the io thread here, so each callback below hops to the
                // main thread before touching the view.
                mOrderBiz.handlerOrderData(json, new IOrderResponse() {
                    @Override
                    public void getSupplierOrderData(final List<SupplierOrder> supplierOrderList) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                mIOrderView.getSupplierOrderData(supplierOrderList);
                            }
                        });
                    }

                    @Override
                    public void getPayTypesData(final List<PayType> payTypeList) {
                        // A null or empty pay-type list from the order JSON falls back to fetching
                        // the list from the server with initPayTypeList; that call is made on the
                        // main thread and does its own connectivity check.
                        if (payTypeList == null || payTypeList.isEmpty()) {
                            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    initPayTypeList();
                                }
                            });
                        } else {
                            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    mIOrderView.initPayMode(payTypeList);
                                }
                            });
                        }
                    }

                    // Coupons, price totals, commit strings and the points deduction are relayed
                    // unchanged to the matching view method.
                    @Override
                    public void getCouponsData(final List<Coupon> couponList) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                mIOrderView.getCouponsData(couponList);
                            }
                        });
                    }

                    @Override
                    public void getPriceAndIntegral(final int totalSettleIntegral, final double totalPrice, final double payPrice, final int returnIntegral, final double totalFreigHt) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                mIOrderView.getPriceAndIntegral(totalSettleIntegral, totalPrice, payPrice, returnIntegral, totalFreigHt);
                            }
                        });
                    }

                    // The view method has a different name here: getCommitData arrives at the view
                    // as getProductIdsAndInfo.
                    @Override
                    public void getCommitData(final String productIds, final String productInfo) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                mIOrderView.getProductIdsAndInfo(productIds, productInfo);
                            }
                        });
                    }

                    @Override
                    public void getDeductionIntegral(final int accountIntegral, final int deductionIntegral, final double deductionTotal) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                mIOrderView.getDeductionIntegral(accountIntegral, deductionIntegral, deductionTotal);
                            }
                        });
                    }

                    // Parse errors reach the view through the same showResponseError used for
                    // network failures.
                    @Override
                    public void onError(final String message) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                mIOrderView.showResponseError(message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     *    @Desc : 获取地址列表
     */
    public void getAddressListData(final boolean isShow) {
        // No connectivity check is made here, and failures are dropped, so the view gets no
        // callback at all when this request fails; isShow is only passed back to the view together
        // with the list.
        mOrderBiz.getAddressListData(new MyResponseListener<List<Address>>() {
            @Override
            public void onResponse(final List<Address> datas) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override public void run() {
                        mIOrderView.getAddressListData(datas, isShow);
                    }
                });
            }

            @Override
            public void onError(String json) {

            }
        });
    }

    /**
     *    @Desc : 提交新增用户地址
     */
    public void commitAddAddress(final Address address) {
        if (!MyApplication.getInstance().isNetWork()) {
            mIOrderView.showNetError();
        } else {
            // The raw response string is handed to the view unparsed in onSuccessAddAddress.
            mOrderBiz.commitAddAddressData(address, new MyResponseListener<String>() {
                @Override
                public void onResponse(final String json) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override public void run() {
                            mIOrderView.onSuccessAddAddress(json);
                        }
                    });
                }

                @Override
                public void onError(final String json) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override public void run() {
                            mIOrderView.showResponseError(json);
                        }
                    });
                }
            });
        }
    }

    /**
     *    @Desc : 获得运费数据
     */
    public void getFreightData(final SupplierOrder supplierOrder, int addressId) {
        if (!MyApplication.getInstance().isNetWork()) {
            mIOrderView.showNetError();
        } else {
            // Freight is requested per supplier: the supplier's own id is sent only when
            // SettleType is 2, otherwise 0. For example, SettleType 1 with SupplierId 17 sends 0,
            // together with the address id and the order's Weight.
            mOrderBiz.requestFreightData(supplierOrder.SettleType == 2 ? supplierOrder.SupplierId : 0, addressId, supplierOrder.Weight, new MyResponseListener<Double>() {
                @Override
                public void onResponse(final Double freight) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override public void run() {
                            // The result is keyed by the order's SupplierId even when 0 was sent,
                            // so the view can match the freight to the right supplier row.
                            mIOrderView.getFreightData(supplierOrder.SupplierId, freight);
                        }
                    });
                }

                @Override
                public void onError(final String json) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override public void run() {
                            mIOrderView.showResponseError(json);
                        }
                    });
                }
            });
        }
    }

    /**
     *    @Desc : 地址默认显示
     */
    public void initDefaultAddress() {
        if (!MyApplication.getInstance().isNetWork()) {
            mIOrderView.showNetError();
        } else {
            mOrderBiz.getUserDefaultAddress(new MyResponseListener<Address>() {
                @Override
                public void onResponse(final Address address) {
                    // A null default address leaves the view untouched, and errors are ignored as
                    // well, so the view keeps whatever address it already shows.
                    if(address != null) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                mIOrderView.initAddress(address);
                            }
                        });
                    }
                }

                @Override
                public void onError(String json) {

                }
            });
        }
    }

    /**
     *    @Desc : 提交订单数据
     */
    public void commitOrderData(final OrderData orderData) {
        if (MyApplication.getInstance().isNetWork()) {
            // The commit control is disabled and a dialog is shown before the request is sent.
            // Neither callback here re-enables it or dismisses the dialog, so that has to happen
            // in the view's showCommitSuccess or showCommitError.
            mIOrderView.disableCommit();
            mIOrderView.showSweetDialog();
            mOrderBiz.commitOrderData(orderData, new MyResponseListener<String>() { //提交订单数据
                @Override
                public void onResponse(final String result) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override public void run() {
                            // The submitted OrderData is passed back together with the server
                            // result, so the view has both at hand.
                            mIOrderView.showCommitSuccess(orderData, result);
                        }
                    });
                }

                @Override
                public void onError(final String json) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override public void run() {
                            mIOrderView.showCommitError(json);
                        }
                    });
                }
            });
        } else {
            mIOrderView.showNetError();
        }
    }

    /**
     *    @Desc : 获取支付列表数据
     */
    public void initPayTypeList() {
        // Called directly by the view and also as the fallback from handlerOrderData when the
        // order JSON carries no pay types.
        if (!MyApplication.getInstance().isNetWork()) {
            mIOrderView.showNetError();
        } else {
            mOrderBiz.getPayTypeList(new MyResponseListener<List<PayType>>() {
                @Override
                public void onResponse(final List<PayType> datas) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override public void run() {
                            mIOrderView.initPayMode(datas);
                        }
                    });
                }

                @Override
                public void onError(final String json) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override public void run() {
                            mIOrderView.showResponseError(json);
                        }
                    });
                }
            });
        }
    }

    /**
     *    @Desc : 是否开启发票
     */
    public void initIsInvice() {
        if (!MyApplication.getInstance().isNetWork()) {
            mIOrderView.showNetError();
        } else {
            mOrderBiz.getIsInvice(new MyResponseListener<String>() {
                @Override
                public void onResponse(final String json) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            // Invoicing counts as enabled only when the response is exactly the
                            // string "1". Any other value, such as "0" or " 1", disables it.
                            mIOrderView.initIsInvice(json.equals("1"));
                        }
                    });
                }

                @Override
                public void onError(String json) {

                }
            });
        }
    }

    /**
     * 查询本地普通发票信息
     */
    public CommonInvoice findCommonInvoice() {
        // The invoice lookups and saves below go straight to OrderBiz's local storage,
        // synchronously on the caller's thread, with no connectivity check.
        return mOrderBiz.findCommonInvoice();
    }

    /**
     * 查询本地增值税发票信息
     */
    public IncrementInvoice findIncrementInvoice() {
        return mOrderBiz.findIncrementInvoice();
    }

    /**
     * 保存修改本地普通发票信息
     */
    public void saveOrUpdateCommonInvoice(CommonInvoice commonInvoice) {
        mOrderBiz.saveOrUpdateCommonInvoice(commonInvoice);
    }

    /**
     * 保存修改本地增值发票信息
     */
    public void saveOrUpdateIncrementInvoice(IncrementInvoice incrementInvoice) {
        mOrderBiz.saveOrUpdateIncrementInvoice(incrementInvoice);
    }

    /**
     * 清除订单数据
     */
    public void deleteOrderGoods(List<Goods> goodsList) {
        // Synchronous; the removal runs on the caller's thread.
        mOrderBiz.deleteGoods(goodsList);
    }

    /**
     *    @Desc : 积分换算值
     */
    public String getPriceRules(double totalPrice, int totalDeductionIntegral) {
        // Returns OrderBiz's conversion text for the given total price and deduction points,
        // computed synchronously on the caller's thread.
        return mOrderBiz.getPriceRules(totalPrice, totalDeductionIntegral);
    }

    /**
     *    @Desc : 订单数据逻辑处理
     */
    public List<MultiItemEntity> handlerMultiItemEntityData(List<SupplierOrder> supplierOrderList) {
        // Builds one flat list for a multi-type adapter. Each supplier order with products
        // contributes a SupplierInfo header followed by its goods, and the SupplierOrder itself is
        // appended after them.
        List<MultiItemEntity> multiItemEntityList = new ArrayList<>();
        for (SupplierOrder supplierOrder : supplierOrderList) {
            if (supplierOrder.Products != null && !supplierOrder.Products.isEmpty()) {
                SupplierInfo supplierInfo = new SupplierInfo();
                supplierInfo.SupplierId = supplierOrder.SupplierId;
                // The header shows the supplier's Name only when SettleType is 2; any other settle
                // type is labelled 自营.
                supplierInfo.SupplierName = supplierOrder.SettleType == 2? supplierOrder.Name : "自营";
                multiItemEntityList.add(supplierInfo);

                List<Goods> goodsList = new ArrayList<>();     //获取供应商订单商品集合
                for (Product product : supplierOrder.Products) {
                    List<Goods> goods_2List = product.Goods_2;
                    // Products whose Goods_2 is null or empty contribute no rows, so a supplier
                    // whose products all lack goods still gets a header with nothing under it.
                    if (goods_2List != null && !goods_2List.isEmpty()) {
                        for (Goods goods : goods_2List) {
                            // Goods are changed in place: each one is stamped with the supplier id
                            // and Name, whatever the SettleType, and GoodsNumber is copied from
                            // Quantity, so Quantity 3 gives GoodsNumber 3.
                            goods.SupplierId = supplierOrder.SupplierId;
                            goods.SupplierName = supplierOrder.Name;
                            goods.GoodsNumber = goods.Quantity;
                            goodsList.add(goods);
                        }
                    }
                }

                multiItemEntityList.addAll(goodsList);
            }
            // Added for every order, so an order without products yields just this one row. For
            // example, two orders, the first with 2 goods and the second empty, give header,
            // goods, goods, order, order.
            multiItemEntityList.add(supplierOrder);
        }

        return multiItemEntityList;
    }
}
