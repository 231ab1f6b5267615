/*
 * Robolectric tests of the spec chooser and of several product lists: the quick-order catalogue
 * page, a supplier's list, the flash-sale list reached from a detail screen, and the coupon list.
 * For search-driven lists, a click opens SearchActivity, search types the keyword and submits it,
 * and the list screen reloads with that key. Rows are read through the adapters' data, and cart
 * effects through the server tables via CatalogSupport.
 */
package com.example.ecsywy.catalog;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.example.ecsywy.Host;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.category.FirstCategoryFragment;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.coupon_list.CouponListActivity;
import com.example.ecsywy.mvp.detail.DetailActivity;
import com.example.ecsywy.mvp.goods.GoodsActivity;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.login.LoginActivity;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.panic_buy.PanicBuyListActivity;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.product_list.ProductListActivity;
import com.example.ecsywy.mvp.quick_order.QuickOrderActivity;
import com.example.ecsywy.mvp.search.SearchActivity;
import com.example.ecsywy.widget.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.example.ecsywy.catalog.CatalogSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SpecAndListsTest {

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(RecyclerView list) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    private static void search(Host host, String key) {
        // Expects the preceding click to have opened the search screen. The list behind it reloads
        // after the search is submitted.
        SearchActivity search = host.runUntil(SearchActivity.class);
        ((EditText) view(search, R.id.et_search)).setText(key);
        view(search, R.id.btn_search).performClick();
        host.run(1500);
    }

    @Test
    public void chooserPricesGoodsByTierAndAddsTheChosenOnes() {
        Host host = new Host();
        login(host);
        Product product = new Product();
        product.ProductId = 1027;
        product.SupplierId = 1;
        product.ProductName = "矿泉水";
        GoodsActivity a = (GoodsActivity) host.start(new Intent(host.app(), GoodsActivity.class).putExtra("product_data", product));
        host.run(1500);
        RecyclerView list = view(a, R.id.rv_goods);
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 1 shows the spec, its price and a tier line: 1 bottle at 3.00, and 48 bottles or
        // more at 2.70. The row texts are printed if the check fails.
        assertTrue(texts(row(list, 1)).toString(), texts(row(list, 1)).containsAll(java.util.Arrays.asList("1.5L", "¥3.00", "1瓶起 ¥3.00；48瓶起 ¥2.70")));
        view(a, R.id.tv_confirm).performClick();
        assertEquals("请选择商品数量", toast());

        // One press of the plus sign sets the quantity to 6, not 1, as asserted below.
        withText(row(list, 1), "＋").performClick();
        Goods goods = GoodsActivityData.goods(list, 1);
        assertEquals(6, goods.GoodsNumber);
        // Setting 48 on the Goods and rebinding row 1 checks the second price tier without 42 more
        // presses. The quantity is set back to 6 before adding to the cart.
        goods.GoodsNumber = 48;
        list.getAdapter().notifyItemChanged(1);
        assertTrue(texts(row(list, 1)).contains("¥2.70"));
        goods.GoodsNumber = 6;
        int before = cartQuantity(1027);
        // Confirming adds the chosen 6 units to the server cart and closes the chooser.
        view(a, R.id.tv_confirm).performClick();
        host.run(1500);
        assertEquals("加入进货车成功", toast());
        assertEquals(before + 6, cartQuantity(1027));
        assertTrue(a.isFinishing());
    }

    @Test
    public void catalogueTabPageTakesItsKeywordFromTheSearchPage() {
        Host host = new Host();
        login(host);
        // The test shows page 0 of the quick-order pager, then finds the FirstCategoryFragment
        // among the activity's fragments.
        QuickOrderActivity quick = (QuickOrderActivity) host.start(new Intent(host.app(), QuickOrderActivity.class));
        ((ViewPager) view(quick, R.id.viewpager)).setCurrentItem(0);
        host.run(1500);
        FirstCategoryFragment page = null;
        for (Fragment f : quick.getSupportFragmentManager().getFragments()) if (f instanceof FirstCategoryFragment) page = (FirstCategoryFragment) f;
        RecyclerView list = page.getView().findViewById(R.id.rv_content);
        // The adapter's count is one above the 20 product rows, so one is subtracted. Later checks
        // read data(list), which holds only the products.
        assertEquals(20, list.getAdapter().getItemCount() - 1);
        page.getView().findViewById(R.id.et_search).performClick();
        search(host, "汁");
        assertEquals(11, data(list).size());
        // The clear icon shows while a keyword is set, and clicking it reloads the full first page
        // of 20.
        View clear = page.getView().findViewById(R.id.iv_search_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        host.run(1500);
        assertEquals(20, data(list).size());
    }

    @Test
    public void supplierListSortsSearchesAndClears() {
        Host host = new Host();
        login(host);
        // Supplier 2 is passed as sid, and its seeded list has 2 products.
        ProductListActivity a = (ProductListActivity) host.start(new Intent(host.app(), ProductListActivity.class).putExtra("sid", 2));
        host.run(1500);
        RecyclerView list = view(a, R.id.rv_content);
        assertEquals(2, data(list).size());
        assertEquals("供应商：佛山日化批发", texts(view(a, R.id.tv_supplier_name)).get(0));
        a.findViewById(R.id.et_search).performClick();
        search(host, "纸巾");
        assertEquals(1, data(list).size());
        a.findViewById(R.id.iv_search_clear).performClick();
        host.run(1500);
        assertEquals(2, data(list).size());
        // Switching to sort tab 1 reorders the list but must not drop rows, so the count stays 2.
        TabLayout tabs = view(a, R.id.list_tab);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        host.run(1500);
        assertEquals(2, data(list).size());
    }

    @Test
    public void flashSaleListFromTheDetailStripToTheProduct() {
        Host host = new Host();
        login(host);
        // This detail screen is started directly with product 1003, not through a route, and shows
        // the flash-sale strip.
        DetailActivity detail = (DetailActivity) host.start(DetailActivityTest.detail(host, 1003));
        host.run(1500);
        assertEquals(View.VISIBLE, view(detail, R.id.layout_panicbuy).getVisibility());
        assertTrue(texts(view(detail, R.id.tv_start_time)).get(0).contains("时"));
        view(detail, R.id.layout_panicbuy).performClick();
        PanicBuyListActivity a = host.runUntil(PanicBuyListActivity.class);
        host.run(1500);
        RecyclerView list = view(a, R.id.rv_content);
        List<PanicBuyProduct> rows = data(list);
        assertEquals(2, rows.size());
        // Sort tab 2 puts product 1015 first of the two flash-sale rows.
        TabLayout tabs = view(a, R.id.sort_tab);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        host.run(1500);
        assertEquals(1015, ((PanicBuyProduct) data(list).get(0)).ProductId);
        ((BottomBar) view(a, R.id.bottom_bar)).getChildAt(1).performClick();
        host.run(1500);
        // The second bottom-bar item switches the list to a single row that shows the time until
        // its start.
        assertEquals(1, data(list).size());
        assertTrue(texts(row(list, 0)).toString().contains("距开始"));
        row(list, 0).performClick();
        DetailActivity opened = host.runUntil(DetailActivity.class);
        Product product = opened.getIntent().getParcelableExtra("product_data");
        // Opening a flash-sale row passes its discount type and id in the product extra.
        assertEquals(2, product.DiscountType);
        assertEquals(3, product.DiscountId);
    }

    @Test
    public void couponListReceivesAndSendsGuestsToLogin() {
        Host host = new Host();
        login(host);
        CouponListActivity a = (CouponListActivity) host.start(new Intent(host.app(), CouponListActivity.class));
        host.run(1500);
        RecyclerView list = view(a, R.id.rv_coupons);
        assertTrue(data(list).size() > 1);
        // the condition by the coupon's mode: modes 1/2 by amount, 4/5 by count
        assertTrue(texts(row(list, 0)).contains("满100元可用"));
        assertTrue(texts(row(list, 2)).contains("满50件可用"));
        com.example.ecsywy.mvp.shopping.bean.Coupon coupon = (com.example.ecsywy.mvp.shopping.bean.Coupon) data(list).get(1);
        // PullCount is a string, so it is parsed before the receive and compared as text after it.
        // The test reads the same object from the adapter, so the screen must update it in place.
        int pulled = Integer.parseInt(coupon.PullCount);
        row(list, 1).findViewById(R.id.tv_receive).performClick();
        host.run(1500);
        assertEquals("领取成功", toast());
        assertEquals(String.valueOf(pulled + 1), coupon.PullCount);

        // After the clerk logs out, the same receive button leads to the login screen.
        UserBiz.getInstance(host.app()).exitClerkLogin();
        row(list, 1).findViewById(R.id.tv_receive).performClick();
        host.runUntil(LoginActivity.class);
    }
}
