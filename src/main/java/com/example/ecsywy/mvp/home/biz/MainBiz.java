/*
 * Fetches configuration blocks, the proprietor domain record, dealer data and monthly clerk goals
 * from Route.axd methods, and uploads images as Base64, caching most results in the local
 * database. Each request method builds a string parameter map and passes it with a method path to
 * the inherited baseOkHttpRequest. It parses the string reply with mGson inside an IDataResponse
 * callback, then calls the caller's MyResponseListener. Each update helper shown here empties its
 * entity's table before saving, so after a successful write the table holds just the latest
 * object. Callers share one instance obtained through getInstance.
 */
package com.example.ecsywy.mvp.home.biz;

import android.content.Context;
import android.text.TextUtils;

import com.example.ecsywy.BaseBiz;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.SuccessResponse;
import com.example.ecsywy.mvp.home.bean.MyGoal;
import com.example.ecsywy.mvp.home.bean.Proprietor;
import com.example.ecsywy.mvp.login.bean.CoreConfig;
import com.example.ecsywy.mvp.login.bean.IntegralRule;
import com.example.ecsywy.mvp.login.bean.ProductConfig;
import com.example.ecsywy.mvp.login.bean.WebSite;
import com.example.ecsywy.mvp.merchant.bean.Dealer;
import com.example.ecsywy.mvp.order.biz.IDataResponse;
import com.example.ecsywy.utils.BitmapAndStringUtils;
import com.example.ecsywy.utils.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.ex.DbException;

public class MainBiz extends BaseBiz {

    public MainBiz(Context context) {
        super(context);
    }

    /**
     * Holder idiom: INSTANCE is built only when SingletonHolder is first touched, so it captures
     * whatever mContext holds at that moment.
     */
    private static class SingletonHolder {
        private static MainBiz INSTANCE = new MainBiz(mContext);
    }

    /**
     * A non-null ctx is stored in mContext before the holder is touched, so the first call's
     * context is the one the instance is built with. A null ctx keeps the previous value, and
     * later contexts replace only mContext, not the existing instance.
     */
    public static MainBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx;
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Reads the stored message count, returning 0 when the key was never written.
     */
    public int getMessageCount() {
        return prefer.getInt("message_count", 0);
    }

    /**
     * 试图按钮配置
     *
     * @param listener
     */
    public void requestCoreConfig(final MyResponseListener<CoreConfig> listener) {
        // GroupName and ModuleKey pick which block vast.core.config.get returns. The sibling
        // requests below use the same endpoint and group and vary only ModuleKey and the class the
        // reply is parsed into.
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("GroupName", "Wholesale");
        hm.put("ModuleKey", "Order");
        baseOkHttpRequest("Route.axd?method=vast.core.config.get&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void onError(String msg) {
                // The transport's error text is dropped; the listener always receives an empty
                // string here.
                listener.onError("");
            }

            @Override
            public void getResponseData(String json) {
                // The reply is parsed directly as the config object, with no success envelope.
                // Gson yields null for an empty body; that null still goes to onResponse, and only
                // the cache write is skipped.
                CoreConfig coreConfig = mGson.fromJson(json, CoreConfig.class);
                if (coreConfig != null) {
                    updateCoreConfig(coreConfig);
                }
                listener.onResponse(coreConfig);
            }

            @Override
            public void onComplete(String msg) {

            }

        });
    }

    /**
     * Replaces the cached config by deleting every CoreConfig row first. A DbException is only
     * printed, so a failure after the delete leaves the table empty and the caller is never told.
     */
    private void updateCoreConfig(CoreConfig coreConfig) {
        if (coreConfig != null) {
            try {
                db.delete(CoreConfig.class);
                db.save(coreConfig);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 拿货价配置
     *
     * @param listener
     */
    public void requestProductConfig(final MyResponseListener<ProductConfig> listener) {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("GroupName", "Wholesale");
        hm.put("ModuleKey", "Mall");
        baseOkHttpRequest("Route.axd?method=vast.core.config.get&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void onError(String msg) {
                listener.onError("");
            }

            @Override
            public void getResponseData(String json) {
                // Same direct parse as requestCoreConfig; a null result is delivered but not
                // cached.
                ProductConfig productConfig = mGson.fromJson(json, ProductConfig.class);
                if (productConfig != null) {
                    updateProductConfig(productConfig);
                }
                listener.onResponse(productConfig);
            }

            @Override
            public void onComplete(String msg) {

            }

        });
    }

    /**
     * 积分规则配置
     *
     * @param listener
     */
    public void requestIntegralRule(final MyResponseListener<IntegralRule> listener) {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("GroupName", "Wholesale");
        hm.put("ModuleKey", "Integraltion");
        baseOkHttpRequest("Route.axd?method=vast.core.config.get&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void onError(String msg) {
                listener.onError("");
            }

            @Override
            public void getResponseData(String json) {
                // Same direct parse and null handling as the other config requests.
                IntegralRule integralRule = mGson.fromJson(json, IntegralRule.class);
                if (integralRule != null) {
                    updateIntegralRule(integralRule);
                }
                listener.onResponse(integralRule);
            }

            @Override
            public void onComplete(String msg) {

            }

        });
    }

    /**
     * Same delete-then-save replacement as updateCoreConfig, applied to ProductConfig.
     */
    private void updateProductConfig(ProductConfig productConfig) {
        if (productConfig != null) {
            try {
                db.delete(ProductConfig.class);
                db.save(productConfig);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same delete-then-save replacement, applied to IntegralRule.
     */
    private void updateIntegralRule(IntegralRule integralRule) {
        if (integralRule != null) {
            try {
                db.delete(IntegralRule.class);
                db.save(integralRule);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 网站配置
     *
     * @param listener
     */
    public void requestWebsite(final MyResponseListener<WebSite> listener) {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("GroupName", "Wholesale");
        hm.put("ModuleKey", "Website");
        baseOkHttpRequest("Route.axd?method=vast.core.config.get&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void onError(String msg) {
                listener.onError("");
            }

            @Override
            public void getResponseData(String json) {
                // First stage: the Wholesale website config. This object is what the listener
                // finally receives, whether or not the second request succeeds.
                final WebSite webSite = mGson.fromJson(json, WebSite.class);
                // The second stage fetches the Overall website config only to borrow its
                // ImageDomain.
                requestWebSite2(new MyResponseListener<WebSite>() {
                    @Override
                    public void onResponse(WebSite data) {
                        if (data != null && !TextUtils.isEmpty(data.ImageDomain)) {
                            webSite.ImageDomain = data.ImageDomain;
                            String imageDomain = null;
                            if (data.ImageDomain.startsWith("http://") || data.ImageDomain.startsWith("https://")) {
                                imageDomain = data.ImageDomain;
                            } else {
                                imageDomain = "http://" + data.ImageDomain;
                            }
                            if (!imageDomain.endsWith("/")) {
                                imageDomain += "/";
                            }
                            // Global side effect: image URLs built later use this base. It changes
                            // only when the second stage returns a non-empty ImageDomain.
                            Constants.IMAGE_URL = imageDomain;
                        }
                        if (webSite != null) {
                            updateWebsite(webSite);
                        }
                        listener.onResponse(webSite);
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed second stage is not reported; the first-stage config is still
                        // cached and delivered through onResponse.
                        if (webSite != null) {
                            updateWebsite(webSite);
                        }
                        listener.onResponse(webSite);
                    }
                });
            }

            @Override
            public void onComplete(String msg) {

            }

        });
    }

    /**
     * Same delete-then-save replacement, applied to WebSite.
     */
    private void updateWebsite(WebSite webSite) {
        if (webSite != null) {
            try {
                db.delete(WebSite.class);
                db.save(webSite);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 网站配置
     *
     * @param listener
     */
    public void requestWebSite2(final MyResponseListener<WebSite> listener) {
        // Unlike the other config calls, this one uses the Overall group, version 2.0 and the role
        // config method, whose reply comes wrapped in a SuccessResponse envelope.
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("GroupName", "Overall");
        hm.put("ModuleKey", "Website");
        hm.put("v", "2.0");
        baseOkHttpRequest("Route.axd?method=vast.core.role.config.get&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void onError(String msg) {
                listener.onError("");
            }

            @Override
            public void getResponseData(String json) {
                SuccessResponse<WebSite> webSiteResponse = mGson.fromJson(json, new TypeToken<SuccessResponse<WebSite>>() {
                }.getType());
                // Only a non-null envelope with Success true counts. Otherwise its Message, or a
                // fixed fallback when parsing gave null, goes to onError.
                if (webSiteResponse != null && webSiteResponse.Success) {
                    listener.onResponse(webSiteResponse.Content);
                } else {
                    listener.onError(webSiteResponse != null ? webSiteResponse.Message : "获取数据失败");
                }
            }

            @Override
            public void onComplete(String msg) {

            }

        });
    }

    /**
     * 请求获取城市商
     *
     * @param listener 响应监听器
     */
    public void requestProprietor(final MyResponseListener<Proprietor> listener) {
        HashMap<String, String> hm = new HashMap<String, String>();
        String domainStr = Constants.BASE_URL;
        if (!TextUtils.isEmpty(domainStr)) {
            domainStr = domainStr.substring(domainStr.indexOf("://") + 3, domainStr.endsWith("/") ? domainStr.length() - 1 : domainStr.length());
        }
        hm.put("Domain", domainStr);
        hm.put("Terminal", "h5");
        hm.put("v", "2.0");
        baseOkHttpRequest("Route.axd?method=vast.core.domain.getproprietordomain&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void onError(String msg) {
                listener.onError("");
            }

            @Override
            public void getResponseData(String json) {
                SuccessResponse<List<Proprietor>> proprietorResponse = mGson.fromJson(json, new TypeToken<SuccessResponse<List<Proprietor>>>() {
                }.getType());
                if (proprietorResponse != null && proprietorResponse.Success
                        && proprietorResponse.Content != null && !proprietorResponse.Content.isEmpty()) {
                    // Only the first record of a non-empty list is used, and it goes to
                    // updateProprietor before the listener. An empty list is treated as failure.
                    Proprietor proprietor = proprietorResponse.Content.get(0);
                    updateProprietor(proprietor);
                    listener.onResponse(proprietor);
                } else {
                    listener.onError(proprietorResponse != null ? proprietorResponse.Message : "获取数据失败");
                }
            }

            @Override
            public void onComplete(String msg) {

            }

        });
    }

    /**
     * 上传Base64图片
     *
     * @param imagePaths image file paths.
     * @param listener
     */
    public void requestUploadImages(final List<String> imagePaths, final MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("v", "2.0");
        // Same FK_Flag, FK_Id and Token triple as the goal requests.
        hm.put("FK_Flag", "7");
        hm.put("FK_Id", String.valueOf(getUserId()));
        hm.put("Token", getClerkToken());
        StringBuffer imageBuffer = new StringBuffer();
        if (imagePaths != null && !imagePaths.isEmpty()) {
            // Each path is read and encoded in turn. Files that give an empty string are skipped
            // silently, so the upload may hold fewer images than paths.
            for (String imgPath: imagePaths) {
                String bse64String = BitmapAndStringUtils.imgToBase64(imgPath);
                if (!StringUtils.isEmpty(bse64String)) {
                    imageBuffer.append("<Image>");
                    // Removes whitespace and '*', which the character class also lists, then adds
                    // a JPEG data-URI header whatever the file's real type. Each image ends up
                    // wrapped as <Image>data:image/jpg;base64,...</Image>.
                    String imageBase64 = "data:image/jpg;base64," + bse64String.replaceAll("[\\s*\t\n\r]", "");
                    imageBuffer.append(imageBase64);
                    imageBuffer.append("</Image>");
                }
            }
        }
        // With no usable image, the Images parameter is left out entirely rather than sent empty.
        if (imageBuffer.length() > 0) {
            hm.put("Images", imageBuffer.toString());
        }
        baseOkHttpRequest("Route.axd?method=vast.material.upload.images&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void onError(String msg) {
                // Unlike the config requests, the transport message is passed through.
                listener.onError(msg);
            }

            @Override
            public void getResponseData(String json) {
                SuccessResponse<String> successResponse = mGson.fromJson(json, new TypeToken<SuccessResponse<String>>() {
                }.getType());
                if (successResponse != null && successResponse.Success) {
                    listener.onResponse(successResponse.Content);
                } else {
                    listener.onError(successResponse != null ? successResponse.Message : "获取数据失败");
                }
            }

            @Override
            public void onComplete(String msg) {

            }

        });
    }

    public void requestDealerData(final MyResponseListener<Dealer> listener) {
        HashMap<String, String> hm = new HashMap<String, String>();
        // This endpoint takes FKFlag and FKId without underscores, and the same user id is also
        // sent as UserId.
        hm.put("FKFlag", "7");
        hm.put("FKId", "" + getUserId());
        hm.put("UserId", "" + getUserId());
        baseOkHttpRequest("Route.axd?method=vast.distribution.dealer.get&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }

            @Override
            public void getResponseData(String json) {
                try {
                    // Renames Id to DealerId before mapping, so {"Id":12} becomes {"DealerId":12}.
                    // A missing or non-numeric Id gives 0 via optInt.
                    JSONObject dealerJSON = new JSONObject(json);
                    dealerJSON.put("DealerId", dealerJSON.optInt("Id"));
                    dealerJSON.remove("Id");
                    Dealer dealer = mGson.fromJson(dealerJSON.toString(), Dealer.class);
                    if (dealer != null) {
                        MainBiz.this.updateDealer(dealer);
                    }
                    listener.onResponse(dealer);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure inside the try ends here with a fixed message instead of the
                    // exception text.
                    listener.onError("获取经销中心失败");
                }
            }

            @Override
            public void onComplete(String msg) {

            }

        });
    }

    /**
     * Public, so callers can replace the cached dealer directly; it follows the same
     * delete-then-save rule.
     */
    public void updateDealer(Dealer dealer) {
        if (dealer != null) {
            try {
                db.delete(Dealer.class);
                db.save(dealer);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取指定月份目标
     */
    public void requestGetGoal(final int year, int month, final MyResponseListener<MyGoal> listener) {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("v", "2.0");
        hm.put("FK_Flag", "7");
        hm.put("FK_Id", String.valueOf(getUserId()));
        hm.put("Token", getClerkToken());
        hm.put("Year", String.valueOf(year));
        hm.put("Month", String.valueOf(month));
        baseOkHttpRequest("Route.axd?method=vast.clerk.goal.get&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void onError(String msg) {
                listener.onError("");
            }

            @Override
            public void getResponseData(String json) {
                // The goal returned for the given year and month replaces the cached MyGoal before
                // the listener sees it. A null Content is delivered but not cached, because
                // updateMyGoal skips null.
                SuccessResponse<MyGoal> cartCountResponse = mGson.fromJson(json, new TypeToken<SuccessResponse<MyGoal>>() {
                }.getType());
                if (cartCountResponse != null && cartCountResponse.Success) {
                    updateMyGoal(cartCountResponse.Content);
                    listener.onResponse(cartCountResponse.Content);
                } else {
                    listener.onError(cartCountResponse != null ? cartCountResponse.Message : "获取数据失败");
                }
            }

            @Override
            public void onComplete(String msg) {

            }

        });
    }

    /**
     * 设置每月目标
     */
    public void requestSetGoal(final int year, int month, double target, double perform, final MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("v", "2.0");
        hm.put("FK_Flag", "7");
        hm.put("FK_Id", String.valueOf(getUserId()));
        hm.put("Token", getClerkToken());
        hm.put("Year", String.valueOf(year));
        hm.put("Month", String.valueOf(month));
        // Both amounts go out via String.valueOf, so a goal of 1500 is sent as 1500.0.
        hm.put("Goal", String.valueOf(target));
        hm.put("Perform", String.valueOf(perform));
        baseOkHttpRequest("Route.axd?method=vast.clerk.goal.save&format=Json", hm, new IDataResponse<String>() {
            @Override
            public void onError(String msg) {
                listener.onError("");
            }

            @Override
            public void getResponseData(String json) {
                SuccessResponse<String> cartCountResponse = mGson.fromJson(json, new TypeToken<SuccessResponse<String>>() {
                }.getType());
                // A successful save leaves the local MyGoal cache untouched; only requestGetGoal
                // refreshes it.
                if (cartCountResponse != null && cartCountResponse.Success) {
                    listener.onResponse(cartCountResponse.Content);
                } else {
                    listener.onError(cartCountResponse != null ? cartCountResponse.Message : "获取数据失败");
                }
            }

            @Override
            public void onComplete(String msg) {

            }

        });
    }

    /**
     * 初始化数据
     */
    public MyGoal initMyGoal() {
        // Returns the row written by updateMyGoal, or null when the table is empty or the query
        // throws.
        MyGoal myGoal = null;
        try {
            myGoal = db.findFirst(MyGoal.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return myGoal;
    }

    /**
     * Same delete-then-save replacement as the other helpers; a null goal leaves the cache as it
     * was.
     */
    private void updateMyGoal(MyGoal myGoal) {
        if (myGoal != null) {
            try {
                db.delete(MyGoal.class);
                db.save(myGoal);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
