/*
 * Robolectric tests of the in-app web screen and its JavaScript bridge, run after a store login.
 * Each test starts LoginActivity, routes a URL through its startWebUrlOrActivity, takes the
 * resulting MerchantWebActivity and calls the object registered as "JsInterface" directly, as the
 * page would. Answers go back to the page as javascript: URLs loaded into the WebView, read here
 * from the shadow's last loaded URL. Screens started for a result are answered with receiveResult.
 * The payments table is kept in setUp and restored in tearDown, and OrderUpdateSuccessEvent posts
 * are counted through EventBus.
 */
package com.example.ecsywy.merchant;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.allinpay.usdk.core.data.RequestData;
import com.allinpay.usdk.core.data.ResponseData;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.Host;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.event.OrderUpdateSuccessEvent;
import com.example.ecsywy.mvp.login.LoginActivity;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.merchant.CollectSuccessActivity;
import com.example.ecsywy.mvp.merchant.MerchantWebActivity;
import com.example.ecsywy.mvp.merchant.listener.JsInterfaceListener;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static com.example.ecsywy.merchant.MerchantSupport.idleUntil;
import static com.example.ecsywy.merchant.MerchantSupport.row;
import static com.example.ecsywy.merchant.MerchantSupport.shows;
import static com.example.ecsywy.merchant.MerchantSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MerchantWebTest {
    /**
     * Record token of an unpaid payments row; the wallet and terminal calls pass it, and the
     * terminal test reads this row's PayStatus.
     */
    private static final String UNPAID = "PT20261215000001";
    private Host host;
    /**
     * Counted per test; the failed scanpay must post exactly one update.
     */
    private int orderUpdates;

    @Subscribe
    public void onOrderUpdate(OrderUpdateSuccessEvent e) {
        orderUpdates++;
    }

    @Before
    public void setUp() {
        host = new Host();
        MerchantSupport.keep("payments");
        MerchantSupport.loginStore();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        MerchantSupport.restore();
    }

    /** A URL no native screen takes, routed as every screen routes it. */
    private MerchantWebActivity open(String url) {
        // LoginActivity only serves as a started BaseActivity to route from; startWebUrlOrActivity
        // chooses between a native screen and the web one.
        BaseActivity from = (BaseActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        from.startWebUrlOrActivity(url);
        return host.runUntil(MerchantWebActivity.class);
    }

    private static ShadowWebView web(Activity w) {
        // The shadow is taken of the view behind the layout's WebView, which is where the load
        // calls land.
        return shadowOf(((WebView) w.findViewById(R.id.web_view)).getView());
    }

    private static JsInterfaceListener js(Activity w) {
        return (JsInterfaceListener) web(w).getJavascriptInterface("JsInterface");
    }

    /** The screen the page's call asked for (for a result); taken off the app's queue so the host doesn't start it. */
    private static ShadowActivity.IntentForResult forResult(Activity w) {
        idleUntil(() -> shadowOf(w).peekNextStartedActivityForResult() != null);
        // A start for a result is also queued on the application, and host would start that queued
        // screen; taking it off first keeps the real screen from running.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return shadowOf(w).getNextStartedActivityForResult();
    }

    private static String image(String name) throws Exception {
        // Writes an 8 by 8 PNG to the cache directory and returns its path, the form the photo
        // picker's select_result list carries.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    @Test
    public void loadsWithAppHeadersTakesTitleGoesBackAndRoutesLinks() {
        String url = Constants.BASE_URL + "Trade/Trace.aspx?name=sf&code=123";
        MerchantWebActivity w = open(url);
        ShadowWebView sw = web(w);
        assertEquals(url, sw.getLastLoadedUrl());
        // Every load carries the ECR-APP header with the value "android".
        assertEquals("android", sw.getLastAdditionalHttpHeaders().get("ECR-APP"));
        assertTrue(((WebView) w.findViewById(R.id.web_view)).getSettings().getUserAgentString().endsWith("TBS/043802 Safari/537.36"));

        sw.getWebChromeClient().onReceivedTitle(null, "订单跟踪");
        assertEquals("订单跟踪", text(w, R.id.toolbar_title));
        // a second after each page the bridge functions are injected
        sw.getWebViewClient().onPageFinished(null, url);
        // Runs the looper 1100 ms, just past the one-second delay, so the injected javascript
        // naming JsInterface.getRecordToken has been loaded.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(sw.getLastLoadedUrl().contains("JsInterface.getRecordToken"));

        sw.setCanGoBack(true);
        // With history to go back to, the back key steps back once in the page and leaves the
        // screen open.
        w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, sw.getGoBackInvocations());
        assertFalse(w.isFinishing());

        sw.setHitTestResult(ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE, ""));
        // A javascript: link is not taken over; returning false leaves it to the WebView.
        assertFalse(sw.getWebViewClient().shouldOverrideUrlLoading(null, "javascript:void(0);"));
        // a link to another site opens in the browser, not in this bridged screen
        assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(null, "https://www.example.com/news"));
        Intent out = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://www.example.com/news", out.getDataString());
        assertFalse(w.isFinishing());
        // A sign-in URL on the app's own base opens the native sign-in screen and, unlike the
        // outside link, closes this one.
        assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(null, Constants.BASE_URL + "WebClerk/Clerk/Signin.aspx"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.ecsywy.mvp.storelist.SigninActivity", next.getComponent().getClassName());
        assertTrue(w.isFinishing());
    }

    @Test
    public void scanLocationStoreAndLoginBridgesAnswerThePage() {
        MerchantWebActivity w = open(Constants.BASE_URL + "WebStore/Info.aspx");
        JsInterfaceListener js = js(w);
        assertEquals("android", js.JsCallDeviceFunction());
        // The page receives the store token saved by the store login.
        assertEquals(UserBiz.getInstance(w).getStoreToken(), js.JsReturnBindingToken());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        js.JsOpenScanFunction("onScan");
        ShadowActivity.IntentForResult scan = forResult(w);
        assertEquals("com.example.ecsywy.zxing.activity.CaptureActivity", scan.intent.getComponent().getClassName());
        // result_type 1 carries result_string, which reaches the named callback as a quoted string
        // argument; result_type 2 only shows a toast.
        shadowOf(w).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "6901234567892"));
        assertEquals("javascript:onScan(\"6901234567892\")", web(w).getLastLoadedUrl());
        shadowOf(w).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result_type", 2));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());

        // The position is fed through these system properties; the callback gets JSON text whose
        // marsLat matches, with its quotes escaped once more because it is passed as a string.
        System.setProperty("amap.lat", "23.1291");
        System.setProperty("amap.lng", "113.2644");
        js.JsStartLocationFunction("onLoc");
        idleUntil(() -> web(w).getLastLoadedUrl().startsWith("javascript:onLoc("));
        assertTrue(web(w).getLastLoadedUrl().contains("\\\"marsLat\\\":\\\"23.1291\\\""));

        js.setStoreName("越秀百货旗舰店");
        js.setAddress("广州市越秀区中山五路70号");
        // The bridge setters write through to UserBiz's stored data for store 101.
        assertEquals("越秀百货旗舰店", UserBiz.getInstance(w).findByStoreId(101).Name);
        assertEquals("广州市越秀区中山五路70号", UserBiz.getInstance(w).findByStoreId(101).Address);

        js.startLogin();
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(w.isFinishing());
    }

    @Test
    public void photoAndMultiPhotoReachThePageAsBase64() throws Exception {
        MerchantWebActivity w = open(Constants.BASE_URL + "WebStore/Info.aspx");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        js(w).JsTakePhotoFunction();
        ShadowActivity.IntentForResult pick = forResult(w);
        shadowOf(w).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(image("a.png")))));
        // One photo comes back as a data URL in single quotes to the fixed callback
        // onAppImageComplete.
        assertTrue(web(w).getLastLoadedUrl().startsWith("javascript:onAppImageComplete('data:image/jpg;base64,"));

        MerchantSupport.setField(w, "mPickerTime", 0L); // the picker ignores a second call within 2 s
        js(w).getMultiPickPhoto("{\"callBack\":\"onImgs\",\"maxCount\":3}");
        pick = forResult(w);
        shadowOf(w).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(image("b.png"), image("c.png")))));
        String call = web(w).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:onImgs("));
        // the page gets a JSON text: {"imgs":["data:image/jpg;base64,…","…"]}
        String arg = new JSONArray("[" + call.substring("javascript:onImgs(".length(), call.length() - 1) + "]").getString(0);
        JSONArray imgs = new JSONObject(arg).getJSONArray("imgs");
        assertEquals(2, imgs.length());
        assertTrue(imgs.getString(1).startsWith("data:image/jpg;base64,"));
    }

    @Test
    public void walletPaymentsAnswerUnpaidAndAFailureShowsTheCollectResult() {
        MyApplication.getInstance().setPayFlag(2);
        MerchantWebActivity w = open(Constants.BASE_URL + "Pay/Cashier.aspx?data=2%7C0%7C1");
        JsInterfaceListener js = js(w);
        // The page registers the unpaid record token before any pay call.
        js.getRecordToken(UNPAID);

        js.wxpay("{\"appId\":\"wx1\",\"partner\":\"1900\",\"nonceStr\":\"n1\",\"package\":\"prepay_id=wx20\",\"timeStamp\":\"1\",\"recordToken\":\"" + UNPAID + "\"}");
        // Here the WeChat call ends with the wechat_environment text on screen, and the Alipay
        // call then with pay_result_cancel.
        idleUntil(() -> shows(w, w.getString(R.string.wechat_environment)));

        js.alipay("{\"orderNumber\":\"DD20261215001\",\"payables\":\"258.50\",\"recordToken\":\"" + UNPAID + "\"}");
        idleUntil(() -> shows(w, w.getString(R.string.pay_result_cancel)));

        String pos = "{\"status\":true,\"orderNumber\":\"DD20261215001\",\"payables\":258.5,\"token\":\"" + UNPAID
                + "\",\"appliedId\":\"1\",\"paymentId\":\"2\"}";
        js.pospay(pos); // not a card terminal
        assertEquals("设备不支持该支付方式", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());

        // status false makes scanpay open the collect result as a failure; the amount 258.5 is
        // shown as "¥258.50" and one order update is posted.
        js.scanpay(pos.replace("\"status\":true", "\"status\":false"));
        CollectSuccessActivity result = host.runUntil(CollectSuccessActivity.class);
        assertEquals(1, orderUpdates);
        idleUntil(() -> text(result, R.id.tv_payamount).length() > 0);
        assertEquals("收款失败", text(result, R.id.toolbar_title));
        assertEquals("¥258.50", text(result, R.id.tv_payamount));
        assertEquals("越秀百货", text(result, R.id.tv_drawee));
    }

    @Test
    public void aPayCallWithoutIdsOnALowerCaseCashierShowsTheFailedResult() {
        MyApplication.getInstance().setPayFlag(2);
        // A lower-case cashier path is still treated as the cashier, and a call without appliedId
        // and paymentId ends on the failure screen.
        MerchantWebActivity w = open(Constants.BASE_URL + "pay/cashier.aspx?data=2%7C0%7C1");
        js(w).scanpay("{\"status\":true,\"orderNumber\":\"DD20261215001\",\"payables\":258.5,\"token\":\"" + UNPAID + "\"}");
        assertEquals("收款失败", text(host.runUntil(CollectSuccessActivity.class), R.id.toolbar_title));
    }

    @Test
    public void cardTerminalResultIsBookedOnlyWhenApproved() {
        // Model P1 makes the app treat the device as a card terminal, so pospay starts the
        // terminal app for a result instead of showing the toast.
        ShadowBuild.setModel("P1");
        MyApplication.getInstance().setPayFlag(2);
        MerchantWebActivity w = open(Constants.BASE_URL + "Pay/Cashier.aspx?data=2%7C0%7C1");
        String pos = "{\"status\":true,\"orderNumber\":\"DD20261215001\",\"payables\":258.5,\"token\":\"" + UNPAID
                + "\",\"appliedId\":\"1\",\"paymentId\":\"2\"}";
        js(w).pospay(pos);
        ShadowActivity.IntentForResult pay = forResult(w);
        assertEquals("com.allinpay.usdk", pay.intent.getComponent().getPackageName());
        // The payable 258.5 reaches the terminal request as the two-decimal text "258.50".
        assertEquals("258.50", ((RequestData) pay.intent.getSerializableExtra("REQUEST")).getValue("AMOUNT"));

        ResponseData declined = new ResponseData();
        declined.putValue("REJCODE", "51");
        declined.putValue("REJCODE_CN", "余额不足");
        // Both answers use result code 0; approval is decided by REJCODE, so the decline only
        // shows REJCODE_CN and PayStatus stays 0.
        shadowOf(w).receiveResult(pay.intent, 0, new Intent().putExtra("RESPONSE", declined));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(0, row("payments", "RecordToken", UNPAID).get("PayStatus").getAsInt());

        ResponseData approved = new ResponseData();
        approved.putValue("REJCODE", "00");
        approved.putValue("TRANS_TICKET_NO", "T0001");
        // REJCODE "00" books the payment, so PayStatus becomes 1 and the result screen shows the
        // ticket number T0001.
        shadowOf(w).receiveResult(pay.intent, 0, new Intent().putExtra("RESPONSE", approved));
        CollectSuccessActivity result = host.runUntil(CollectSuccessActivity.class);
        idleUntil(() -> "T0001".equals(text(result, R.id.tv_voucher_no)));
        assertEquals("收款成功", text(result, R.id.toolbar_title));
        assertEquals(1, row("payments", "RecordToken", UNPAID).get("PayStatus").getAsInt());
    }
}
