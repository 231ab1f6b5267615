/*
 * Shows a merchant web page in a WebView and connects it to native features: login, QR scanning,
 * photo picking, location, store details and four payment channels. The page calls the object
 * registered as JsInterface. After each finished page load, a delayed handler message defines
 * global JavaScript wrappers that forward to that object. Native results go back by loading
 * javascript: URLs that call page functions named by the page. Every payment ends in a local
 * PAY_SUCCESS, PAY_FAILURE or PAY_CANCEL broadcast, and payReceiver, registered only on cashier
 * and order pages, turns it into a reload or a result screen. Payment details parsed from the page
 * live in fields shared by the JS callbacks, the handler, onActivityResult and onResume, so a new
 * payment call overwrites those of an earlier one.
 */
package com.example.ecsywy.mvp.merchant;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.alipay.sdk.app.PayTask;
import com.allinpay.usdk.core.data.ResponseData;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.PermissionsActivity;
import com.example.ecsywy.R;
import com.example.ecsywy.alipay.AuthResult;
import com.example.ecsywy.alipay.PayResult;
import com.example.ecsywy.alipay.SignUtils;
import com.example.ecsywy.alipay.util.OrderInfoUtil2_0;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.event.OrderUpdateSuccessEvent;
import com.example.ecsywy.listener.PermissionsResultListener;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.merchant.bean.MultiPickPhoto;
import com.example.ecsywy.mvp.merchant.listener.JsCallBackListener;
import com.example.ecsywy.mvp.merchant.listener.JsInterfaceListener;
import com.example.ecsywy.mvp.merchant.listener.OnOrderPayListener;
import com.example.ecsywy.mvp.merchant.listener.OrderSuccessListener;
import com.example.ecsywy.mvp.merchant.presenter.MerchantWebPresenter;
import com.example.ecsywy.mvp.merchant.view.IMerchantWeb;
import com.example.ecsywy.utils.BitmapAndStringUtils;
import com.example.ecsywy.utils.CacheDataCleanManager;
import com.example.ecsywy.utils.GlideLoader;
import com.example.ecsywy.utils.LocationProvider;
import com.example.ecsywy.utils.NetStateUtils;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.utils.ToastUtils;
import com.example.ecsywy.utils.TransactionUtils;
import com.example.ecsywy.utils.WebAddress;
import com.example.ecsywy.zxing.activity.CaptureActivity;
import com.grasp.tint.SystemBarTintManager;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantWebActivity extends PermissionsActivity implements IMerchantWeb {
    @InjectView(R.id.toolbar_left_back)
    ImageView mToolbarBack;

    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @InjectView(R.id.toolbar_right_close)
    ImageView mToolbarClose;

    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    @InjectView(R.id.web_view)
    WebView mWebView;

    /**
     * Values used as msg.what in mHandler's switch. LOAD_JS, SDK_PAY_FLAG, SDK_AUTH_FLAG and
     * REQUECT_CODE_LOCATION (5) share that switch, so they must stay distinct from one another.
     * The request codes below only need to differ within onActivityResult and the permission
     * checks.
     */
    private static final int LOAD_JS = 1;//加载JS函数
    //扫描二维码给JS返回数据的请求码
    private static final int REQUEST_CODE_SCAN = 1;//扫码
    private static final int REQUECT_CODE_CAMERA = 2;//相机权限
    private static final int REQUECT_CODE_PHOTO = 3;//相册
    private static final int REQUECT_CODE_MUILPHOTO = 4;//多选相册
    private static final int REQUECT_CODE_LOCATION = 5;//定位请求码
    private static final int REQUECT_CODE_TRANS = 6;//POS及扫码支付请求码
    private static final int SDK_PAY_FLAG = 2;//支付宝支付结果
    private static final int SDK_AUTH_FLAG = 3;//支付宝授权结果
    /**
     * Keeps the first URL of this window. Refresh, the order-list reload after a successful
     * payment and the cashier test all use it, even after in-place navigation.
     */
    private String mLoadUrl;//跳转的URL
    /**
     * Lowercase copy used for case-insensitive page tests. In new-window mode
     * shouldOverrideUrlLoading replaces it with each link followed, so payReceiver tests the
     * latest link, not mLoadUrl.
     */
    private String lowerUrl;
    //是否是新的窗口，新的窗口请求新的URL地址，否则只加载URL地址
    private boolean isNewActivity = true;
    /**
     * Rebuilt on each picker open: single select for one photo, multi select with a maximum count
     * for several.
     */
    private ImageConfig imageConfig;//相册的配置
    /**
     * Set when the page asks for several photos and read in onActivityResult. Its callBack names
     * the page function that receives the images, and its maxCount caps the selection.
     */
    private MultiPickPhoto mMultiPickPhoto;//多选图片
    /**
     * Records whether payReceiver was registered, so onDestroy unregisters it only in that case.
     */
    private boolean isRegisterPay = false;
    /**
     * Set when a cashier window reaches the success page. doUpdateVisitedHistory consumes it once
     * to clear cache and history.
     */
    private boolean needClearHistory = false;
    private MerchantWebPresenter mPresenter;

    @Override
    protected BasePresenter initPresenter() {
        // The presenter is kept in a field as well as being returned to the base class, because
        // the JS callbacks, onResume and onActivityResult call it directly.
        mPresenter = new MerchantWebPresenter(this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_merchant_web;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        if (intent != null) {
            // When the extra is missing, the default is true, so the window opens each in-site
            // link in a new window.
            isNewActivity = intent.getBooleanExtra("merchant_flag", true);
            //处理URL地址
            mLoadUrl = intent.getStringExtra("merchant_url");
            // A value that WebAddress can parse is kept in its normalised form. If parsing throws,
            // the value is treated as a path and prefixed with Constants.BASE_URL.
            try {
                WebAddress webAddress = new WebAddress(mLoadUrl);
                mLoadUrl = webAddress.toString();
            } catch (Exception E) {
                mLoadUrl = Constants.BASE_URL + mLoadUrl;
            }
            // An empty URL gives an empty lowerUrl, so the contains tests below return false
            // instead of failing.
            lowerUrl = TextUtils.isEmpty(mLoadUrl) ? "" : mLoadUrl.toLowerCase();
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView(final ViewDataBinding bind) {
        // Only cashier, supplier order list and store order pages listen for pay broadcasts. For
        // these pages the application's stored pay result URL is reset to empty before any payment
        // starts.
        if (!TextUtils.isEmpty(lowerUrl) && (lowerUrl.contains("pay/cashier.aspx")
                || lowerUrl.contains("supplier/orderlist.aspx") || lowerUrl.contains("store/order.aspx"))) {
            //注册广播
            registerPayReceiver();
            isRegisterPay = true;
            MyApplication.getInstance().setPayResultUrl("");
        }

        //微信初始化
        wxApi = WXAPIFactory.createWXAPI(this, null);

        // Back walks the WebView history first and closes the window only when no earlier page is
        // left, the same as the hardware back key in onKeyDown.
        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack())//如果是不在第一页则调用返回键
                {
                    mWebView.goBack();
                } else {
                    finishActivityWithAnimaion();
                }
            }
        });

        // Close always finishes, whatever history the WebView holds.
        mToolbarClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });

        // Swiping cannot start a refresh. When a refresh does fire, the listener reloads mLoadUrl,
        // the first page of this window, not the current one. onPageFinished and onReceivedError
        // stop the spinner.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWebUrl(mWebView, mLoadUrl);
            }
        });

        //硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        WebSettings webSettings = mWebView.getSettings();
        // Private app directory used as the WebView's geolocation database path.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();//定位坐标系统保存路径

        webSettings.setJavaScriptEnabled(true);//是否可用js
        webSettings.setPluginsEnabled(true);//设置可用插件
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings.setGeolocationEnabled(true);//定位打开
        webSettings.setGeolocationDatabasePath(dir);//定位坐标保出路径
        webSettings.setDomStorageEnabled(true);//启用Dom storage API
        webSettings.setDatabaseEnabled(true);//可以读写数据库
        webSettings.setAppCacheEnabled(true);
        // The static flag means only the first activity in the process sets the database and app
        // cache paths and the 5 MB limit (1024 * 1024 * 5 = 5,242,880 bytes). Later instances skip
        // this block.
        if (!Constants.IS_SET_APPCACHE) {
            Constants.IS_SET_APPCACHE = true;
            String cacheDirPath = getAppCachePath();
            webSettings.setDatabasePath(cacheDirPath);//设置数据库缓存路径
            webSettings.setAppCachePath(cacheDirPath);
            webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
        }

        webSettings.setAllowFileAccess(true);//设置可访问文件
        webSettings.setSavePassword(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);//支持缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setUseWideViewPort(true);//设置双击方法，自适应屏幕
        webSettings.setLoadWithOverviewMode(true);//设置窗口的模式
        // The cache mode is chosen once, here. When offline, LOAD_CACHE_ELSE_NETWORK serves cached
        // copies even if they have expired, and the network is used only for pages not in the
        // cache.
        if (NetStateUtils.isNetworkConnected(mContext)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置 缓存模式
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置 缓存模式
        }

        mWebView.requestFocus();//请求焦点

        // Download links are not fetched in the WebView. The URL is handed to whatever app handles
        // ACTION_VIEW for it.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                //交给系统打开下载的链接
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivityWithAnimation(intent);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {//视图增强
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only non-empty URLs that have a hit test result and are not javascript:void(0);
                // are handled here. Anything else gets the default WebViewClient handling.
                if (!TextUtils.isEmpty(url) && view.getHitTestResult() != null
                        && !TextUtils.equals(url, "javascript:void(0);"))
                {
                    // The http prefix covers https too. A link whose host differs from BASE_URL's
                    // host (compared ignoring case) opens in the system browser, so off-site pages
                    // never get JsInterface.
                    if (url.toLowerCase().startsWith("http")
                            && !Uri.parse(Constants.BASE_URL).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                        //站外页面交给系统浏览器打开，不在带原生接口的WebView中加载
                        startActivityWithAnimation(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                    // In new-window mode no link loads in this WebView: each one either signals
                    // payment success or opens elsewhere.
                    if (isNewActivity) {//每次都是跳转到新的WebView来实现
                        lowerUrl = url.toLowerCase();//全部转为小写进行比较
                        // The whole test is true exactly when mLoadUrl, lowercased, contains
                        // pay/cashier.aspx and the new URL contains Pay/Success.aspx with that
                        // exact case. A cashier window that follows a link ending in
                        // Pay/Success.aspx takes this branch. The same link written in lowercase
                        // opens a new window instead.
                        if ((mLoadUrl.contains("Pay/Success.aspx") || url.contains("Pay/Success.aspx") || url.equals(mLoadUrl))
                                && mLoadUrl.toLowerCase().contains("pay/cashier.aspx") && url.contains("Pay/Success.aspx")) {
                            //支付成功处理
                            needClearHistory = true;
                            // payReceiver is registered on cashier pages, so it handles this
                            // broadcast and opens the result screen.
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.example.ecsywy.PAY_SUCCESS").putExtra(PAYMENT_TOKEN, paymentToken));
                        } else {
                            // The link is handed to startWebUrlOrActivity, and then this window
                            // finishes, leaving the new one in front.
                            startWebUrlOrActivity(url);
                            finishActivityWithAnimaion();
                        }
                        return true;
                    } else {
                        // In-place mode keeps the WebView history, which the toolbar back button
                        // and the back key rely on.
                        loadWebUrl(view, url);
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                //开启网络锁，使图片不是第一时间加载
                mWebView.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public void onPageFinished(final WebView webView, final String url) {
                super.onPageFinished(webView, url);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                //关闭网络锁
                mWebView.getSettings().setBlockNetworkImage(false);
                // Cookies are saved after every finished page, including pages reached in place.
                CacheDataCleanManager.saveCookie(mContext, url);
                // The wrappers are defined again 1 s (1 * 1000 ms) after every finished page,
                // because a new page does not keep globals defined on the old one. onDestroy
                // removes a message still pending.
                mHandler.sendEmptyMessageDelayed(LOAD_JS, 1 * 1000);//延时1秒注入JS函数
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
                super.doUpdateVisitedHistory(webView, s, b);
                // The flag is cleared before the clear, so the clear runs once per success. With
                // history cleared, back can no longer return to the cashier page and closes the
                // window instead.
                if (needClearHistory) {
                    needClearHistory = false;
                    //清除浏览器缓存和历史
                    mWebView.clearCache(true);
                    mWebView.clearHistory();
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // The toolbar title follows the title of each page as it arrives.
                mToolbarTitle.setText(s);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // Every origin that asks is granted geolocation. The false argument means the
                // grant is not remembered, so the next request is answered here again.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        // The callbacks below run when the page calls JsInterface. WebView interface calls arrive
        // off the main thread, which is why OnGoBackFunction and OnPaymentCompleteFunction post
        // their work to the main thread.
        mWebView.addJavascriptInterface(new JsInterfaceListener(new JsCallBackListener() {
            @Override
            public void OnStartLogin() {
                startLogin();
            }

            @Override
            public void openScan(String function) {
                // The function name is stored before the throttle check, so even an ignored call
                // changes which page function later receives the scan result.
                mCallZxingFunction = function;
                //防止重复点击
                if ((System.currentTimeMillis() - mScanTime) > 2000) {
                    checkPermissions(REQUECT_CODE_CAMERA, new PermissionsResultListener() {
                        @Override
                        public void onSuccessful(int[] grantResults) {
                            startActivityForResultWithAnimation(new Intent(MerchantWebActivity.this, CaptureActivity.class), REQUEST_CODE_SCAN);
                        }

                        @Override
                        public void onFailure() {

                        }
                    }, Manifest.permission.CAMERA);
                }
                mScanTime = System.currentTimeMillis();
            }

            @Override
            public void OnTakePhotoFunction() {
                // mPickerTime is shared with OnMultiPickPhotoFunction, so a call to either photo
                // function within 2000 ms of the last call to either one is ignored.
                if ((System.currentTimeMillis() - mPickerTime) > 2000) {
                    checkPermissions(REQUECT_CODE_PHOTO, new PermissionsResultListener() {
                        @Override
                        public void onSuccessful(int[] grantResults) {
                            //打开图片选择器
                            imageConfig
                                    = new ImageConfig.Builder(
                                    new GlideLoader())
                                    //状态栏颜色
                                    .steepToolBarColor(getResources().getColor(R.color.colorAccent))
                                    //标题的背景颜色
                                    .titleBgColor(getResources().getColor(R.color.colorPrimary))
                                    //标题栏右侧字体颜色
                                    .titleSubmitTextColor(getResources().getColor(R.color.white))
                                    //标题字的颜色
                                    .titleTextColor(getResources().getColor(R.color.white))
                                    //开启单选
                                    .singleSelect()
                                    // 开启拍照功能
                                    .showCamera()
                                    .requestCode(REQUECT_CODE_PHOTO)
                                    .build();
                            ImageSelector.open(MerchantWebActivity.this, imageConfig);   // 开启图片选择器
                        }

                        @Override
                        public void onFailure() {

                        }
                    }, Manifest.permission.CAMERA);
                }
                mPickerTime = System.currentTimeMillis();
            }

            @Override
            public void OnWechatPayFunction(String params) {
                try {
                    Log.d(TAG, params);
                    JSONObject jsonObject = new JSONObject(params);
                    if (jsonObject != null) {
                        appId = jsonObject.has("appId") ? jsonObject.getString("appId") : "";
                        partnerId = jsonObject.has("partner") ? jsonObject.getString("partner") : "";
                        nonceStr = jsonObject.has("nonceStr") ? jsonObject.getString("nonceStr") : "";
                        String package_value = jsonObject.has("package") ? jsonObject.getString("package") : "";
                        // The value after the last prepay_id= is kept; 10 is the length of
                        // prepay_id=. For example, package prepay_id=abc gives abc. A package
                        // without that marker is used whole.
                        prepayId = (!StringUtils.isEmpty(package_value) && package_value.contains("prepay_id="))
                                ? package_value.substring(package_value.lastIndexOf("prepay_id=") + 10) : package_value;
                        timeStamp = jsonObject.has("timeStamp") ? jsonObject.getString("timeStamp") : "";
                        String targetUrl = jsonObject.has("targetUrl") ? jsonObject.getString("targetUrl") : "";
                        String recordToken = jsonObject.has("recordToken") ? jsonObject.getString("recordToken") : "";
                        // An empty recordToken keeps the token set earlier by
                        // OnGetRecordTokenFunction. onResume needs that token to query the WeChat
                        // result.
                        if (!StringUtils.isEmpty(recordToken)) {
                            paymentToken = recordToken;
                        }
                        // The target URL is stored app-wide before the payment starts.
                        MyApplication.getInstance().setPayResultUrl(targetUrl);
                        wechatPay();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnOpenAlipayFunction(String params) {
                try {
                    Log.d(TAG, params);
                    JSONObject jsonObject = new JSONObject(params);
                    if (jsonObject != null) {
                        String orderNumber = jsonObject.has("orderNumber") ? jsonObject.getString("orderNumber") : "";
                        String payables = jsonObject.has("payables") ? jsonObject.getString("payables") : "";
                        String gatewayUrl = jsonObject.has("gatewayUrl") ? jsonObject.getString("gatewayUrl") : "";
                        // The target URL is read under the key tragetUrl, spelled exactly as the
                        // page must send it. The WeChat handler reads targetUrl instead.
                        String targetUrl = jsonObject.has("tragetUrl") ? jsonObject.getString("tragetUrl") : "";
                        String recordToken = jsonObject.has("recordToken") ? jsonObject.getString("recordToken") : "";
                        if (!StringUtils.isEmpty(recordToken)) {
                            paymentToken = recordToken;
                        }
                        MyApplication.getInstance().setPayResultUrl(targetUrl);
                        // The notify URL is Constants.API_URL plus gatewayUrl, or plus
                        // PayCallback.axd when gatewayUrl is empty. The result comes back to
                        // mHandler as SDK_PAY_FLAG.
                        aliPay(getResources().getString(R.string.app_name) + "支付中心", "支付",
                                orderNumber, payables, Constants.API_URL + (StringUtils.isEmpty(gatewayUrl) ? "PayCallback.axd" : gatewayUrl), mHandler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnOpenPospayFunction(String params) {
                try {
                    Log.d(TAG, params);
                    JSONObject jsonObject = new JSONObject(params);
                    if (jsonObject != null) {
                        // paymentToken is replaced here even when the token key is missing, in
                        // which case it becomes empty. The WeChat and Alipay handlers replace it
                        // only with a non-empty recordToken.
                        boolean status = jsonObject.has("status") ? jsonObject.getBoolean("status") : false;
                        orderno = jsonObject.has("orderNumber") ? jsonObject.getString("orderNumber") : "";
                        // A payables value that is not a number makes getDouble throw
                        // JSONException. The catch below only logs it, so no broadcast is sent.
                        payMoney = jsonObject.has("payables") ? jsonObject.getDouble("payables") : 0;
                        paymentToken = jsonObject.has("token") ? jsonObject.getString("token") : "";
                        appliedId = jsonObject.has("appliedId") ? jsonObject.getString("appliedId") : "";
                        paymentId = jsonObject.has("paymentId") ? jsonObject.getString("paymentId") : "";
                        payCallBack = jsonObject.has("callback") ? jsonObject.getString("callback") : "";
                        String targetUrl = jsonObject.has("tragetUrl") ? jsonObject.getString("tragetUrl") : "";
                        // The device transaction starts only if status is true and both ids parse
                        // as integers above zero. For example, "12" and "3" pass, while "0", "" or
                        // "abc" in either id sends PAY_FAILURE instead.
                        if (status && isPositiveId(appliedId) && isPositiveId(paymentId)) {
                            MyApplication.getInstance().setPayResultUrl(targetUrl);
                            // Type 0 is a card transaction. The device app's result returns to
                            // onActivityResult with REQUECT_CODE_TRANS.
                            posAndScanPay(0);
                        } else {
                            // The failure broadcast carries the token, so payReceiver can pass it
                            // to the result screen.
                            Intent intent = new Intent("com.example.ecsywy.PAY_FAILURE");
                            intent.putExtra("pay_error", getString(R.string.pay_result_error));
                            intent.putExtra(PAYMENT_TOKEN, paymentToken);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnOpenScanpayFunction(String params) {
                try {
                    Log.d(TAG, params);
                    JSONObject jsonObject = new JSONObject(params);
                    if (jsonObject != null) {
                        boolean status = jsonObject.has("status") ? jsonObject.getBoolean("status") : false;
                        orderno = jsonObject.has("orderNumber") ? jsonObject.getString("orderNumber") : "";
                        payMoney = jsonObject.has("payables") ? jsonObject.getDouble("payables") : 0;
                        paymentToken = jsonObject.has("token") ? jsonObject.getString("token") : "";
                        appliedId = jsonObject.has("appliedId") ? jsonObject.getString("appliedId") : "";
                        paymentId = jsonObject.has("paymentId") ? jsonObject.getString("paymentId") : "";
                        payCallBack = jsonObject.has("callback") ? jsonObject.getString("callback") : "";
                        String targetUrl = jsonObject.has("tragetUrl") ? jsonObject.getString("tragetUrl") : "";
                        // Parsing and validation are the same as for pospay. Only the transaction
                        // type differs.
                        if (status && isPositiveId(appliedId) && isPositiveId(paymentId)) {
                            MyApplication.getInstance().setPayResultUrl(targetUrl);
                            // Type 1 is a scan-code transaction.
                            posAndScanPay(1);
                        } else {
                            Intent intent = new Intent("com.example.ecsywy.PAY_FAILURE");
                            intent.putExtra("pay_error", getString(R.string.pay_result_error));
                            intent.putExtra(PAYMENT_TOKEN, paymentToken);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnGoBackFunction() {
                // Posted to the main thread because WebView history and finishing the window must
                // run there.
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            finishActivityWithAnimaion();
                        }
                    }
                });
            }

            @Override
            public void OnSetAddress(String params) {
                // The raw JSON from the page is passed to UserBiz without any parsing here.
                final UserBiz userBiz = new UserBiz(MerchantWebActivity.this);
                userBiz.updateAddress(params);
            }

            @Override
            public void OnSetStoreName(String params) {
                final UserBiz userBiz = new UserBiz(MerchantWebActivity.this);
                userBiz.updateStoreName(params);
            }

            @Override
            public void OnGetLocationFunction(String function) {
                // As with scanning, the name is stored before the throttle check, and the time is
                // updated on every call.
                mCallLocFunction = function;
                if ((System.currentTimeMillis() - mLocTime) > 2000) {
                    checkPermissions(REQUECT_CODE_LOCATION, new PermissionsResultListener() {
                        @Override
                        public void onSuccessful(int[] grantResults) {
                            // The provider is created once and reused. Each permitted request
                            // starts it again, and the result comes back as a
                            // REQUECT_CODE_LOCATION handler message, which also closes the dialog
                            // opened here.
                            if (locationProvider == null) {
                                //初始化定位
                                locationProvider = LocationProvider.getInstance(MerchantWebActivity.this, mapLocationListener);
                            }
                            //开启定位服务
                            locationProvider.start();
                            showSweetAlertDialog("定位中……");
                        }

                        @Override
                        public void onFailure() {

                        }
                    }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                mLocTime = System.currentTimeMillis();
            }

            @Override
            public String returnTokenFunction() {
                // Returned to the page directly as the value of its call, so the page gets the
                // store token without waiting for a callback.
                return mPresenter.getStoreToken();
            }

            @Override
            public void OnGetRecordTokenFunction(String token) {
                // The token normally comes from the recordToken element read by the script
                // injected under LOAD_JS.
                paymentToken = token;
                Log.d("RecordToken", !StringUtils.isEmpty(paymentToken) ? paymentToken : "null");
            }

            @Override
            public void OnMultiPickPhotoFunction(String params) {
                // Empty params only show a message and leave mPickerTime unchanged, so a valid
                // call right after is not throttled.
                if (TextUtils.isEmpty(params)) {
                    Snackbar.make(mWebView, R.string.image_selectorerror, Snackbar.LENGTH_SHORT).show();
                } else {
                    //调用多选的时候不能点击新的按钮，防止重复点击
                    if ((System.currentTimeMillis() - mPickerTime) > 2000) {
                        // The params are parsed before the permission check. If parsing gives
                        // null, the permission is still requested but the picker is not opened.
                        mMultiPickPhoto = mPresenter.getMultiPickPhotoByJson(params);
                        checkPermissions(REQUECT_CODE_MUILPHOTO, new PermissionsResultListener() {
                            @Override
                            public void onSuccessful(int[] grantResults) {
                                // A maxCount of zero or less falls back to a limit of one picture.
                                if (mMultiPickPhoto != null) {
                                    //打开图片选择器
                                    imageConfig
                                            = new ImageConfig.Builder(
                                            new GlideLoader())
                                            //状态栏颜色
                                            .steepToolBarColor(getResources().getColor(R.color.colorAccent))
                                            //标题的背景颜色
                                            .titleBgColor(getResources().getColor(R.color.ActionBarBackgroundColor))
                                            //标题栏右侧字体颜色
                                            .titleSubmitTextColor(getResources().getColor(R.color.white))
                                            //标题字的颜色
                                            .titleTextColor(getResources().getColor(R.color.white))
                                            // 多选时的最大数量
                                            .mutiSelectMaxSize(mMultiPickPhoto.maxCount > 0 ? mMultiPickPhoto.maxCount : 1)
                                            // 开启拍照功能
                                            .showCamera()
                                            .requestCode(REQUECT_CODE_MUILPHOTO)
                                            .build();
                                    ImageSelector.open(MerchantWebActivity.this, imageConfig);   // 开启图片选择器
                                }
                            }

                            @Override
                            public void onFailure() {

                            }
                        }, Manifest.permission.CAMERA);
                    }
                    mPickerTime = System.currentTimeMillis();
                }
            }

            @Override
            public void OnPaymentCompleteFunction(final String token) {
                // Pay flag 2 opens the collect screen with the token and a success status. Any
                // other flag opens PaySuccessActivity. In both cases this window finishes.
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = null;
                        if (MyApplication.getInstance().getPayFlag() == 2) {
                            paymentToken = token;
                            intent = new Intent(mContext, CollectSuccessActivity.class);
                            intent.putExtra("pay_token", paymentToken);
                            intent.putExtra("pay_status", true);
                        } else {
                            intent = new Intent(mContext, PaySuccessActivity.class);
                        }
                        startActivityWithAnimation(intent);
                        finishActivityWithAnimaion();
                    }
                });
            }
        }), "JsInterface");//定义了一个JavaScript脚本的接口

        // The first load comes last, after the clients and JsInterface are set up, so the first
        // page already has all of them.
        loadWebUrl(mWebView, mLoadUrl);
    }

    /**
     * All three throttle times start at 0, so the first call of each always passes the check that
     * more than 2000 ms have gone by.
     */
    private long mScanTime = 0;//最后一次点击扫码的时间
    private long mPickerTime = 0;//最后一次点击选择照片的时间
    private long mLocTime = 0;//最后一次定位的时间

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_JS:
                    // Each snippet defines a global page function that forwards to a JsInterface
                    // method. The function names must match what the pages call, and the method
                    // names must match what the interface object exposes.
                    mWebView.loadUrl("javascript:" + "function APPBack() {" + "\n"
                            + " window." + "JsInterface.goBack();"
                            + " \n}");

                    mWebView.loadUrl("javascript:" + "function APPLogin() {" + "\n"
                            + " window." + "JsInterface.startLogin();"
                            + " \n}");

                    mWebView.loadUrl("javascript:" + "function JsOpenScanFunction(param) {" + "\n"
                            + "    window." + "JsInterface.JsOpenScanFunction(param);\n}");

                    mWebView.loadUrl("javascript:" + "function JsStartLocationFunction(param) {" + "\n"
                            + "    window." + "JsInterface.JsStartLocationFunction(param);\n}");

                    mWebView.loadUrl("javascript:" + "function JsTakePhotoFunction() {" + "\n"
                            + " window." + "JsInterface.JsTakePhotoFunction();"
                            + " \n}");

                    mWebView.loadUrl("javascript:" + "function wxpay(json) {" + "\n"
                            + " window." + "JsInterface.wxpay(json);"
                            + " \n}");

                    mWebView.loadUrl("javascript:" + "function alipay(json) {" + "\n"
                            + " window." + "JsInterface.alipay(json);"
                            + " \n}");

                    mWebView.loadUrl("javascript:" + "function pospay(json) {" + "\n"
                            + " window." + "JsInterface.pospay(json);"
                            + " \n}");

                    mWebView.loadUrl("javascript:" + "function scanpay(json) {" + "\n"
                            + " window." + "JsInterface.scanpay(json);"
                            + " \n}");

                    mWebView.loadUrl("javascript:" + "function APPSetStoreName(json) {" + "\n"
                            + " window." + "JsInterface.setStoreName(json);"
                            + " \n}");

                    mWebView.loadUrl("javascript:" + "function APPSetAddress(json) {" + "\n"
                            + " window." + "JsInterface.setAddress(json);"
                            + " \n}");

                    mWebView.loadUrl("javascript:" + "function appMultiPickPhoto(json) {" + "\n"
                            + " window." + "JsInterface.getMultiPickPhoto(json);"
                            + " \n}");

                    mWebView.loadUrl("javascript:" + "function AppPaymentComplete(token) {" + "\n"
                            + " window." + "JsInterface.getPaymentToken(token);"
                            + " \n}");

                    // Reads the value of the recordToken element, when the page has one, and hands
                    // it to getRecordToken. Pages without the element skip the call.
                    mWebView.loadUrl("javascript:" + "var tokenElement=document.getElementById('recordToken');"
                            + " if(typeof(tokenElement)!= 'undefined' && tokenElement != null)"
                            + "{window.JsInterface.getRecordToken(tokenElement.value);}");
                    break;
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Status 9000 broadcasts success, 6001 broadcasts cancel, and any other status
                    // broadcasts failure. Each broadcast carries the current paymentToken.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.example.ecsywy.PAY_SUCCESS").putExtra(PAYMENT_TOKEN, paymentToken));
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.example.ecsywy.PAY_CANCEL").putExtra(PAYMENT_TOKEN, paymentToken));
                    } else {
                        // 其他状态值按支付失败处理
                        Intent intent = new Intent("com.example.ecsywy.PAY_FAILURE");
                        intent.putExtra("pay_error", getString(R.string.pay_result_error));
                        intent.putExtra(PAYMENT_TOKEN, paymentToken);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // The authorisation result only shows a toast, which includes the auth code
                    // whether it succeeded or failed.
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.showNormalToast(MerchantWebActivity.this,
                                "授权成功\n" +
                                        String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showNormalToast(MerchantWebActivity.this,
                                "授权失败" +
                                        String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }
                case REQUECT_CODE_LOCATION:
                    //得到定位结果
                    dismissSweetAlertDialog();
                    AMapLocation aMapLocation = (AMapLocation) msg.obj;
                    // A null location, which the listener sends as a message without obj, counts
                    // as a failure just like a non-zero error code.
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {//判断定位结果是否成功
                        // The location JSON is passed as a quoted JS string, so the page function
                        // receives text, for example {"marsLat":"30.1",...}, and must parse it
                        // itself.
                        mWebView.loadUrl("javascript:" + mCallLocFunction + "(" + toJsString(getLocJson(aMapLocation)) + ")");
                    } else {
                        Toast.makeText(MerchantWebActivity.this, "定位失败" + (aMapLocation != null ? "：" + aMapLocation.getErrorInfo() : ""), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 加载链接
     *
     * @param webView
     * @param url
     */
    private void loadWebUrl(final WebView webView, String url) {
        // Third-party cookies are enabled only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        // For URLs outside BASE_URL, setWebViewCookie is called with the URL's domain before
        // loading. This is skipped when no domain can be read.
        if (!TextUtils.isEmpty(url) && !url.startsWith(Constants.BASE_URL)) {
            WebAddress webAddress = new WebAddress(url);
            String domain = webAddress.getDomain();
            if (!TextUtils.isEmpty(domain)) {
                CacheDataCleanManager.setWebViewCookie(mContext, domain);
            }
        }

        //给用户标识上App
        WebSettings webSettings = mWebView.getSettings();
        String oldUserAgent = webSettings.getUserAgentString();
        // The suffix is added only when it is not already at the end. Reloads on refresh or after
        // a payment therefore leave the user agent unchanged instead of growing it.
        String myUserAgent = oldUserAgent != null && oldUserAgent.endsWith("; Mobile MQQBrowser/6.2 TBS/043802 Safari/537.36")
                ? oldUserAgent : oldUserAgent + "; Mobile MQQBrowser/6.2 TBS/043802 Safari/537.36";
        webSettings.setUserAgentString(myUserAgent);
        Map<String, String> map = new HashMap<>();
        // These headers go with this request. ECR-APP is always sent, and ECR-POS only on device
        // models that support transactions.
        map.put("ECR-APP", "android");
        if (TransactionUtils.isSupportTransaction(android.os.Build.MODEL)) {
            map.put("ECR-POS", "apos");//pos存在的标记
        }
        webView.loadUrl(url, map);
    }

    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            // Any pay outcome clears the WeChat flag, so a later onResume does not query a payment
            // whose result is already known.
            isWxPay = false;
            // On order-list pages a success reloads the window's first URL to refresh the data.
            // Other actions fall through to the cashier test below.
            if ((lowerUrl.contains("supplier/orderlist.aspx") || lowerUrl.contains("store/order.aspx"))
                    && action.equals("com.example.ecsywy.PAY_SUCCESS")) {
                //重新加载数据
                loadWebUrl(mWebView, mLoadUrl);
            } else if (mLoadUrl.toLowerCase().contains("pay/cashier.aspx") || lowerUrl.contains("pay/success.aspx")) {
                if (action.equals("com.example.ecsywy.PAY_CANCEL")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissSweetAlertDialog();
                            Snackbar.make(mWebView, R.string.pay_result_cancel, Snackbar.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Both PAY_SUCCESS and PAY_FAILURE land here. They post the order update
                    // event, open a result screen and close this window.
                    Log.d("paymentToken", !StringUtils.isEmpty(bundle.getString(PAYMENT_TOKEN)) ? bundle.getString(PAYMENT_TOKEN) : "null");
                    EventBus.getDefault().post(new OrderUpdateSuccessEvent());
                    Intent myIntent;
                    // Only the pay flag 2 branch passes the token and a status, which is true only
                    // for PAY_SUCCESS.
                    if (MyApplication.getInstance().getPayFlag() == 2) {
                        myIntent = new Intent(mContext, CollectSuccessActivity.class);
                        myIntent.putExtra("pay_token", bundle.getString(PAYMENT_TOKEN));
                        myIntent.putExtra("pay_status", action.equals("com.example.ecsywy.PAY_SUCCESS") ? true : false);
                    } else {
                        myIntent = new Intent(mContext, PaySuccessActivity.class);
                    }
                    startActivityWithAnimation(myIntent);
                    finishActivityWithAnimaion();
                }
            }
        }
    };

    /**
     * Called only from initView, which also sets isRegisterPay so that onDestroy unregisters the
     * receiver.
     */
    private void registerPayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.ecsywy.PAY_SUCCESS");
        intentFilter.addAction("com.example.ecsywy.PAY_FAILURE");
        intentFilter.addAction("com.example.ecsywy.PAY_CANCEL");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(payReceiver, intentFilter);
    }

    /**
     * Names of the page functions, passed in by the page, that receive the scan and location
     * results through javascript: calls.
     */
    private String mCallZxingFunction = "";//原生扫码是给H5返回数据的方法名
    private String mCallLocFunction = "";//定位给H5返回数据的方法名
    private LocationProvider locationProvider;
    /**
     * A null location leaves obj unset. The handler treats that as a failure.
     */
    private AMapLocationListener mapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            Message message = new Message();
            if (aMapLocation != null) {
                message.obj = aMapLocation;
            }
            message.what = REQUECT_CODE_LOCATION;
            mHandler.sendMessage(message);
        }
    };

    /**
     * WeChat request values, set by OnWechatPayFunction and read by wechatPay.
     */
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    /**
     * Extra key used by every pay broadcast to carry the token, and read back by payReceiver.
     */
    private static final String PAYMENT_TOKEN = "paymentToken";
    /**
     * Set from several places: WeChat and Alipay only when recordToken is non-empty, POS and scan
     * always, and also the recordToken script and the payment-complete call.
     */
    private String paymentToken;
    private IWXAPI wxApi;
    /**
     * True from a WeChat request until onResume or a pay broadcast clears it.
     */
    private boolean isWxPay = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the query, so returning to the window queries the server at
        // most once per WeChat payment.
        if (isWxPay) {
            //查询订单支付结果
            isWxPay = false;
            if (!TextUtils.isEmpty(paymentToken)) {
                // The server is asked about paymentToken. Its answer becomes the same broadcast
                // that payReceiver handles for the other channels.
                mPresenter.getOrderPayResult(paymentToken, new OnOrderPayListener() {
                    @Override
                    public void onFailed(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissSweetAlertDialog();
                            }
                        });
                        Intent intent = new Intent("com.example.ecsywy.PAY_FAILURE");
                        intent.putExtra("pay_error", getString(R.string.pay_result_error));
                        intent.putExtra(PAYMENT_TOKEN, paymentToken);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }

                    @Override
                    public void onSuccess(String json) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissSweetAlertDialog();
                            }
                        });
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.example.ecsywy.PAY_SUCCESS").putExtra(PAYMENT_TOKEN, paymentToken));
                    }
                });
            } else {
                // Without a token the result cannot be queried, so only an error is shown and
                // nothing is broadcast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissSweetAlertDialog();
                        Snackbar.make(mWebView, R.string.pay_result_error, Snackbar.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * 微信支付
     */
    private void wechatPay() {
        // Stops at a message when WeChat is missing, too old, or not registered. See
        // isRegisterApp.
        if (!isRegisterApp()) {
            Snackbar.make(mWebView, R.string.wechat_environment, Snackbar.LENGTH_SHORT).show();
        } else {
            PayReq payReq = new PayReq();
            payReq.appId = appId;
            payReq.partnerId = partnerId;
            payReq.prepayId = prepayId;
            payReq.packageValue = "Sign=WXPay";
            payReq.nonceStr = nonceStr;
            payReq.timeStamp = timeStamp;
            // The signature is computed from the fields already set on payReq. Any field changed
            // after this line would not match the signature.
            payReq.sign = SignUtils.genAppSign(payReq);
            payReq.extData = "app data";
            // Set before sendReq, so the onResume that follows the return from WeChat queries the
            // order result.
            isWxPay = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSweetAlertDialog("正在加载...");
                }
            });
            //调起微信界面
            if (!wxApi.sendReq(payReq)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissSweetAlertDialog();
                        Snackbar.make(mWebView, R.string.wechat_openerror, Snackbar.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * 支付宝支付，在子线程中调起支付，结果通过Handler返回
     *
     * @param title      title
     * @param detail     detail
     * @param orderno    订单号
     * @param orderPck   订单金额
     * @param noticeRrl  通知Url
     * @param mHandler   Handler处理
     */
    public void aliPay(String title, String detail, String orderno, String orderPck, String noticeRrl, final Handler mHandler) {
        // The order parameters are built and signed here. orderInfo is the signed content joined
        // to the signature with &.
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap("", title, detail, orderno, orderPck, noticeRrl);
        String orderParam = SignUtils.getSignContent(params);
        String sign = OrderInfoUtil2_0.getSign(params);
        final String orderInfo = orderParam + "&" + sign;

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(MerchantWebActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * pos和扫码支付类型判断
     *
     * @param type ：0-代表POS机，1-代表扫码
     */
    public void posAndScanPay(int type) {
        // On device models that do not support transactions, only an error toast is shown and no
        // pay broadcast is sent.
        if (TransactionUtils.isSupportTransaction(android.os.Build.MODEL)) {
            if (type == 1) {
                TransactionUtils.scanTransaction(MerchantWebActivity.this, android.os.Build.MODEL, payMoney, orderno, REQUECT_CODE_TRANS);
            } else {
                TransactionUtils.cardTransaction(MerchantWebActivity.this, android.os.Build.MODEL, payMoney, orderno, REQUECT_CODE_TRANS);
            }
        } else {
            showError("设备不支持该支付方式");
        }
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this); // 创建状态栏的管理实例
        systemBarTintManager.setStatusBarTintEnabled(true); // 激活状态栏设置
        systemBarTintManager.setStatusBarTintResource(R.color.colorPrimaryDark); // 设置一个颜色给系统栏
    }

    @Override
    public Context getMerchantContext() {
        return mContext;
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void showLoadingDialog() {
        // Loading dialog shown by the presenter while it fetches a payment result.
        showSweetAlertDialog("获取支付结果……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first. The default handling closes the window
        // only when no earlier page is left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result type 1 sends the decoded text to the page function stored by openScan. Type 2
        // shows a toast, and any other value is ignored.
        if (requestCode == REQUEST_CODE_SCAN)//原生二维码扫描解析返回的数据
        {
            if (resultCode == RESULT_OK && null != data) {
                Bundle mBundle = data.getExtras();
                if (mBundle != null) {
                    if (mBundle.getInt("result_type") == 1)//解析成功并且有效信息
                    {
                        String result = mBundle.getString("result_string");
                        // toJsString quotes and escapes the result, so the page function receives
                        // it as a string literal.
                        mWebView.loadUrl("javascript:" + mCallZxingFunction + "(" + toJsString(result) + ")");
                    } else if (mBundle.getInt("result_type") == 2) {//解析识别失败
                        ToastUtils.showNormalToast(MerchantWebActivity.this, "解析二维码失败");
                    }
                }
            }
        } else if (requestCode == REQUECT_CODE_PHOTO) {//拍照
            if (resultCode == RESULT_OK && null != data) {
                // Only the first selected path is used, as the picker was opened in single-select
                // mode.
                List<String> path = data.getStringArrayListExtra("select_result");
                if (path != null && path.size() > 0) {
                    String bse64String = BitmapAndStringUtils.imgToBase64(path.get(0));
                    if (!StringUtils.isEmpty(bse64String)) {
                        // The regex removes whitespace (and any asterisk) from the Base64 text.
                        // The data URL is then placed in single quotes as the argument to
                        // onAppImageComplete.
                        String imageBase64 = "data:image/jpg;base64," + bse64String.replaceAll("[\\s*\t\n\r]", "");
                        mWebView.loadUrl("javascript:onAppImageComplete('" + imageBase64 + "')");
                    }
                }
            }
        } else if (requestCode == REQUECT_CODE_MUILPHOTO) {//多选
            if (resultCode == RESULT_OK && null != data) {
                List<String> path = data.getStringArrayListExtra("select_result");
                if (path != null && path.size() > 0) {
                    // For two encoded images A and B, the buffer becomes
                    // \"data:...A\",\"data:...B\". The page callback then receives the string
                    // {"imgs":["data:...A","data:...B"]}.
                    StringBuffer muiltBuffer = new StringBuffer();
                    int i = 0;
                    for (String paths : path) {
                        String bse64String = BitmapAndStringUtils.imgToBase64(paths);
                        if (!StringUtils.isEmpty(bse64String)) {
                            String imageBase64 = "data:image/jpg;base64," + bse64String.replaceAll("[\\s*\t\n\r]", "");
                            muiltBuffer.append("\\\"").append(imageBase64).append("\\\"");
                            // The comma depends on the position in path, not on how many images
                            // encoded successfully.
                            if (i < (path.size() - 1)) {
                                muiltBuffer.append(",");
                            }
                        }
                        i++;
                    }
                    // The callback name comes from mMultiPickPhoto, so nothing is sent when it is
                    // not set.
                    if (muiltBuffer != null && mMultiPickPhoto != null) {
                        mWebView.loadUrl("javascript:"
                                + mMultiPickPhoto.callBack
                                + "(\"{\\\"imgs\\\":["
                                + muiltBuffer.toString()
                                + "]}\")");
                    }
                }
            }
        } else if (requestCode == REQUECT_CODE_TRANS) {//判断当前的平台
            // The first model in DEVICE_MODEL_ARRAY returns plain extras. Other supported models
            // return a ResponseData object under RESPONSE.
            if (Build.MODEL.equals(TransactionUtils.DEVICE_MODEL_ARRAY[0])) {
                // With no result data, the failure message defaults to a fixed text and the trace
                // number is empty.
                String reason = data != null ? data.getStringExtra("reason") : "POS机支付失败!";
                String traceNo = data != null ? data.getStringExtra("traceNo") : "";
                String transNumber = data != null ? data.getStringExtra("transactionNumber") : "";
                if (resultCode == RESULT_OK) {
                    // The success broadcast is sent only after the presenter reports that the
                    // server accepted the payment result.
                    mPresenter.updateOrderPayResult(paymentToken, 1, appliedId, paymentId, traceNo, new OrderSuccessListener() {
                        @Override
                        public void onSuccess(String msg) {
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.example.ecsywy.PAY_SUCCESS").putExtra(PAYMENT_TOKEN, paymentToken));
                        }
                    });
                } else {
                    showToast(reason);
                    Intent intent = new Intent("com.example.ecsywy.PAY_FAILURE");
                    intent.putExtra("pay_error", getString(R.string.pay_result_error));
                    intent.putExtra(PAYMENT_TOKEN, paymentToken);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            } else {
                Bundle bundle = data != null ? data.getExtras() : null;
                if (bundle == null) {
                    showToast("POS机返回空数据!");
                } else {
                    // A missing response leaves the reject code empty, so the check below fails
                    // and the fallback message is shown.
                    ResponseData respone = (ResponseData) bundle.getSerializable("RESPONSE");
                    String rejcode = respone != null ? respone.getValue("REJCODE") : "";//--返回码
                    String rejcodeCh = respone != null ? respone.getValue("REJCODE_CN") : "";//--返回码中文内容
                    String ddh = respone != null ? respone.getValue("TRANS_TICKET_NO") : "";//-交易单号
                    // Success requires result code 0 and reject code "00". For example, 0 with
                    // "05" shows that code's Chinese message. This branch's failures only show a
                    // toast and send no broadcast.
                    if (resultCode == 0 && rejcode.equals("00")) {
                        mPresenter.updateOrderPayResult(paymentToken, 1, appliedId, paymentId, ddh, new OrderSuccessListener() {
                            @Override
                            public void onSuccess(String msg) {
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.example.ecsywy.PAY_SUCCESS").putExtra(PAYMENT_TOKEN, paymentToken));
                            }
                        });
                    } else {
                        if (TextUtils.isEmpty(rejcodeCh)) {
                            rejcodeCh = "POS机支付调用失败！";
                        }
                        showToast(rejcodeCh);
                    }
                }
            }
        }
    }

    /**
     * 判断APP是否已经注册微信
     */
    private boolean isRegisterApp() {
        // Returns false unless WeChat is installed, reports a supported API level of at least the
        // constant below, and registerApp succeeds.
        boolean isPaySupported = false;
        if (wxApi.isWXAppInstalled()) {
            //微信支付所需的最低API版本
            if (wxApi.getWXAppSupportAPI() >= 570425345) {
                isPaySupported = wxApi.registerApp("");
            }
        }
        return isPaySupported;
    }

    /**
     * POS and scan payment values, set by pospay and scanpay and read by posAndScanPay and
     * onActivityResult.
     */
    private String orderno;
    private double payMoney;
    private String appliedId;
    private String paymentId;
    private String payCallBack;

    /**
     * 获取定位的Json
     *
     * @param aMapLocation
     * @return
     */
    private String getLocJson(AMapLocation aMapLocation) {
        // Latitude and longitude are written as quoted strings. For example, 30.5 and 120.1 give
        // {"marsLat":"30.5","marsLon":"120.1","address":"..."}.
        return "{\"marsLat\":\"" + aMapLocation.getLatitude()
                + "\",\"marsLon\":\"" + aMapLocation.getLongitude()
                + "\",\"address\":\"" + aMapLocation.getAddress() + "\"}";
    }

    /**
     * 将文本转换为JS字符串字面量
     */
    private static String toJsString(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
    }

    private static boolean isPositiveId(String value) {
        try {
            // For example, "7" gives true, while "0", "-3", "abc" and null give false, because
            // parseInt rejects null and non-numbers with NumberFormatException.
            return Integer.parseInt(value) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void finish() {
        // All children of the window's decor view are removed before the window finishes.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        super.finish();
        // Called right after super.finish() so that the exit animation applies to this window.
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationProvider != null) {
            locationProvider.destroy();
        }
        // Removes pending handler messages, including a delayed LOAD_JS, so none of them runs
        // against the WebView destroyed below.
        mHandler.removeCallbacksAndMessages(null);
        if (isRegisterPay) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(payReceiver);
        }
        // The cache and history are cleared before destroy, since the WebView cannot be used once
        // destroyed.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.destroy();
        }
    }
}
