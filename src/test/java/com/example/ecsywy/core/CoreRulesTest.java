/*
 * Pins the output of the shop's core helpers by calling them directly and comparing exact results.
 * priceTextsAndTiers fetches the integral rule first, because one price text depends on its
 * DeductRate, and then checks price strings and tier lookups on hand-built lists.
 * repliesAreSortedIntoDataAndErrors registers a ShopServer handler that answers by a "kind"
 * parameter and sends each request through a throwaway BaseBiz subclass. webUrlsOpenTheirScreens
 * feeds URLs to a fresh LoginActivity and reads the Intent it starts.
 */
package com.example.ecsywy.core;

import android.content.Intent;

import com.example.ecsywy.BaseBiz;
import com.example.ecsywy.Host;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.goods.bean.PriceRules;
import com.example.ecsywy.mvp.home.biz.MainBiz;
import com.example.ecsywy.mvp.login.LoginActivity;
import com.example.ecsywy.mvp.login.bean.IntegralRule;
import com.example.ecsywy.mvp.order.biz.IDataResponse;
import com.example.ecsywy.mvp.shopping.bean.PromotLadder;
import com.example.ecsywy.utils.MoneyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Rules the core jobs rest on: BaseBiz's price texts and tiers, its reply handling, WebActivityUtils' routing. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    private final Host host = CoreRun.host();

    private static PriceRules rule(int min) {
        PriceRules r = new PriceRules();
        r.MinQuantity = min;
        return r;
    }

    private static PromotLadder ladder(double min) {
        PromotLadder l = new PromotLadder();
        l.MinimumValue = min;
        return l;
    }

    @Test
    public void priceTextsAndTiers() {
        MainBiz biz = MainBiz.getInstance(host.app());
        final IntegralRule[] got = {null};
        // The rule arrives through the listener on the main looper, so the test waits with
        // CoreRun.until before calling initIntegralRule and before reading DeductRate.
        biz.requestIntegralRule(new MyResponseListener<IntegralRule>() {
            public void onResponse(IntegralRule r) { got[0] = r; }
            public void onError(String m) { }
        });
        CoreRun.until(() -> got[0] != null);
        biz.initIntegralRule();

        Product p = new Product();
        // PriceType -1 gives the plain Price with two decimals, so 88 becomes "¥88.00".
        p.PriceType = -1;
        p.Price = 88;
        assertEquals("¥88.00", biz.handlerProductPrice(p));
        p.PriceType = 1;
        p.SalesPrice = 129;
        p.SalesIntegral = 300;
        p.IsDeduction = 1;
        // The deduction amount is computed from the fetched DeductRate, so the check holds
        // whatever rate the server returns for 300 points.
        assertEquals("¥129.00 可抵¥" + MoneyUtil.convertMoneyFormat(300 * got[0].DeductRate), biz.handlerProductPrice(p));
        p.PriceType = 0;
        p.IsDeduction = 0;
        // With PriceType 0, SaleMode 2 shows money plus points ("¥99.50 + 20积分"), and SaleMode 1
        // shows only the points.
        p.SaleMode = 2;
        p.MinPrice = 99.5;
        p.MinIntegral = 20;
        assertEquals("¥99.50 + 20积分", biz.handlerProductPrice(p));
        p.SaleMode = 1;
        assertEquals("20积分", biz.handlerProductPrice(p));
        assertEquals("¥5.00", biz.getRulesBySaleMode(2, 5, 0));
        // A zero price with zero points still prints "¥0.00", while a zero price with 15 points
        // prints only "15积分".
        assertEquals("¥0.00", biz.getPriceRules(0, 0));
        assertEquals("15积分", biz.getPriceRules(0, 15));

        // The list is not sorted (1, 50, 10). Quantity 12 picks the rule with minimum 10, the
        // largest minimum not above it. Quantity 50 picks the 50 rule, so the bound is inclusive.
        // Quantity 0 is below every minimum and gives null.
        List<PriceRules> rules = Arrays.asList(rule(1), rule(50), rule(10));
        assertSame(rules.get(2), biz.getPriceRulesByNum(12, rules));
        assertSame(rules.get(1), biz.getPriceRulesByNum(50, rules));
        assertNull(biz.getPriceRulesByNum(0, rules));
        assertEquals(50, rules.get(1).MinQuantity);
        List<PromotLadder> ladders = Arrays.asList(ladder(200), ladder(50));
        // 120.5 reaches the 50 ladder but not the 200 one, so the second ladder is returned; 300
        // reaches 200, and 10 reaches neither.
        assertSame(ladders.get(1), biz.getPromotLadderByPrice(120.5, ladders));
        assertSame(ladders.get(0), biz.getPromotLadderByNum(300, ladders));
        assertNull(biz.getPromotLadderByNum(10, ladders));
    }

    /** What BaseBiz hands its listener for one reply: "data:…" or "error:…". */
    private String reply(final String base, final String kind) {
        final String[] out = {null};
        new BaseBiz(host.app()) {
            {
                Map<String, String> params = new HashMap<>();
                params.put("kind", kind);
                IDataResponse<String> listener = new IDataResponse<String>() {
                    public void getResponseData(String data) { out[0] = "data:" + data; }
                    public void onComplete(String message) { }
                    public void onError(String message) { out[0] = "error:" + message; }
                };
                // A null base uses the one-path overload with the method in the query. Otherwise
                // the base and "Route.axd" are passed separately, which lets the last case aim at
                // a host that cannot resolve.
                if (base == null) baseOkHttpRequest("Route.axd?method=test.core.reply&format=Json", params, listener);
                else baseOkHttpRequest(base, "Route.axd", params, listener);
            }
        };
        CoreRun.until(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void repliesAreSortedIntoDataAndErrors() {
        ShopServer.get().on("test.core.reply", r -> {
            switch (r.p("kind")) {
                case "error_response": throw new ShopServer.Fail("服务器拒绝");
                // Both ErrMsg and msg are present here, and the expected text shows that ErrMsg is
                // the one reported.
                case "ErrMsg": return "{\"ErrMsg\":\"参数错误\",\"msg\":\"其它\"}";
                case "msg": return "{\"msg\":\"未登录\"}";
                case "empty": return "";
                case "array": return "[1,2]";
                default: return "{\"Proprietor\":\"" + r.p("Proprietor") + "\"}";
            }
        });
        // commit() writes synchronously, so proprietor 3 is stored before any request. The default
        // branch echoes it back, and the data reply reads {"Proprietor":"3"}.
        host.app().getSharedPreferences("b2b_preference", 0).edit().putInt("proprietor", 3).commit();
        assertEquals("error:服务器拒绝", reply(null, "error_response"));
        assertEquals("error:参数错误", reply(null, "ErrMsg"));
        assertEquals("error:未登录", reply(null, "msg"));
        // An empty body becomes the error "暂无数据", while a JSON array passes through as data.
        assertEquals("error:暂无数据", reply(null, "empty"));
        assertEquals("data:[1,2]", reply(null, "array"));
        assertEquals("data:{\"Proprietor\":\"3\"}", reply(null, "data"));
        assertEquals("error:获取数据失败", reply("https://no-such-host.invalid/", "data"));
    }

    private static Intent route(String url) {
        LoginActivity from = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This first call drains any start made during setup, so the next read returns only the
        // start caused by the URL, or null.
        CoreRun.nextStarted(from);
        from.startWebUrlOrActivity(url);
        Intent to = CoreRun.nextStarted(from);
        // The source screen must finish exactly when the target is LoginActivity or MainActivity.
        // It must stay open otherwise, including when nothing starts.
        assertEquals(to != null && to.getComponent().getClassName().matches(".*(Login|Main)Activity"), from.isFinishing());
        return to;
    }

    private static String screen(Intent i) {
        return i.getComponent().getClassName().replace("com.example.ecsywy.mvp.", "");
    }

    @Test
    public void webUrlsOpenTheirScreens() {
        String base = Constants.BASE_URL;
        Intent i = route(base + "WebClerk/Store/List.aspx");
        assertEquals("storelist.StoreListActivity", screen(i));
        assertEquals(1, i.getIntExtra("type", 0));
        // The lower-case path still routes, and type=3 switches the target from the store list to
        // the gathering screen.
        assertEquals("gathering.GatheringActivity", screen(route(base + "webclerk/store/list.aspx?type=3")));
        i = route(base + "Supplier/Product/Product.aspx?pid=5&sid=2");
        Product p = i.getParcelableExtra("product_data");
        assertEquals("detail.DetailActivity", screen(i));
        assertEquals(5, p.ProductId);
        assertEquals(2, p.SupplierId);
        assertNull(route(base + "Supplier/Product/Product.aspx?pid=5"));
        // Only the part of c before "|" becomes the sid, so "12|3" gives 12.
        i = route(base + "Supplier/Trade/Cart.aspx?c=12|3");
        assertEquals("shopping.ShoppingActivity", screen(i));
        assertEquals(12, i.getIntExtra("sid", 0));
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        i = route(base + "Article/View.aspx?title=%E9%80%9A%E7%9F%A5");
        assertEquals("merchant.MerchantWebActivity", screen(i));
        // The title arrives percent-encoded, and the screen receives the URL decoded.
        assertEquals(base + "Article/View.aspx?title=通知", i.getStringExtra("merchant_url"));
        assertEquals("login.LoginActivity", screen(route(base + "Passport/Login.aspx?ReturnUrl=x")));
        i = route(base + "WebClerk/Main.aspx");
        assertEquals("home.MainActivity", screen(i));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
        assertNull(route(""));
    }
}
