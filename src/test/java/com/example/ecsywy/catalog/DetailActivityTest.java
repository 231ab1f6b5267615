/*
 * Robolectric tests of the product detail screen. open reaches a detail screen the way a link
 * does: it starts one for product 1001 and hands a product page URL carrying pid and sid to
 * startWebUrlOrActivity. It then waits for the DetailActivity that the route starts. The tests
 * check the loaded fields and sections, the favourite toggle against the server's favorites table,
 * adding to the cart, buying, and the service-call and supplier links.
 */
package com.example.ecsywy.catalog;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.example.ecsywy.Host;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.detail.DetailActivity;
import com.example.ecsywy.mvp.detail.ParameterFragment;
import com.example.ecsywy.mvp.detail.adapter.ParameterAdapter;
import com.example.ecsywy.mvp.detail.bean.ParamValue;
import com.example.ecsywy.mvp.merchant.MerchantWebActivity;
import com.example.ecsywy.mvp.order.OrderActivity;
import com.example.ecsywy.mvp.product_list.ProductListActivity;
import com.lnyp.imgbrowse.ImageBrowseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

import static com.example.ecsywy.catalog.CatalogSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * The starter always shows product 1001. Only the routed URL carries productId, and the
     * activity returned is the one the route started.
     */
    static DetailActivity open(Host host, int productId) {
        DetailActivity starter = (DetailActivity) host.start(detail(host, 1001));
        host.run(1500);
        starter.startWebUrlOrActivity("https://m.mall.example/Supplier/Product/Product.aspx?pid=" + productId + "&sid=1");
        // runUntil waits for the routed DetailActivity, and the extra host.run lets its detail
        // requests answer before callers assert.
        DetailActivity a = host.runUntil(DetailActivity.class);
        host.run(1500);
        return a;
    }

    /**
     * Only ProductId and SupplierId are set, and the screen loads the rest. The Product goes in as
     * a Parcelable extra under product_data.
     */
    static Intent detail(Host host, int productId) {
        Product product = new Product();
        product.ProductId = productId;
        product.SupplierId = 1;
        return new Intent(host.app(), DetailActivity.class).putExtra("product_data", product);
    }

    /**
     * Returns true if any favorites row for store 101 names the product, and false when the store
     * has none.
     */
    private static boolean favourite(int productId) {
        for (com.google.gson.JsonObject f : ShopServer.get().where("favorites", "StoreId", STORE))
            if (f.get("ProductId").getAsInt() == productId) return true;
        return false;
    }

    @Test
    public void showsTheProductAndItsSectionsFromTheRoute() {
        Host host = new Host();
        login(host);
        DetailActivity a = open(host, 1005);
        assertTrue(texts(view(a, R.id.tv_name)).contains("柠檬汽水"));
        assertEquals("¥5.00", texts(view(a, R.id.tv_price)).get(0));
        assertEquals("单位换算：1箱=24瓶", texts(view(a, R.id.tv_unit)).get(0));
        // The rules list holds one row, and the cart steps in the next test press its counter.
        assertEquals(1, ((RecyclerView) view(a, R.id.rv_rules)).getAdapter().getItemCount());
        assertTrue(((RecyclerView) view(a, R.id.rv_like)).getAdapter().getItemCount() > 0);
        assertTrue(((RecyclerView) view(a, R.id.rv_coupons)).getAdapter().getItemCount() > 0);
        ViewPager pager = view(a, R.id.param_viewpager);
        assertEquals("规格参数", pager.getAdapter().getPageTitle(1).toString());
        List<String> params = new java.util.ArrayList<>();
        // The ParameterFragment's adapter may hold items other than ParamValue, so only ParamValue
        // values are collected. The collected list is printed if the assertion fails.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof ParameterFragment)
                for (Object row : ((ParameterAdapter) ((RecyclerView) f.getView().findViewById(R.id.recycler)).getAdapter()).getData())
                    if (row instanceof ParamValue) params.add(((ParamValue) row).Value);
        assertTrue(params.toString(), params.contains("可口可乐") && params.contains("12个月"));

        ViewGroup banner = view(a, R.id.banner);
        // The banner's first child holds the pages. Clicking the first page opens the image
        // browser with the product's images, two here.
        View page = ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        page.performClick();
        ImageBrowseActivity browser = host.runUntil(ImageBrowseActivity.class);
        assertEquals(2, browser.getIntent().getStringArrayListExtra("images").size());
    }

    @Test
    public void favouritesAddsToTheCartAndBuysNow() {
        Host host = new Host();
        login(host);
        DetailActivity a = open(host, 1006);
        // The same button adds and removes the favourite. Each click's result is checked both by
        // its toast and by the server's favorites table.
        view(a, R.id.tv_collection).performClick();
        host.run(1500);
        assertEquals("商品收藏成功", toast());
        assertTrue(favourite(1006));
        view(a, R.id.tv_collection).performClick();
        host.run(1500);
        assertEquals("取消收藏成功", toast());
        assertFalse(favourite(1006));

        // With no quantity chosen the cart button only shows a toast, so the server cart is read
        // only after that.
        view(a, R.id.tv_cart).performClick();
        assertEquals("请选择商品数量", toast());
        host.run(200);
        int before = cartQuantity(1006);
        // The row is laid out again before each press, and two presses give a quantity of 2.
        withText(row((RecyclerView) view(a, R.id.rv_rules), 0), "＋").performClick();
        withText(row((RecyclerView) view(a, R.id.rv_rules), 0), "＋").performClick();
        host.run(200);
        view(a, R.id.tv_cart).performClick();
        host.run(1500);
        assertEquals("加入进货车成功", toast());
        assertEquals(before + 2, cartQuantity(1006));

        view(a, R.id.tv_pay).performClick();
        OrderActivity order = host.runUntil(OrderActivity.class);
        // The order screen receives the chosen lines as JSON text in order_data, so the test
        // matches a field inside that string.
        assertTrue(order.getIntent().getStringExtra("order_data").contains("\"ProductId\":1006"));
    }

    @Test
    public void callsTheServiceLineAndOpensTheSupplier() {
        Host host = new Host();
        login(host);
        DetailActivity a = open(host, 1005);
        view(a, R.id.tv_custom).performClick();
        // The service button asks for confirmation first. Confirming starts a dial intent, which
        // getNextStartedActivity takes off Robolectric's queue of started activities.
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), "确定").performClick();
        Intent dial = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-12345678", dial.getDataString());
        host.run(200);

        view(a, R.id.layout_in_shop).performClick();
        MerchantWebActivity shop = host.runUntil(MerchantWebActivity.class);
        assertTrue(shop.getIntent().getStringExtra("merchant_url").endsWith("Supplier/Default.aspx?sid=1"));
        // The detail screen a is still reachable, so its all-products entry is clicked after the
        // merchant page has started. The list receives supplier id 1 as sid.
        a.findViewById(R.id.layout_all_product).performClick();
        ProductListActivity list = host.runUntil(ProductListActivity.class);
        assertEquals(1, list.getIntent().getIntExtra("sid", 0));
    }
}
