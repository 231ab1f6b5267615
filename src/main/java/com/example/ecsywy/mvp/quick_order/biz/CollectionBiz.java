/*
 * Fetches three quick-order lists from the server (favorite products, often-bought products and
 * the store's purchase orders) and saves each raw JSON reply to a cache file under a fixed name.
 * The matching get methods rebuild lists from those files, so they return an empty list until a
 * request has saved a reply. The helpers query the local database for goods and price rules,
 * update stock and cart counts after an order item, and format an item's price and points as text.
 * One shared instance comes from getInstance, which also sets the static context used for every
 * cache read and write.
 */
package com.example.ecsywy.mvp.quick_order.biz;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BaseBiz;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.category.bean.ProductResponse;
import com.example.ecsywy.mvp.category.bean.SuccessResponse;
import com.example.ecsywy.mvp.gathering.bean.GatheringOrdersResponse;
import com.example.ecsywy.mvp.gathering.bean.TradeOrder;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.goods.bean.PriceRules;
import com.example.ecsywy.mvp.order.biz.IDataResponse;
import com.example.ecsywy.mvp.quick_order.bean.Order;
import com.example.ecsywy.mvp.quick_order.bean.OrderItem;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.utils.SDCardUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.ex.DbException;

public class CollectionBiz extends BaseBiz {
    /**
     * Static so that the holder's initializer can read it. Only getInstance assigns it, so an
     * instance built through the public constructor still uses whatever context getInstance last
     * stored.
     */
    private static Context mContext;

    public CollectionBiz(Context context) {
        super(context);
    }

    /**
     * Stores the application context before touching SingletonHolder, so the shared instance is
     * built with the context from the first call. A null ctx keeps the previously stored context.
     * If the very first call passes null, the instance is built with null.
     */
    public static CollectionBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Requests one page of 20 favorite products, sorted by product name, for the current store.
     * The SupplierId filter is added only when the logged-in user's FKFlag is 2.
     */
    public void requestCollectionData(final int pageIndex, final MyResponseListener<ProductResponse> listener) {
        HashMap<String, String> hm = new HashMap<>();
        if (user != null
                && user.FKFlag == 2) {
            hm.put("SupplierId", String.valueOf(user.FKId));
        }
        hm.put("FK_Flag", "1");
        hm.put("FK_Id", String.valueOf(getStoreId()));
        hm.put("PageIndex", String.valueOf(pageIndex));
        hm.put("PageSize", String.valueOf(20));
        hm.put("Condition", "");
        hm.put("OrderBy", "<ProductName>ASC</ProductName>");
        baseOkHttpRequest("Route.axd?method=vast.mall.product.favorite&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                //保存文件
                SDCardUtils.saveJsonToFile(mContext, "quick_order_collect", data);
                //处理文件
                ProductResponse responseData = mGson.fromJson(data, ProductResponse.class);
                // The listener receives the parsed reply as it is, without the ProductNum and
                // GoodsId copying that handlerProductData applies to cached data.
                listener.onResponse(responseData);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }

            @Override
            public void onComplete(String result) {

            }
        });
    }

    /**
     * Rebuilds the favorites from the last saved reply. The list is empty when nothing has been
     * saved yet.
     */
    public List<Product> getCollectionData() {
        String data = SDCardUtils.getFileByJson(mContext, "quick_order_collect");
        return handlerProductData(data);
    }

    /**
     * Uses the same paging and supplier rule as requestCollectionData, but calls the often-bought
     * endpoint and sends no sort order.
     */
    public void requestCommodityData(final int pageIndex, final MyResponseListener<ProductResponse> listener) {
        HashMap<String, String> hm = new HashMap<>();
        if (user != null
                && user.FKFlag == 2) {
            hm.put("SupplierId", String.valueOf(user.FKId));
        }
        hm.put("FK_Flag", "1");
        hm.put("FK_Id", String.valueOf(getStoreId()));
        hm.put("PageIndex", String.valueOf(pageIndex));
        hm.put("PageSize", String.valueOf(20));
        hm.put("Condition", "");
        baseOkHttpRequest("Route.axd?method=vast.order.trade.oftenbuyproducts&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                //保存文件
                SDCardUtils.saveJsonToFile(mContext, "quick_order_commodity", data);
                //处理文件
                ProductResponse responseData = mGson.fromJson(data, ProductResponse.class);
                listener.onResponse(responseData);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }

            @Override
            public void onComplete(String result) {

            }
        });
    }

    public List<Product> getCommodityData() {
        String file = SDCardUtils.getFileByJson(mContext, "quick_order_commodity");
        return handlerProductData(file);
    }

    /**
     * For each product, copies CartCount into ProductNum and ProductGoodsId into GoodsId, so the
     * list shows the in-cart quantity. It returns the parsed response's own list. A new empty list
     * comes back for empty JSON, a null parse or missing data.
     */
    private List<Product> handlerProductData(String json) {
        List<Product> productList = new ArrayList<>();
        if (!TextUtils.isEmpty(json)){
            ProductResponse responseData = mGson.fromJson(json, ProductResponse.class);
            if (responseData != null
                    && responseData.data != null){
                for (Product product : responseData.data) {
                    product.ProductNum = product.CartCount;
                    product.GoodsId = product.ProductGoodsId;
                }
                productList = responseData.data;
            }
        }
        return productList;
    }

    /**
     * Returns the first local Goods row matching both ids. It returns null when no row matches or
     * when the query throws, in which case the exception is only printed.
     */
    public Goods findGoodsById(int goodsId, int productId) {
        Goods goods = null;
        try {
            goods = db.selector(Goods.class)
                    .where("GoodsId", "=", goodsId)
                    .and("ProductId", "=", productId)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return goods;
    }
    /**
     * Adds the item's Quantity to both GoodsNumber and CartCount and writes back only those two
     * columns. For example, 3 and 1 with Quantity 2 become 5 and 3. Nothing changes when no
     * matching row exists.
     */
    public void updateGoodsNum(OrderItem orderItem) {
        Goods orderGoods = findGoodsById(orderItem.GoodsId, orderItem.ProductId);
        if (orderGoods != null){
            try {
                orderGoods.GoodsNumber += orderItem.Quantity;
                orderGoods.CartCount += orderItem.Quantity;
                db.update(orderGoods, "GoodsNumber", "CartCount");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 请求采购单数据
     *
     * @param pageIndex
     * @param listener
     */
    public void requestPurchaseData(final int pageIndex, final MyResponseListener<GatheringOrdersResponse> listener) {
        // Asks for the store's buyer-side orders with status 7, 20 per page, newest first by order
        // id.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("FK_Flag", "2");
        hm.put("FromFKId", String.valueOf(getStoreId()));
        hm.put("PageIndex", String.valueOf(pageIndex));
        hm.put("PageSize", String.valueOf(20));
        hm.put("Status", "7");
        hm.put("SortField", "o.Id");
        hm.put("SortDirect", "DESC");

        baseOkHttpRequest("Route.axd?method=vast.order.order.listbybuyers&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                //保存文件
                SDCardUtils.saveJsonToFile(mContext, "quick_order_purchase", data);
                //返回处理后的数据
                SuccessResponse<GatheringOrdersResponse> responseData = mGson.fromJson(data, new TypeToken<SuccessResponse<GatheringOrdersResponse>>() {
                }.getType());
                // When the parse returns null or Success is false, the listener's onError receives
                // the server Message, or null. The raw reply has already been cached at this
                // point, but getPurchaseData skips a cached reply whose Success is false.
                if (responseData != null && responseData.Success){
                    listener.onResponse(responseData.Content);
                }else{
                    listener.onError(responseData != null ? responseData.Message : null);
                }
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }

            @Override
            public void onComplete(String result) {

            }
        });
    }

    /**
     * 加入进货单
     * @param orderId
     * @param listener
     */
    public void requestAgainbuy(int orderId, final MyResponseListener<Integer> listener){
        // Asks the server to put the items of a past order back into the store's cart.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("FK_Flag", String.valueOf(1));
        hm.put("FK_Id", String.valueOf(getStoreId()));
        hm.put("OrderId", String.valueOf(orderId));
        baseOkHttpRequest("Route.axd?method=vast.order.trade.againbuy&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                Integer result = mGson.fromJson(data, Integer.class);
                // The reply is read as a bare integer, and only a value above zero counts as
                // success. Zero, a negative value or a null parse sends the fixed failure message
                // to onError.
                if (result != null && result > 0){
                    listener.onResponse(result);
                }else{
                    listener.onError("加入进货车失败");
                }
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
            @Override
            public void onComplete(String result) {

            }
        });
    }
    /**
     * Rebuilds the flattened purchase list from the last saved reply. It returns an empty list
     * when no file exists or the saved reply was unsuccessful.
     */
    public List<MultiItemEntity> getPurchaseData() {
        List<MultiItemEntity> multiItemEntityList = new ArrayList<>();
        String orderJson = SDCardUtils.getFileByJson(mContext, "quick_order_purchase");
        if (!TextUtils.isEmpty(orderJson)){
            SuccessResponse<GatheringOrdersResponse> responseData = mGson.fromJson(orderJson, new TypeToken<SuccessResponse<GatheringOrdersResponse>>() {
            }.getType());
            if (responseData != null
                    && responseData.Success) {
                multiItemEntityList = handlerMultiItemEntityData(responseData.Content);
            }
        }

        return multiItemEntityList;
    }

    /**
     * Flattens orders into one list of mixed row types. For each order it adds a TradeOrder
     * wrapper first, then the order's matching items, then the order object itself last.
     */
    public List<MultiItemEntity> handlerMultiItemEntityData(GatheringOrdersResponse orderResponse) {
        List<MultiItemEntity> multiItemEntityList = new ArrayList<>();
        if (orderResponse != null && orderResponse.data != null && !orderResponse.data.isEmpty()) {
            for (Order order : orderResponse.data) {
                TradeOrder tradeOrder = new TradeOrder();
                tradeOrder.Order = order;
                multiItemEntityList.add(tradeOrder);
                // An order with no children contributes only its wrapper and itself, and its
                // OrderItems field is left untouched.
                if (order.Children != null && !order.Children.isEmpty()) {
                    List<OrderItem> orderItems = new ArrayList<>();
                    for (OrderItem orderItem : order.Children) {
                        // A child is kept only if its OrderId or ParentId equals this order's Id.
                        // Each kept child gets a back-reference to the order. For example, an
                        // order with two matching children yields four entries: wrapper, item,
                        // item, order.
                        if (orderItem.OrderId == order.Id || orderItem.ParentId == order.Id) {
                            orderItem.order = order;
                            orderItems.add(orderItem);
                        }
                    }
                    //把属于该订单的商品项赋给订单
                    order.OrderItems = orderItems;
                    multiItemEntityList.addAll(orderItems);
                }
                //订单本身放在其商品项之后
                multiItemEntityList.add(order);

            }
        }
        return multiItemEntityList;
    }

    /**
     * Returns every local price rule matching the supplier, product and goods ids. It returns null
     * if the query throws.
     */
    @Override
    public List<PriceRules> findPriceRulesById(int supplierId, int productId, int goodsId) {
        List<PriceRules> rules = null;
        try {
            rules = db.selector(PriceRules.class)
                    .where("SupplierId", "=", supplierId)
                    .and("ProductId", "=", productId)
                    .and("GoodsId", "=", goodsId)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return rules;
    }
    /**
     * 计算价格
     *
     * @param orderItem
     * @return
     */
    public String getOrderItemPrice(OrderItem orderItem) {
        // Points are SalesIntegral plus DeductionIntegral. For example, Price 12.5 with 10 and 5
        // points gives "¥" plus the formatted price plus " + 15积分". With only points it gives
        // "15积分", and with neither price nor points it gives "¥0.00".
        String rules = "";
        if (orderItem.Price > 0&&
                (orderItem.SalesIntegral > 0 || orderItem.DeductionIntegral > 0) ) {
            rules = "¥" + MoneyUtil.convertMoneyFormat(orderItem.Price) + " + " + (orderItem.SalesIntegral + orderItem.DeductionIntegral) + "积分";
        } else if (orderItem.SalesIntegral > 0 || orderItem.DeductionIntegral > 0) {
            rules = (orderItem.SalesIntegral + orderItem.DeductionIntegral) + "积分";
        } else {
            if (orderItem.Price > 0) {
                rules = "¥" + MoneyUtil.convertMoneyFormat(orderItem.Price);
            } else {
                rules = "¥0.00";
            }
        }
        return rules;
    }

    /**
     * The holder class is initialized on its first use inside getInstance. The JVM runs that
     * initialization once, so INSTANCE is created a single time, after mContext has been assigned.
     */
    private static class SingletonHolder {
        private static CollectionBiz INSTANCE = new CollectionBiz(mContext);
    }

}
