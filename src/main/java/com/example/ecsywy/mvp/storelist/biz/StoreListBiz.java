/*
 * Wraps the store-side server calls of the app: each request method fills a string form map, posts
 * it with baseOkHttpRequest to a Route.axd method, has Gson parse the JSON reply into a
 * SuccessResponse wrapper, and passes Content or an error message to a MyResponseListener. Tokens,
 * store and user ids, the user object, mGson and the db handle all come from BaseBiz, so these
 * methods depend on its session state. Store-list replies are also cached in the local database
 * through saveStoreListData, findByStoreId and getStoreList. Two pure helpers turn follow records
 * into a date-sectioned list for a multi-type RecyclerView and format order price and points text.
 * getInstance should get a non-null context before the first use, because the single instance is
 * built from whatever mContext holds at that moment.
 */
package com.example.ecsywy.mvp.storelist.biz;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BaseBiz;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.SuccessResponse;
import com.example.ecsywy.mvp.gathering.bean.GatheringOrdersResponse;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.merchant.bean.OrderCount;
import com.example.ecsywy.mvp.order.biz.IDataResponse;
import com.example.ecsywy.mvp.storelist.bean.FollowDate;
import com.example.ecsywy.mvp.storelist.bean.FollowHeader;
import com.example.ecsywy.mvp.storelist.bean.FollowRecord;
import com.example.ecsywy.mvp.storelist.bean.FollowRecordResponse;
import com.example.ecsywy.mvp.storelist.bean.ReportRecord;
import com.example.ecsywy.mvp.storelist.bean.SigninBookResponse;
import com.example.ecsywy.mvp.storelist.bean.StoreLevel;
import com.example.ecsywy.mvp.storelist.bean.StoreListResponse;
import com.example.ecsywy.mvp.storelist.bean.StoreType;
import com.example.ecsywy.utils.DateUtils;
import com.example.ecsywy.utils.MoneyUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.xutils.ex.DbException;

public class StoreListBiz extends BaseBiz {

    /**
     * Set by getInstance to the application context; SingletonHolder reads it once, when the
     * holder class is first initialised.
     */
    private static Context mContext;

    public StoreListBiz(Context context) {
        super(context);
    }

    /**
     * Each non-null call refreshes mContext, but INSTANCE is created only on the first
     * SingletonHolder access, so only the context present then reaches the constructor. A null ctx
     * keeps the previous value.
     */
    public static StoreListBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initialises this nested class lazily and once, so the instance is
     * created on first use without explicit locking.
     */
    private static class SingletonHolder {
        private static StoreListBiz INSTANCE = new StoreListBiz(mContext);
    }

    /**
     * Posts a paged clerk query for stores near a point. For latitude 30.5, longitude 114.3, empty
     * searchKey, typeId 0 and levelId 3, Condition becomes
     * "<lngs>114.3</lngs><lats>30.5</lats><name></name><typeid></typeid><levelid>3</levelid>";
     * non-positive ids are sent as empty tags.
     */
    public void requestStoretListData(double latitude, double longitude, String searchKey, int typeId, int levelId, int pageIndex, final boolean isLoadMore, final MyResponseListener<StoreListResponse> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        // The pair FK_Flag "7" plus the clerk token is sent by each clerk.* method in this class.
        hm.put("FK_Flag", "7");
        hm.put("Token", getClerkToken());
        hm.put("Condition", new StringBuilder().append("<lngs>").append(longitude).append("</lngs><lats>").append(latitude).append("</lats><name>").append(TextUtils.isEmpty(searchKey) ? "" : searchKey).append("</name><typeid>")
                .append(typeId > 0 ? String.valueOf(typeId) : "").append("</typeid><levelid>").append(levelId > 0 ? String.valueOf(levelId) : "").append("</levelid>").toString());
        hm.put("PageIndex", pageIndex + "");
        // Page size is fixed at 20, so pageIndex counts pages of 20 stores.
        hm.put("PageSize", String.valueOf(20));
        // Sort by distance ascending, measured from the coordinates in Condition.
        hm.put("Orderby", "<distance>asc</distance>");
        baseOkHttpRequest("Route.axd?method=vast.clerk.govern.page&&format=Json", hm, new IDataResponse<String>() {


            @Override
            public void getResponseData(String data) {
                // The anonymous TypeToken subclass keeps the full generic type, which Gson needs
                // to build the nested StoreListResponse inside the wrapper.
                SuccessResponse<StoreListResponse> storeResponse = mGson.fromJson(data, new TypeToken<SuccessResponse<StoreListResponse>>() {
                }.getType());
                if (storeResponse != null && storeResponse.Success) {
                    // a fresh, unfiltered first page replaces the cached store list
                    if (!isLoadMore && TextUtils.isEmpty(searchKey)) {
                        try {
                            // Dropping the table removes every cached store, so only this first
                            // page remains afterwards. A DbException is only logged and saving
                            // still goes ahead.
                            db.dropTable(Store.class);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    // Load-more and search pages are saved too, so the cache grows across pages.
                    // Any row matching an incoming store is replaced by saveStoreListData.
                    saveStoreListData(storeResponse.Content.Data);
                    listener.onResponse(storeResponse.Content);
                } else {
                    // Gson yields null for an empty body; a fixed failure text is used then.
                    listener.onError(storeResponse != null ? storeResponse.Message : "获取数据失败");
                }
            }

            @Override
            public void onComplete(String str) {

            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * Fetches details of the store from getStoreId; the reply is passed on without caching.
     */
    public void requestStoreInfoData(final MyResponseListener<Store> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("StoreId", String.valueOf(getStoreId()));
        baseOkHttpRequest("Route.axd?method=vast.store.shop.info&&format=Json", hm, new IDataResponse<String>() {


            @Override
            public void getResponseData(String data) {
                SuccessResponse<Store> storeResponse = mGson.fromJson(data, new TypeToken<SuccessResponse<Store>>() {
                }.getType());
                if (storeResponse != null && storeResponse.Success) {
                    listener.onResponse(storeResponse.Content);
                } else {
                    listener.onError(storeResponse != null ? storeResponse.Message : "获取数据失败");
                }
            }

            @Override
            public void onComplete(String str) {

            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * Only the version parameter is sent; the reply is a flat list of store types.
     */
    public void requestStoretTypeData(final MyResponseListener<List<StoreType>> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        baseOkHttpRequest("Route.axd?method=vast.store.type.list&&format=Json", hm, new IDataResponse<String>() {


            @Override
            public void getResponseData(String data) {
                SuccessResponse<List<StoreType>> storeResponse = mGson.fromJson(data, new TypeToken<SuccessResponse<List<StoreType>>>() {
                }.getType());
                if (storeResponse != null && storeResponse.Success) {
                    listener.onResponse(storeResponse.Content);
                } else {
                    listener.onError(storeResponse.Message);
                }
            }

            @Override
            public void onComplete(String str) {

            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * Same shape as the type request but for store levels.
     */
    public void requestStoretLevelData(final MyResponseListener<List<StoreLevel>> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        baseOkHttpRequest("Route.axd?method=vast.store.level.list&&format=Json", hm, new IDataResponse<String>() {


            @Override
            public void getResponseData(String data) {
                SuccessResponse<List<StoreLevel>> storeResponse = mGson.fromJson(data, new TypeToken<SuccessResponse<List<StoreLevel>>>() {
                }.getType());
                if (storeResponse != null && storeResponse.Success) {
                    listener.onResponse(storeResponse.Content);
                } else {
                    listener.onError(storeResponse.Message);
                }
            }

            @Override
            public void onComplete(String str) {

            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * Pages follow records for the current store, newest first. With store id 42, Condition
     * becomes "<FKFlag>1</FKFlag><FKId>42</FKId>", while FK_Id carries the user id.
     */
    public void requestFollowRecordData(int pageIndex, final MyResponseListener<FollowRecordResponse> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("FK_Id", String.valueOf(getUserId()));
        hm.put("FK_Flag", "7");
        hm.put("Token", getClerkToken());
        hm.put("Condition", "<FKFlag>1</FKFlag><FKId>" + getStoreId() + "</FKId>");
        hm.put("PageIndex", pageIndex + "");
        hm.put("PageSize", String.valueOf(20));
        hm.put("Orderby", "<addtime>desc</addtime>");
        baseOkHttpRequest("Route.axd?method=vast.clerk.followrecord.page&&format=Json", hm, new IDataResponse<String>() {


            @Override
            public void getResponseData(String data) {
                SuccessResponse<FollowRecordResponse> followRecordResponse = mGson.fromJson(data, new TypeToken<SuccessResponse<FollowRecordResponse>>() {
                }.getType());
                if (followRecordResponse != null && followRecordResponse.Success) {
                    listener.onResponse(followRecordResponse.Content);
                } else {
                    listener.onError(followRecordResponse.Message);
                }
            }

            @Override
            public void onComplete(String str) {

            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * Saves one follow record for the current store. ClientFlag 1 and ClientId mirror the FKFlag 1
     * and FKId pair that requestFollowRecordData filters on, so new records show up in that list.
     */
    public void commitAddFollowData(String content, String pictures, String remark, final MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("ClientFlag", "1");
        hm.put("ClientId", "" + getStoreId());
        hm.put("FK_Flag", "7");
        hm.put("FK_Id", "" + getUserId());
        hm.put("RecordType", "1");
        hm.put("Token", getClerkToken());

        hm.put("Content", content);
        hm.put("Picture", pictures);
        hm.put("Remark", remark);
        baseOkHttpRequest("Route.axd?method=vast.clerk.followrecord.save&&format=Json", hm, new IDataResponse<String>() {


            @Override
            public void getResponseData(String data) {
                SuccessResponse<String> successResponse = mGson.fromJson(data, new TypeToken<SuccessResponse<String>>() {
                }.getType());
                if (successResponse != null && successResponse.Success) {
                    listener.onResponse(successResponse.Content);
                } else {
                    listener.onError(successResponse.Message);
                }
            }

            @Override
            public void onComplete(String str) {

            }

            @Override
            public void onError(String message) {
                // The transport error text is replaced with a fixed message, so the caller never
                // sees the underlying cause.
                listener.onError("添加跟进记录失败");
            }
        });
    }

    /**
     * ClientFlag and ClientId are added only for a non-null store with a positive Id; otherwise
     * the query is not narrowed to one client. signDate is concatenated as is, so a null date
     * would become the text "null".
     */
    public void requestSigninBookData(Store store, String signDate, int pageIndex, final MyResponseListener<SigninBookResponse> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        if (store != null && store.Id > 0) {
            hm.put("ClientFlag", "1");
            hm.put("ClientId", String.valueOf(store.Id));
        }
        hm.put("FK_Flag", "7");
        hm.put("FK_Id", String.valueOf(getUserId()));
        hm.put("Token", getClerkToken());
        hm.put("Condition", "<signdate>" + signDate + "</signdate>");
        // Fields limits which columns the server returns for each sign-in entry.
        hm.put("Fields", "Id,StoreId,StoreName,AddTime,Province,City,Area,Address,Longitude,Latitude,Content,Picture");
        hm.put("PageIndex", String.valueOf(pageIndex));
        hm.put("PageSize", String.valueOf(20));
        hm.put("Orderby", "<addtime>desc</addtime>");
        baseOkHttpRequest("Route.axd?method=vast.clerk.signbook.page&&format=Json", hm, new IDataResponse<String>() {


            @Override
            public void getResponseData(String data) {
                SuccessResponse<SigninBookResponse> followRecordResponse = mGson.fromJson(data, new TypeToken<SuccessResponse<SigninBookResponse>>() {
                }.getType());
                if (followRecordResponse != null && followRecordResponse.Success) {
                    listener.onResponse(followRecordResponse.Content);
                } else {
                    listener.onError(followRecordResponse.Message);
                }
            }

            @Override
            public void onComplete(String str) {

            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * Adds a sign-in entry with location and device data. The client id is optional in the same
     * way as in requestSigninBookData. Doubles are turned into text by string concatenation, for
     * example 114.3 becomes "114.3".
     */
    public void commitAddSigninBook(Store store, String deviceSN, double longitude, double latitude, String province, String city, String area, String address, String content, String pictures, String remark, final MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        if (store != null && store.Id > 0) {
            hm.put("ClientFlag", "1");
            hm.put("ClientId", String.valueOf(store.Id));
        }
        hm.put("FK_Flag", "7");
        hm.put("FK_Id", "" + getUserId());
        hm.put("RecordType", "1");
        hm.put("Token", getClerkToken());

        hm.put("DeviceSN", deviceSN);
        hm.put("Longitude", "" + longitude);
        hm.put("Latitude", "" + latitude);
        hm.put("Province", province);
        hm.put("City", city);
        hm.put("Area", area);
        hm.put("Address", address);
        hm.put("Content", content);
        hm.put("Picture", pictures);
        hm.put("Remark", remark);
        baseOkHttpRequest("Route.axd?method=vast.clerk.signbook.add&&format=Json", hm, new IDataResponse<String>() {


            @Override
            public void getResponseData(String data) {
                SuccessResponse<String> successResponse = mGson.fromJson(data, new TypeToken<SuccessResponse<String>>() {
                }.getType());
                if (successResponse != null && successResponse.Success) {
                    listener.onResponse(successResponse.Content);
                } else {
                    listener.onError(successResponse.Message);
                }
            }

            @Override
            public void onComplete(String str) {

            }

            @Override
            public void onError(String message) {
                // As with follow records, a transport failure is reported with a fixed sign-in
                // failure text.
                listener.onError("签到失败");
            }
        });
    }

    /**
     * 返回RecyclerView所需要的数据
     *
     * @param isAddHeader      是否添加头部
     */
    public List<MultiItemEntity> handlerMultiItemEntityData(List<FollowRecord> followRecordList, boolean isAddHeader) {
        // Builds a flat list: an optional FollowHeader, then for each date a FollowDate marker
        // followed by that date's records. Records r1 and r2 on date A and r3 on date B give
        // [header, A, r1, r2, B, r3]. The header is added even when there are no records.
        List<MultiItemEntity> multiItemEntityList = new ArrayList<>();
        if (isAddHeader) {
            multiItemEntityList.add(new FollowHeader());
        }
        if (followRecordList == null || followRecordList.isEmpty()) {
            return multiItemEntityList;
        }
        // LinkedHashMap keeps dates in first-seen order, so sections follow the incoming order,
        // which is newest first when the list comes from requestFollowRecordData.
        LinkedHashMap<String, List<FollowRecord>> followMap = groupFollowRecordByAddTime(followRecordList);
        for (String keyDate : followMap.keySet()) {
            FollowDate followDate = new FollowDate();
            followDate.FollowDate = keyDate;
            multiItemEntityList.add(followDate);
            List<FollowRecord> followRecords = followMap.get(keyDate);
            if (followRecords == null || followRecords.isEmpty()) {
                continue;
            }
            for (FollowRecord record : followRecords) {
                multiItemEntityList.add(record);
            }
        }
        return multiItemEntityList;
    }

    /**
     * Groups records by the string DateUtils.dateToString3 makes from AddTime. Records with equal
     * keys join one list even if they are not adjacent in the input. The list must be non-null;
     * handlerMultiItemEntityData checks that before calling.
     */
    public LinkedHashMap<String, List<FollowRecord>> groupFollowRecordByAddTime(List<FollowRecord> followRecords) {
        LinkedHashMap<String, List<FollowRecord>> resultMap = new LinkedHashMap<>();
        for (FollowRecord tmRecord : followRecords) {
            String addTime = DateUtils.dateToString3(tmRecord.AddTime);
            if (resultMap.containsKey(addTime)) {
                resultMap.get(addTime).add(tmRecord);
            } else {
                List<FollowRecord> tmpList = new ArrayList<>();
                tmpList.add(tmRecord);
                resultMap.put(addTime, tmpList);
            }
        }
        return resultMap;
    }

    /**
     * Counts orders placed by the current store (FromFKFlag 1). The receiving side is added only
     * when the logged-in user has FKFlag 2, using that user's FKId. Empty or null times are sent
     * as "".
     */
    public void requestOrderCount(String startTime, String endTime, final MyResponseListener<OrderCount> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("FK_Flag", "2");
        hm.put("FromFKFlag", "1");
        hm.put("FromFKId", "" + getStoreId());

        if (user != null && user.FKFlag == 2) {
            hm.put("ToFKFlag", "2");
            hm.put("ToFKId", String.valueOf(user.FKId));
        }

        hm.put("StartOrderAddTime", TextUtils.isEmpty(startTime) ? "" : startTime);
        hm.put("EndOrderAddTime", TextUtils.isEmpty(endTime) ? "" : endTime);
        baseOkHttpRequest("Route.axd?method=vast.order.order.count&format=Json", hm, new IDataResponse<String>() {


            @Override
            public void getResponseData(String data) {
                SuccessResponse<OrderCount> responseData = mGson.fromJson(data, new TypeToken<SuccessResponse<OrderCount>>() {
                }.getType());
                if (responseData != null && responseData.Success) {
                    listener.onResponse(responseData.Content);
                } else {
                    // Falls back to a fixed text when the reply is missing or carries no message.
                    listener.onError(responseData == null || TextUtils.isEmpty(responseData.Message) ? "获取订单总数失败" : responseData.Message);
                }
            }

            @Override
            public void onComplete(String str) {

            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * Pages orders between the current store and the user's FK side, 20 per page, newest order id
     * first. keyword and orderStatus are passed unchanged, and unlike requestOrderCount the To
     * fields are always taken from user.
     */
    public void requestOrderData(String keyword, String orderStatus, String startTime, String endTime, int pageIndex, final MyResponseListener<GatheringOrdersResponse> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("FK_Flag", "2");
        hm.put("FromFKFlag", "1");
        hm.put("FromFKId", String.valueOf(getStoreId()));
        hm.put("ToFKFlag", String.valueOf(user.FKFlag));
        hm.put("ToFKId", String.valueOf(user.FKId));
        hm.put("SearchKeyword", keyword);
        hm.put("StartOrderAddTime", TextUtils.isEmpty(startTime) ? "" : startTime);
        hm.put("EndOrderAddTime", TextUtils.isEmpty(endTime) ? "" : endTime);
        hm.put("PageIndex", pageIndex + "");
        hm.put("PageSize", String.valueOf(20));
        hm.put("Status", orderStatus);
        hm.put("SortField", "o.Id");
        hm.put("SortDirect", "DESC");
        baseOkHttpRequest("Route.axd?method=vast.order.order.listbybuyers&format=Json", hm, new IDataResponse<String>() {


            @Override
            public void getResponseData(String data) {
                SuccessResponse<GatheringOrdersResponse> responseData = mGson.fromJson(data, new TypeToken<SuccessResponse<GatheringOrdersResponse>>() {
                }.getType());
                if (responseData != null && responseData.Success) {
                    listener.onResponse(responseData.Content);
                } else {
                    listener.onError(responseData.Message);
                }
            }

            @Override
            public void onComplete(String str) {

            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * Requests buy statistics for the given year and month for the current store, narrowed to a
     * supplier when the user has FKFlag 2.
     */
    public void requestStoreReport(int year, int month, final MyResponseListener<ReportRecord> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("FK_Flag", "1");
        hm.put("FK_Id", String.valueOf(getStoreId()));
        if (user != null && user.FKFlag == 2) {
            hm.put("SupplierId", String.valueOf(user.FKId));
        }
        hm.put("Year", year + "");
        hm.put("Month", month + "");
        baseOkHttpRequest("Route.axd?method=vast.order.statistics.buy&&format=Json", hm, new IDataResponse<String>() {


            @Override
            public void getResponseData(String data) {
                SuccessResponse<List<ReportRecord>> responseData = mGson.fromJson(data, new TypeToken<SuccessResponse<List<ReportRecord>>>() {
                }.getType());
                if (responseData != null && responseData.Success) {
                    // The server returns a list but only its first element is used. An empty or
                    // missing list yields a new, default ReportRecord, so the listener gets a
                    // record rather than an error.
                    if (responseData.Content != null && !responseData.Content.isEmpty())
                        listener.onResponse(responseData.Content.get(0));
                    else
                        listener.onResponse(new ReportRecord());
                } else {
                    listener.onError(responseData.Message);
                }
            }

            @Override
            public void onComplete(String str) {

            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * Queries the cart count with the store token. FK_Id is the user's FKId when FKFlag is 2,
     * otherwise "0".
     */
    public void requestCartCount(final MyResponseListener<Integer> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("Token", getStoreToken());
        hm.put("FKFlag", "2");
        hm.put("FK_Flag", "2");
        if (user != null && user.FKFlag == 2) {
            hm.put("FK_Id", String.valueOf(user.FKId));
        } else {
            hm.put("FK_Id", "0");
        }
        baseOkHttpRequest("Route.axd?method=vast.order.cart.count&format=Json", hm, new IDataResponse<String>() {


            @Override
            public void getResponseData(String data) {
                SuccessResponse<Integer> cartCountResponse = mGson.fromJson(data, new TypeToken<SuccessResponse<Integer>>() {
                }.getType());
                if (cartCountResponse != null && cartCountResponse.Success) {
                    // A negative count is stored as 0, while the listener still receives the raw
                    // value from the server.
                    saveShoppingCartNum(cartCountResponse.Content >= 0 ? cartCountResponse.Content : 0);
                    listener.onResponse(cartCountResponse.Content);
                } else {
                    listener.onError(cartCountResponse.Message);
                }
            }

            @Override
            public void onComplete(String str) {

            }

            @Override
            public void onError(String message) {
                // Transport errors reach the listener as an empty message.
                listener.onError("");
            }
        });
    }

    /**
     * Looks up a cached store by the StoreId column. Returns null both when no row matches and
     * when the query throws.
     */
    public Store findByStoreId(int id) {
        Store store = null;
        try {
            store = db.selector(Store.class).where("StoreId", "=", id).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return store;
    }

    /**
     * For each incoming store, an existing row found by its Id is deleted before saving, so a
     * store appears once in the cache. The try encloses the whole loop, so one DbException stops
     * the remaining saves. A null or empty list does nothing.
     */
    public void saveStoreListData(List<Store> stores) {
        try {
            if (stores != null && !stores.isEmpty()) {
                for (Store store : stores) {
                    Store locStore = findByStoreId(store.Id);
                    if (locStore != null) {
                        db.delete(locStore);
                    }
                    db.save(store);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every cached store; returns null if the query throws.
     */
    public List<Store> getStoreList() {
        List<Store> list = null;
        try {
            list = db.findAll(Store.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Builds the price text for an order. Deducted points are counted in the payable points only
     * when isDeduction is false. For payables 12.5, payableIntegral 100 and deductionIntegral 20,
     * isDeduction false gives "¥" + money text + " + 120积分", while true gives " + 100积分" followed
     * by " 抵扣20积分".
     */
    public String getOrderPriceRules(double payables, int payableIntegral, int deductionIntegral, boolean isDeduction) {
        String rules;
        int integral = payableIntegral + (isDeduction ? 0 : deductionIntegral);
        if (payables > 0d && integral > 0) {
            rules = "¥" + MoneyUtil.convertMoneyFormat(payables) + " + " + integral + "积分";
        } else if (integral > 0) {
            rules = integral + "积分";
        } else if (payables > 0d) {
            rules = "¥" + MoneyUtil.convertMoneyFormat(payables);
        } else {
            // Zero cash and zero points still show a zero cash amount rather than an empty string.
            rules = "¥0.00";
        }
        // The deduction note is appended only when points were actually deducted, so it can follow
        // any of the four forms above.
        if (deductionIntegral > 0 && isDeduction) {
            rules += " 抵扣" + deductionIntegral + "积分";
        }
        return rules;
    }
}
