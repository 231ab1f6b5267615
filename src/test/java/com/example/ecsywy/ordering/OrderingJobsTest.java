/*
 * End-to-end Robolectric tests of the ordering screens: each test starts a screen by intent as the
 * app would, taps through it and checks the rows ShopServer holds. login() signs the clerk in and
 * then one store through UserBiz, polling the shared main looper through Host until each listener
 * fills its one-slot result array. It then runs the core-config service and calls Host.fresh, so
 * screens started afterwards work for that store. The helpers click, clickInList and text drive
 * and read views. fetch pulls the cashier page over HTTP so its embedded pay call can be replayed.
 * ServerState.restore runs after every test.
 */
package com.example.ecsywy.ordering;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ecsywy.Host;
import com.example.ecsywy.R;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.detail.DetailActivity;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.merchant.MerchantWebActivity;
import com.example.ecsywy.mvp.merchant.PaySuccessActivity;
import com.example.ecsywy.mvp.merchant.listener.JsInterfaceListener;
import com.example.ecsywy.mvp.login.biz.OnLoginListener;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.order.OrderActivity;
import com.example.ecsywy.mvp.purchase_list.PurchaseListActivity;
import com.example.ecsywy.mvp.quick_order.LongPurchaseFragment;
import com.example.ecsywy.mvp.quick_order.QuickOrderActivity;
import com.example.ecsywy.mvp.quick_order.bean.Order;
import com.example.ecsywy.mvp.shopping.CouponsActivity;
import com.example.ecsywy.mvp.shopping.ShoppingActivity;
import com.example.ecsywy.mvp.storelist.StoreOrderListActivity;
import com.example.ecsywy.service.GetCoreConfigService;
import com.example.ecsywy.zxing.activity.CaptureActivity;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test per ordering job, started as the app starts each screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderingJobsTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own Host and
     * ServerState.
     */
    private final Host host = new Host();
    private final ServerState state = new ServerState();

    @org.junit.After
    public void restoreServer() {
        state.restore();
    }

    /**
     * done has a single slot so the anonymous listeners can write into it. A null slot means no
     * reply has come yet.
     */
    private void login(int storeId) {
        final Object[] done = new Object[1];
        UserBiz biz = UserBiz.getInstance(host.app());
        biz.clerkLogin("zhangwei", "zw123456", new OnLoginListener() {
            @Override
            public void loginSuccess(String token) {
                done[0] = token;
            }

            @Override
            public void loginFailed(String msg) {
                done[0] = msg;
            }
        });
        // The wait polls at most 100 × 100 ms of looper time. The clerk login result is not
        // checked here; only the store login is asserted.
        for (int i = 0; i < 100 && done[0] == null; i++) host.run(100);
        // The slot is cleared so the store-login wait does not end at once on the clerk's token.
        done[0] = null;
        biz.storeLogin(storeId, new MyResponseListener<Store>() {
            @Override
            public void onResponse(Store store) {
                done[0] = store;
            }

            @Override
            public void onError(String message) {
                done[0] = message;
            }
        });
        for (int i = 0; i < 100 && done[0] == null; i++) host.run(100);
        // On failure the error message held in the slot becomes the assertion message.
        assertTrue(String.valueOf(done[0]), done[0] instanceof Store);
        // as MainActivity does after a login: core config, product config and points rule
        GetCoreConfigService.startActionGetCoreConfig(host.app());
        // The service needs 2000 ms of looper time for its config requests to be answered before
        // any screen starts.
        host.run(2000);
        Host.fresh(); // the app's Biz singletons are made after the login, with the logged-in user
    }

    /** A tap, then the main looper runs (ButterKnife lets the next tap through after that). */
    private void click(View v) {
        v.performClick();
        // 200 ms of looper time passes after each tap.
        host.run(200);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view with that id in the first row of the list that has one. */
    private static void clickInList(RecyclerView list, int id) {
        // Only rows the RecyclerView has laid out as children are searched. Rows whose view with
        // that id is hidden are skipped, so the first visible match is the one clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no row with " + id);
    }

    @Test
    public void cartSettlesAndTheSubmittedOrderStaysUnpaid() {
        login(101);
        // The sid extra names the same store as the login, and the toolbar title then carries that
        // store's name.
        Activity cart = host.start(new Intent(host.app(), ShoppingActivity.class).putExtra("sid", 101));
        host.run(3000);
        assertEquals("代下单(越秀百货)", ((android.support.v7.widget.Toolbar) cart.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(text(cart, R.id.tv_settlement).startsWith("结算("));
        cart.findViewById(R.id.tv_settlement).performClick();
        OrderActivity order = host.runUntil(OrderActivity.class);
        host.run(3000);
        assertTrue(text(order, R.id.tv_payment).startsWith("实付款：¥"));
        // The row count before committing shows whether the commit added a row. The last matching
        // row afterwards is taken to be the order just submitted.
        int before = ShopServer.get().where("orders", "StoreId", 101).size();
        order.findViewById(R.id.tv_commit).performClick();
        host.run(3000);
        java.util.List<JsonObject> orders = ShopServer.get().where("orders", "StoreId", 101);
        assertTrue(orders.size() > before);
        JsonObject submitted = orders.get(orders.size() - 1);
        assertEquals(0, submitted.get("PayStatus").getAsInt());

        // 订单提交成功 → 去收款: the cashier page of the order offers the pay bridges
        java.util.ArrayList<View> next = new java.util.ArrayList<>();
        // The success dialog has no id-based lookup here, so its button is found by its "去收款" text
        // in the dialog's view tree.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(next, "去收款", View.FIND_VIEWS_WITH_TEXT);
        next.get(0).performClick();
        MerchantWebActivity cashier = host.runUntil(MerchantWebActivity.class);
        WebView web = (WebView) cashier.findViewById(R.id.web_view);
        // Any '|' in the loaded address is written as %7C before fetching, because a raw '|' is
        // not a legal URL character.
        String page = fetch(shadowOf(web.getView()).getLastLoadedUrl().replace("|", "%7C"));
        // The non-greedy group captures the object literal passed to pospay(JSON.stringify(...)).
        // For example, "pospay(JSON.stringify({a:1}))" yields "{a:1}", and that text is handed to
        // the bridge as the page would pass it.
        Matcher pos = Pattern.compile("pospay\\(JSON.stringify\\((\\{.*?\\})\\)\\)").matcher(page);
        assertTrue(page, pos.find());
        // a card terminal that comes back without paying
        ShadowBuild.setModel("APOS A8");
        ((JsInterfaceListener) shadowOf(web.getView()).getJavascriptInterface("JsInterface")).pospay(pos.group(1));
        // The terminal intent started by pospay is returned to the cashier as RESULT_CANCELED. The
        // app then shows the pay-result screen, and the order's PayStatus must still be 0.
        Intent terminal = shadowOf(host.app()).getNextStartedActivity();
        shadowOf(cashier).receiveResult(terminal, Activity.RESULT_CANCELED, null);
        PaySuccessActivity result = host.runUntil(PaySuccessActivity.class);
        assertTrue(text(result, R.id.tv_oddnum).contains(submitted.get("OddNumber").getAsString()));
        assertEquals(0, ShopServer.get().find("orders", "Id", submitted.get("Id")).get("PayStatus").getAsInt());
    }

    /**
     * The response is closed by try-with-resources. An IOException becomes an AssertionError so
     * the test fails with its cause.
     */
    private static String fetch(String url) {
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void settleWithNothingChosenIsRefused() {
        login(101);
        Activity cart = host.start(new Intent(host.app(), ShoppingActivity.class).putExtra("sid", 101));
        host.run(3000);
        View all = cart.findViewById(R.id.cb_all);
        // The first tap on select-all may select or clear everything, depending on the cart's
        // start state. If the footer does not yet read "结算(0)", a second tap clears it, so
        // settling always starts with nothing chosen.
        click(all);
        if (!text(cart, R.id.tv_settlement).equals("结算(0)")) click(all);
        click(cart.findViewById(R.id.tv_settlement));
        assertEquals(host.app().getString(R.string.empty_order), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sellerCouponIsReceivedOnTheCouponsSheet() {
        // Store 104 gets 12 of product 1001 from supplier 1 through ShoppingBiz before the cart
        // opens. The listener ignores the outcome, and 1000 ms lets the request land.
        login(104);
        com.example.ecsywy.mvp.goods.bean.Goods cola = new com.example.ecsywy.mvp.goods.bean.Goods();
        cola.SupplierId = 1;
        cola.ProductId = 1001;
        cola.GoodsId = 10011;
        cola.GoodsNumber = 12;
        com.example.ecsywy.mvp.shopping.biz.ShoppingBiz.getInstance(host.app()).changeCartProduct(cola, new MyResponseListener<Integer>() {
            @Override
            public void onResponse(Integer id) {
            }

            @Override
            public void onError(String message) {
            }
        });
        host.run(1000);
        Activity cart = host.start(new Intent(host.app(), ShoppingActivity.class).putExtra("sid", 104));
        host.run(3000);
        // The receive control in a cart seller row only opens CouponsActivity. The coupon is taken
        // by the receive control inside that sheet's list.
        clickInList((RecyclerView) cart.findViewById(R.id.recycler), R.id.tv_receive);
        CouponsActivity coupons = host.runUntil(CouponsActivity.class);
        host.run(500);
        clickInList((RecyclerView) coupons.findViewById(R.id.recycler), R.id.tv_receive);
        host.run(2000);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickOrderAddsAnOftenBoughtProductToTheCart() {
        login(101);
        Activity quick = host.start(new Intent(host.app(), QuickOrderActivity.class));
        host.run(3000);
        // Both the line count and the summed quantity are recorded. Tapping add may either raise
        // an existing line's quantity or create a new line.
        int before = ShopServer.get().where("carts", "StoreId", 101).size();
        int quantity = 0;
        for (JsonObject c : ShopServer.get().where("carts", "StoreId", 101)) quantity += c.get("Quantity").getAsInt();
        RecyclerView list = (RecyclerView) quick.findViewById(R.id.recycler);
        clickInList(list, R.id.btn_add);
        host.run(2000);
        int after = 0;
        for (JsonObject c : ShopServer.get().where("carts", "StoreId", 101)) after += c.get("Quantity").getAsInt();
        // The test passes if either the total quantity grew or a new cart line appeared.
        assertTrue(after > quantity || ShopServer.get().where("carts", "StoreId", 101).size() > before);
    }

    @Test
    public void typedBarcodeOpensTheProduct() {
        login(101);
        Activity scan = host.start(new Intent(host.app(), CaptureActivity.class));
        // Confirming with an empty field must give the barcode prompt toast. A known barcode typed
        // afterwards opens the product detail screen.
        scan.findViewById(R.id.btn_input).performClick();
        host.run(300);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入商品条码", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_barcode)).setText("6900001013");
        dialog.findViewById(R.id.btn_confirm).performClick();
        DetailActivity detail = host.runUntil(DetailActivity.class);
        assertTrue(detail != null);
    }

    @Test
    public void purchaseRankingOpensTheStoresOrders() {
        login(101);
        Activity ranking = host.start(new Intent(host.app(), PurchaseListActivity.class));
        host.run(3000);
        RecyclerView list = (RecyclerView) ranking.findViewById(R.id.recycler);
        // The ranking must list at least one store before a row can be tapped.
        assertTrue(list.getAdapter().getItemCount() > 0);
        clickInList(list, R.id.fl_item);
        StoreOrderListActivity orders = host.runUntil(StoreOrderListActivity.class);
        // Opening the store's orders from the ranking passes order_status "7" as a string extra.
        assertEquals("7", orders.getIntent().getStringExtra("order_status"));
        host.run(2000);
        // the list shows the orders the ranking counted
        double shown = 0;
        // The Payables of every order the list holds are summed. The sum must match the
        // purchase_total the ranking passed, to within 0.001.
        for (Object o : ((BaseQuickAdapter<?, ?>) ((RecyclerView) orders.findViewById(R.id.rv_content)).getAdapter()).getData())
            shown += ((Order) o).Payables;
        assertTrue(shown > 0);
        assertEquals(orders.getIntent().getDoubleExtra("purchase_total", 0), shown, 0.001);
    }

    @Test
    public void buyAgainPutsAPurchaseOrdersGoodsBackInTheCart() {
        login(101);
        // The carts are cleared while holding the ShopServer instance's monitor. That way the
        // change shares a lock with any other code that synchronizes on that instance.
        synchronized (ShopServer.get()) {
            ShopServer.get().table("carts").clear(); // settled since
        }
        QuickOrderActivity quick = (QuickOrderActivity) host.start(new Intent(host.app(), QuickOrderActivity.class));
        ((ViewPager) quick.findViewById(R.id.viewpager)).setCurrentItem(3);
        // The ViewPager was moved to page 3 before this run, so the LongPurchaseFragment exists
        // and has loaded by the time it is searched for.
        host.run(3000);
        RecyclerView list = null;
        for (Fragment f : quick.getSupportFragmentManager().getFragments())
            if (f instanceof LongPurchaseFragment) list = (RecyclerView) f.getView().findViewById(R.id.recycler);
        clickInList(list, R.id.tv_again_buy); // DD20261110104, the newest: 穗丰腊肠 500g
        host.run(2000);
        assertEquals("加入进货车成功", ShadowToast.getTextOfLatestToast());
        // The cart was emptied first, so its first row must be the re-bought product 2001.
        assertEquals(2001, ShopServer.get().where("carts", "StoreId", 101).get(0).get("ProductId").getAsInt());
    }
}
