/*
 * Wraps the Route.axd order endpoints that list, fetch, adjust, confirm and merge-pay delivery
 * orders. Each request method builds a string parameter map and passes it to the inherited
 * baseOkHttpRequest along with a method name. Its IDataResponse callback parses the reply with the
 * inherited mGson or with JSONObject, then reports to the caller's MyResponseListener through
 * onResponse or onError, and onComplete does nothing. The two XML-building helpers produce the
 * OrderItems and Orders fields used by the save and confirm calls. getOrderPriceRules only formats
 * a price label and sends no request.
 */
package com.example.ecsywy.mvp.deliver_order.biz;

import android.content.Context;

import com.example.ecsywy.BaseBiz;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.SuccessResponse;
import com.example.ecsywy.mvp.deliver_order.bean.DeliverOrder;
import com.example.ecsywy.mvp.deliver_order.bean.DeliverProduct;
import com.example.ecsywy.mvp.deliver_order.bean.DeliverResponse;
import com.example.ecsywy.mvp.gathering.bean.GatheringOrdersResponse;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.order.biz.IDataResponse;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.utils.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliverOrdersBiz extends BaseBiz {
    /**
     * Holds the application context that getInstance stores; it is read when the singleton is
     * built.
     */
    private static Context mContext;
    private UserBiz mUserBiz;

    public DeliverOrdersBiz(Context context) {
        super(context);
        mUserBiz = UserBiz.getInstance(context);
    }

    /**
     * The first call must pass a non-null context, because SingletonHolder is only initialised on
     * first access and builds the instance from mContext at that moment. Later calls still update
     * mContext but return the same instance, so a different context passed later does not reach
     * it.
     */
    public static DeliverOrdersBiz getInstance(Context ctx) {
        if (ctx != null) mContext = ctx.getApplicationContext();
        return SingletonHolder.INSTANCE;
    }

    /**
     * Relies on JVM class loading, so INSTANCE is created lazily and only once, when getInstance
     * first touches this class.
     */
    private static class SingletonHolder {
        private static DeliverOrdersBiz INSTANCE = new DeliverOrdersBiz(mContext);
    }

    /**
     * Requests a page of 20 orders, sorted by o.Id in descending order, filtered by keyword and
     * status. The store id is sent as the seller side, and the inherited user's FKFlag and FKId
     * are sent as the buyer side.
     */
    public void requestDeliverOrders(String keyword, String orderStatus, int pageIndex,
                                     final MyResponseListener<GatheringOrdersResponse> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("FK_Flag", "2");
        hm.put("FromFKFlag", "1");
        hm.put("FromFKId", String.valueOf(getStoreId()));
        hm.put("ToFKFlag", String.valueOf(user.FKFlag));
        hm.put("ToFKId", String.valueOf(user.FKId));
        hm.put("PageIndex", String.valueOf(pageIndex));
        hm.put("PageSize", String.valueOf(20));
        hm.put("SearchKeyword", keyword);
        hm.put("Status", orderStatus);
        hm.put("SortField", "o.Id");
        hm.put("SortDirect", "DESC");
        baseOkHttpRequest("Route.axd?method=vast.order.order.listbybuyers&format=Json",
                hm, new IDataResponse<String>() {
                    @Override
                    public void getResponseData(String data) {
                        // The reply is a SuccessResponse envelope, and only its Content is handed
                        // to the caller.
                        SuccessResponse<GatheringOrdersResponse> storeResponse =
                                mGson.fromJson(data, new TypeToken<SuccessResponse<GatheringOrdersResponse>>() {
                                }.getType());
                        if (storeResponse != null && storeResponse.Success) {
                            listener.onResponse(storeResponse.Content);
                        } else {
                            // A non-null envelope with Success false reports the server's Message.
                            // If Gson yields null, for example on an empty body, the raw data
                            // string is reported instead.
                            listener.onError(storeResponse != null ? storeResponse.Message : data);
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
     * 获取送货的订单信息
     *
     * @param oddNumber
     * @param listener
     */
    public void requestOrderDeliver(
            String oddNumber, final MyResponseListener<DeliverOrder> listener) {
        // Requests one trade record for this store (FKFlag 1 and the store id) by its odd number.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("FKFlag", "1");
        hm.put("FKId", "" + getStoreId());
        // The odd number goes through StringUtils.getBase64String before it is sent.
        hm.put("OddNumber", StringUtils.getBase64String(oddNumber));
        baseOkHttpRequest("Route.axd?method=vast.order.trade.getinfo&format=Json",
                hm, new IDataResponse<String>() {
                    @Override
                    public void getResponseData(String data) {
                        List<DeliverOrder> deliverOrderList =
                                mGson.fromJson(data, new TypeToken<List<DeliverOrder>>() {
                                }.getType());
                        // The endpoint returns a list, and only its first element is used. Both an
                        // empty list and a null parse are reported with the fixed no-permission
                        // message, so the caller cannot tell them apart.
                        if (deliverOrderList != null && !deliverOrderList.isEmpty()) {
                            listener.onResponse(deliverOrderList.get(0));
                        } else {
                            listener.onError("您没有权限查看此订单信息！");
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
     * Reads the shipped quantity for one order id.
     */
    public void requestShippedQuantity(
            int orderId, final MyResponseListener<Integer> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("OrderId", String.valueOf(orderId));
        baseOkHttpRequest("Route.axd?method=vast.order.adjust.getshippedquantity&format=Json",
                hm, new IDataResponse<String>() {
                    @Override
                    public void getResponseData(String data) {
                        // The parsed Integer is passed on without a null check, so the listener
                        // can receive null if the body is empty.
                        Integer shippedQuantity =
                                mGson.fromJson(data, Integer.class);
                        listener.onResponse(shippedQuantity);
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
     * Fetches the adjust record for an order. As in requestOrderDeliver, only the first list
     * element is returned, and an empty or null list becomes the fixed no-delivery-info error.
     */
    public void requestDeliverInfo(
            int orderId, final MyResponseListener<DeliverResponse> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("OrderId", String.valueOf(orderId));
        baseOkHttpRequest("Route.axd?method=vast.order.adjust.get&format=Json",
                hm, new IDataResponse<String>() {
                    @Override
                    public void getResponseData(String data) {
                        List<DeliverResponse> deliverOrderList =
                                mGson.fromJson(data, new TypeToken<List<DeliverResponse>>() {
                                }.getType());
                        if (deliverOrderList != null && !deliverOrderList.isEmpty()) {
                            listener.onResponse(deliverOrderList.get(0));
                        } else {
                            listener.onError("该订单暂无送货信息");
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
     * Saves per-item quantity changes for the parent order, tagging the operator name with a fixed
     * role suffix.
     */
    public void saveOrderDelivery(int orderId, List<DeliverProduct> productList,
                                  final MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("ParentId", String.valueOf(orderId));
        hm.put("OperatorId", String.valueOf(getUserId()));
        hm.put("OperatorName", getUserName() + "【业务员】");
        // productList must be non-null, because saveOrderDeliverData iterates it directly.
        hm.put("OrderItems", saveOrderDeliverData(productList));
        baseOkHttpRequest("Route.axd?method=vast.order.adjust.save&format=Json",
                hm, new IDataResponse<String>() {
                    @Override
                    public void getResponseData(String data) {
                        Integer responseData = mGson.fromJson(data, new TypeToken<Integer>() {
                        }.getType());
                        // The server replies with a bare integer, and only a value above zero
                        // counts as success. For example, a body of "0" or "-1" reports the
                        // save-failure message.
                        if (responseData != null && responseData > 0) {
                            listener.onResponse("数量调整保存成功");
                        } else {
                            listener.onError("数量调整保存失败");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // The transport error text is dropped and replaced with the same fixed
                        // failure message as a rejected save.
                        listener.onError("数量调整保存失败");
                    }

                    @Override
                    public void onComplete(String result) {

                    }
                });
    }

    /**
     * Confirms delivery for a whole order. deliverOrder and its children list must be non-null,
     * because both are dereferenced before the request is sent.
     */
    public void commitOrderDelivery(boolean isDelivery, DeliverOrder deliverOrder,
                                    final MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("ParentId", String.valueOf(deliverOrder.Id));
        // String.valueOf on a boolean sends the literal text "true" or "false".
        hm.put("IsDelivery", String.valueOf(isDelivery));
        hm.put("OperatorName", getUserName() + "【业务员】");
        hm.put("OperatorId", String.valueOf(getUserId()));
        // Carries one Order element listing each item's Id and ActualQuantity, built by
        // composeOrderDeliverData.
        hm.put("Orders", composeOrderDeliverData(deliverOrder));
        baseOkHttpRequest("Route.axd?method=vast.order.adjust.confirm&format=Json",
                hm, new IDataResponse<String>() {
                    @Override
                    public void getResponseData(String data) {
                        Integer responseData = mGson.fromJson(data, new TypeToken<Integer>() {
                        }.getType());
                        // Uses the same greater-than-zero integer check as saveOrderDelivery.
                        if (responseData != null && responseData > 0) {
                            listener.onResponse("确认收货成功");
                        } else {
                            listener.onError("确认收货失败");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        listener.onError("确认收货失败");
                    }

                    @Override
                    public void onComplete(String result) {

                    }
                });
    }

    /**
     * Confirms receipt by odd number. Here the odd number is sent exactly as passed in, with no
     * Base64 step.
     */
    public void commitOrderReceive(String oddNumber, final MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("OddNumber", oddNumber);
        hm.put("OperatorName", getUserName() + "【业务员】");
        hm.put("OperatorId", String.valueOf(getUserId()));
        baseOkHttpRequest("Route.axd?method=vast.order.trade.chkreceiving&format=Json",
                hm, new IDataResponse<String>() {
                    @Override
                    public void getResponseData(String data) {
                        Integer responseData = mGson.fromJson(data, new TypeToken<Integer>() {
                        }.getType());
                        if (responseData != null && responseData > 0) {
                            listener.onResponse("确认收货成功");
                        } else {
                            listener.onError("确认收货失败");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        listener.onError("确认收货失败");
                    }

                    @Override
                    public void onComplete(String result) {

                    }
                });
    }

    /**
     * Asks the server for a merged payment across the given order ids with a pay type. IsClerk is
     * fixed to "1".
     */
    public void getOrderMergePay(String orderIds, int pyTypeId, final MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("OrderIds", orderIds);
        hm.put("PayTypeId", String.valueOf(pyTypeId));
        hm.put("IsClerk", "1");
        baseOkHttpRequest("Route.axd?method=vast.order.trade.mergepay&format=Json",
                hm, new IDataResponse<String>() {
                    @Override
                    public void getResponseData(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            // optInt returns 0 when Result is missing, so a reply without Result
                            // falls to the error branch. That branch reports optString("Error"),
                            // which is empty text when Error is also missing.
                            int resultCode = object.optInt("Result");
                            String resultError = object.optString("Error");
                            // Only Result equal to 1 is success, and the Data field is then passed
                            // on as a string.
                            if (resultCode == 1) {
                                //success
                                listener.onResponse(object.optString("Data"));
                            } else {
                                listener.onError(resultError);
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON object ends here and gets the same fixed
                            // retry message as a transport error.
                            e.printStackTrace();
                            listener.onError("请求支付失败，请稍后再试！");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        listener.onError("请求支付失败，请稍后再试！");
                    }

                    @Override
                    public void onComplete(String result) {

                    }
                });
    }
    //********************************************************************************************//

    public String saveOrderDeliverData(List<DeliverProduct> productList) {
        // Emits one OrderItem element per product with no enclosing root, so an empty list yields
        // an empty string. For example, an item with ShippedQuantity 5 and ActualQuantity 3
        // contributes <BeforeQuantity>5</BeforeQuantity><AfterQuantity>3</AfterQuantity> among its
        // fields.
        StringBuilder sb = new StringBuilder();
        for (DeliverProduct item : productList) {
            sb.append("<OrderItem>");
            sb.append("<OrderId>" + item.OrderId + "</OrderId>");
            sb.append("<OrderItemId>" + item.Id + "</OrderItemId>");
            sb.append("<ProductId>" + item.ProductId + "</ProductId>");
            sb.append("<GoodsId>" + item.GoodsId + "</GoodsId>");
            // The previously shipped quantity becomes the before value, and the quantity now
            // entered becomes the after value.
            sb.append("<BeforeQuantity>" + item.ShippedQuantity + "</BeforeQuantity>");
            sb.append("<AfterQuantity>" + item.ActualQuantity + "</AfterQuantity>");
            sb.append("</OrderItem>");
        }
        return sb.toString();
    }

    /**
     * Unlike saveOrderDeliverData, this wraps the items in Order and OrderItems elements and sends
     * only each item's Id and Quantity.
     */
    public String composeOrderDeliverData(DeliverOrder deliverOrder) {
        StringBuilder sb = new StringBuilder();
        sb.append("<Order>");
        sb.append("<Id>" + deliverOrder.Id + "</Id>");
        sb.append("<OrderItems>");
        // With no children the result is still well formed. For example, order Id 7 gives
        // <Order><Id>7</Id><OrderItems></OrderItems></Order>.
        for (DeliverProduct item : deliverOrder.children) {
            sb.append("<OrderItem>");
            sb.append("<Id>" + item.Id + "</Id>");
            sb.append("<Quantity>" + item.ActualQuantity + "</Quantity>");
            sb.append("</OrderItem>");
        }
        sb.append("</OrderItems>");
        sb.append("</Order>");
        return sb.toString();
    }

    /**
     * Builds a display label from a cash amount and a points amount, with an optional deduction
     * note. For example, with payables 12.5, payableIntegral 100, deductionIntegral 30 and
     * isDeduction false, the label shows the formatted 12.5 plus 130积分 and no note. With
     * isDeduction true, it shows 100积分 followed by 抵扣30积分.
     */
    public String getOrderPriceRules(double payables, int payableIntegral,
                                     int deductionIntegral, boolean isDeduction) {
        String rules;

        if (!isDeduction) {
            // without deduction the deducted points count toward the payable points
            payableIntegral += deductionIntegral;
        }
        // The branches are tested in order: both amounts, then points only, then cash only, and
        // otherwise ¥0.00. A negative or zero cash amount is treated as no cash.
        if (payables > 0 && payableIntegral > 0) {
            rules = "¥" + MoneyUtil.convertMoneyFormat(payables) + " + " + payableIntegral + "积分";
        } else if (payableIntegral > 0) {
            rules = payableIntegral + "积分";
        } else if (payables > 0) {
            rules = "¥" + MoneyUtil.convertMoneyFormat(payables);
        } else
            rules = "¥0.00";

        // The deduction note is added only when points are actually deducted. It is appended to
        // whichever label was chosen, even the ¥0.00 one.
        if (deductionIntegral > 0 && isDeduction) {
            rules += " 抵扣" + deductionIntegral + "积分";
        }
        return rules;
    }
}
