/*
 * Builds request parameters for the gathering screens, sends them through the inherited
 * baseOkHttpRequest, and turns each JSON reply into beans for a MyResponseListener. Each request
 * method fills a HashMap, names a Route.axd method and parses the reply with mGson in an anonymous
 * IDataResponse. The two list endpoints expect a SuccessResponse wrapper whose Success flag
 * chooses between onResponse and onError. The detail, delivery and invoice endpoints expect a bare
 * JSON array instead. One shared instance is handed out through getInstance, and
 * getOrderPriceRules is a pure formatter that the presenters call to render price and point text.
 */
package com.example.ecsywy.mvp.gathering.biz;

import android.content.Context;
import android.text.TextUtils;

import com.example.ecsywy.BaseBiz;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.SuccessResponse;
import com.example.ecsywy.mvp.gathering.bean.GatheringOrdersResponse;
import com.example.ecsywy.mvp.gathering.bean.GatheringResponse;
import com.example.ecsywy.mvp.gathering.bean.OrderDeliver;
import com.example.ecsywy.mvp.gathering.bean.OrderDetail;
import com.example.ecsywy.mvp.gathering.bean.OrderInvoice;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.order.biz.IDataResponse;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.utils.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GatheringListBiz extends BaseBiz{
    /**
     * Set by getInstance before the holder class is first loaded, so the holder passes it to the
     * constructor once; later calls update this field but not the instance that was already built.
     */
    private static Context mContext;
    private UserBiz mUserBiz;

    public GatheringListBiz(Context ctx){
        super(ctx);
        mUserBiz = UserBiz.getInstance(ctx);
    }

    /**
     * Stores the application context rather than the caller's own context, then returns the lazily
     * created instance; only the context from the first call reaches the constructor.
     */
    public static GatheringListBiz getInstance(Context ctx){
        if (ctx != null){
            mContext = ctx.getApplicationContext();
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Initialization-on-demand holder: the JVM builds INSTANCE the first time this class is
     * touched, which happens inside getInstance, and class initialization guarantees this runs
     * once even across threads.
     */
    private static class SingletonHolder{
        private static GatheringListBiz INSTANCE = new GatheringListBiz(GatheringListBiz.mContext);
    }

    /**
     * 加载代收款订单数据
     */
    public void requestGatheringListData(String searchKey, double latitude, double longitude, int pageIndex, MyResponseListener<GatheringResponse> listener){
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("FK_Flag", "7");
        // Identifies the caller by the user id and clerk token supplied by BaseBiz.
        hm.put("FK_Id", "" + getUserId());
        hm.put("Token", getClerkToken());

        // When the logged-in user's FKFlag is 2, the list is narrowed to that user's FKId as the
        // target; otherwise no ToFK fields are sent.
        if (user != null && user.FKFlag == 2){
            hm.put("ToFKFlag", "2");
            hm.put("ToFKId", String.valueOf(user.FKId));
        }
        // Condition is an XML-like fragment. A null or empty searchKey becomes an empty name
        // element, and coordinates use Java's default double text, so latitude 31.2 gives
        // <lats>31.2</lats>.
        hm.put("Condition", "<name>" + (TextUtils.isEmpty(searchKey) ? "" : searchKey ) + "</name>" + "<lngs>" + longitude + "</lngs>" + "<lats>" + latitude + "</lats>");
        hm.put("PageIndex", "" + pageIndex);
        // Pages hold 20 entries sorted by ascending distance, so pageIndex selects which block of
        // 20 nearest entries comes back.
        hm.put("PageSize", String.valueOf(20));
        hm.put("Orderby", "<distance>asc</distance>");
        baseOkHttpRequest("Route.axd?method=vast.clerk.govern.waitgathering&&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                // A null parse result and Success false both go to onError; the server Message is
                // forwarded when a body was parsed, otherwise null is passed.
                SuccessResponse<GatheringResponse> storeResponse = mGson.fromJson(data, new TypeToken<SuccessResponse<GatheringResponse>>(){}.getType());
                if (storeResponse == null || !storeResponse.Success){
                    listener.onError(storeResponse != null ? storeResponse.Message : null);
                }else {
                    listener.onResponse(storeResponse.Content);
                }
            }

            @Override
            public void onComplete(String result) {

            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    /**
     * 加载代收订单
     * @param keyword 关键词
     * @param orderStatus 订单状态
     * @param pageIndex 页索引
     * @param listener 网络请求结果监听器
     */
    public void requestGatheringOrders(String keyword, String orderStatus, int pageIndex , MyResponseListener<GatheringOrdersResponse>listener){
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("FK_Flag", "2");
        hm.put("FromFKFlag", "1");
        hm.put("FromFKId", String.valueOf(getStoreId()));
        // Unlike requestGatheringListData, user is read here without a null check, so callers need
        // a logged-in user before calling this method.
        hm.put("ToFKFlag", String.valueOf(user.FKFlag));
        hm.put("ToFKId", String.valueOf(user.FKId));
        hm.put("PageIndex", String.valueOf(pageIndex));
        hm.put("PageSize", String.valueOf(20));
        // keyword and orderStatus are put into the map unchanged, and the results come back newest
        // first by o.Id, 20 per page.
        hm.put("SearchKeyword", keyword);
        hm.put("Status", orderStatus);
        hm.put("SortField", "o.Id");
        hm.put("SortDirect", "DESC");
        baseOkHttpRequest("Route.axd?method=vast.order.order.listbybuyers&format=Json",hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                SuccessResponse<GatheringOrdersResponse> storeResponse = mGson.fromJson(data, new TypeToken<SuccessResponse<GatheringOrdersResponse>>(){}.getType());
                if (storeResponse == null || !storeResponse.Success){
                    listener.onError(storeResponse != null ? storeResponse.Message : null);
                }else {
                    listener.onResponse(storeResponse.Content);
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
     *  加载代收订单详情
     * @param oddNumber 订单编号
     * @param listener 网络数据接口
     */
    public void requestDetailData(String oddNumber, MyResponseListener<OrderDetail> listener){
        HashMap<String, String> hm = new HashMap<>();
        // The order number is sent Base64-encoded through StringUtils, with the current store
        // identified as the buyer.
        hm.put("OddNumber", StringUtils.getBase64String(oddNumber));
        hm.put("IsBuyer","1");
        hm.put("FKId",""+getStoreId());
        hm.put("FKFlag","1");
        baseOkHttpRequest("Route.axd?method=vast.order.trade.get&format=Json",hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                // This endpoint replies with a bare array rather than a SuccessResponse. Only the
                // first element is used, and a null or empty array is reported as onResponse(null)
                // rather than onError, so listeners must accept null data.
                ArrayList<OrderDetail> datas = mGson.fromJson(data, new TypeToken<ArrayList<OrderDetail>>(){}.getType());
                if(datas != null && datas.size() > 0){
                    listener.onResponse(datas.get(0));
                }else{
                    listener.onResponse(null);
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
     * 获取订单配送信息
     */
    public void requestDeliverData(int orderId , MyResponseListener<List<OrderDeliver>> listener){
        HashMap<String, String> hm = new HashMap<>();
        hm.put("OrderId", orderId+"");

        baseOkHttpRequest("Route.axd?method=vast.order.trade.dispatchinfo&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                // The whole list is delivered; an empty list is turned into null so listeners have
                // a single no-data value to check.
                List<OrderDeliver> datas = mGson.fromJson(data, new TypeToken<ArrayList<OrderDeliver>>(){}.getType());
                if(datas != null && !datas.isEmpty()){
                    listener.onResponse(datas);
                }else{
                    listener.onResponse(null);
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
     * 获取订单发票信息
     * @param orderId 订单ID
     */
    public void requestInvoiceData(int orderId, MyResponseListener<OrderInvoice> listener){
        HashMap<String, String> hm = new HashMap<>();
        hm.put("OrderId", orderId+"");

        baseOkHttpRequest("Route.axd?method=vast.order.trade.invoiceinfo&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                // Same shape as the detail reply: only the first invoice is used, and an empty or
                // null array yields onResponse(null).
                ArrayList<OrderInvoice> datas = mGson.fromJson(data, new TypeToken<ArrayList<OrderInvoice>>(){}.getType());
                if(datas != null && datas.size() > 0){
                    listener.onResponse(datas.get(0));
                }else{
                    listener.onResponse(null);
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
     * 根据积分获取订单信息价格文本描述
     */
    public String getOrderPriceRules(double payables, int payableIntegral, int deductionIntegral, boolean isDeduction){
        String rules = "";
        // With isDeduction true, deductionIntegral is kept out of the points owed and shown later
        // as a separate note; with false it is added to the points total. Example: payableIntegral
        // 100 and deductionIntegral 50 give 100 when true and 150 when false.
        int integral = payableIntegral + (isDeduction ? 0 : deductionIntegral);
        // Branches are checked in order: money plus points, points only, money only, and otherwise
        // ¥0.00 when both are zero or negative. Example: payables 12.5 with integral 100 gives ¥,
        // then MoneyUtil's text for 12.5, then " + 100积分".
        if(payables > 0 && integral > 0){
            rules = "¥" + MoneyUtil.convertMoneyFormat(payables) + " + " + integral + "积分";
        }else if(integral > 0){
            rules = integral  + "积分";
        }else if(payables > 0){
            rules = "¥" + MoneyUtil.convertMoneyFormat(payables) ;
        }else{
            rules = "¥0.00";
        }

        // The 抵扣 suffix is added only for a positive deduction in deduction mode, so the earlier
        // example with isDeduction true ends in " 抵扣50积分".
        if(deductionIntegral > 0 && isDeduction){
            rules += " 抵扣" + deductionIntegral + "积分";
        }
        return rules;
    }

}
