/*
 * Robolectric tests of the category screen. Each test except the guest case logs in through
 * CatalogSupport, opens CategoryActivity and clicks views. It then checks the product adapter's
 * data, the visible texts and the server cart. After each click a host.run lets the screen's
 * requests and callbacks complete before the assertion, and the expected counts and names follow
 * the seeded server catalogue.
 */
package com.example.ecsywy.catalog;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.example.ecsywy.Host;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.category.CategoryActivity;
import com.example.ecsywy.mvp.category.adapter.ProductAdapter;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.category.biz.CategoryBiz;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.widget.CounterView;
import com.example.ecsywy.mvp.goods.GoodsActivity;
import com.example.ecsywy.mvp.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.example.ecsywy.catalog.CatalogSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    /**
     * Reads the rows straight from the adapter's data, which holds every loaded page and not just
     * the rows on screen.
     */
    private static List<Product> rows(CategoryActivity a) {
        return ((ProductAdapter) ((RecyclerView) view(a, R.id.rv_content)).getAdapter()).getData();
    }

    private static CategoryActivity open(Host host) {
        CategoryActivity a = (CategoryActivity) host.start(new Intent(host.app(), CategoryActivity.class));
        // Waits for the first category and product requests to answer before any assertion.
        host.run(1500);
        return a;
    }

    @Test
    public void browsesPagesSortsSearchesAndPicksACategory() {
        Host host = new Host();
        login(host);
        CategoryActivity a = open(host);
        RecyclerView column = view(a, R.id.rv_type);
        assertEquals(7, column.getAdapter().getItemCount());
        RecyclerView list = view(a, R.id.rv_content);
        assertEquals(20, rows(a).size());
        assertTrue(texts(row(list, 0)).contains("¥23.00"));
        // Lays out position 20, just past the first page of 20 rows; the test then expects the
        // next page to be loaded, giving 33 rows in total.
        row(list, 20);
        host.run(1500);
        assertEquals(33, rows(a).size());

        // The click goes to the parent of the tab's custom view. Clicking the same tab a second
        // time reverses the sort, which is why the first row differs between the two checks.
        TabLayout tabs = view(a, R.id.sort_tab);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        host.run(1500);
        assertEquals("矿泉水", rows(a).get(0).ProductName);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        host.run(1500);
        assertEquals("康师傅红烧牛肉面", rows(a).get(0).ProductName);

        ((EditText) view(a, R.id.et_search)).setText("汁");
        view(a, R.id.iv_search).performClick();
        host.run(1500);
        assertEquals(11, rows(a).size());
        for (Product p : rows(a)) assertTrue(p.ProductName.contains("汁"));

        // Picking a category replaces the search results with that category's 4 rows and empties
        // the search box.
        withText(row(column, 5), "  饼干").performClick();
        host.run(1500);
        assertEquals(4, rows(a).size());
        assertEquals("", ((EditText) view(a, R.id.et_search)).getText().toString());
    }

    @Test
    public void filtersByBrandAndTogglesTheLayout() {
        Host host = new Host();
        login(host);
        CategoryActivity a = open(host);
        RecyclerView column = view(a, R.id.rv_type);
        withText(row(column, 5), "  饼干").performClick();
        host.run(1500);
        // For a category without filter options the filter button only shows this toast, and the
        // drawer stays closed.
        view(a, R.id.screen_layout).performClick();
        assertEquals("很抱歉，当前类目不支持筛选检索功能！", toast());

        withText(row(column, 2), "  碳酸饮料").performClick();
        host.run(1500);
        assertEquals(13, rows(a).size());
        view(a, R.id.screen_layout).performClick();
        DrawerLayout drawer = view(a, R.id.drawer_layout);
        // The drawer opens by animation. Calling computeScroll and running the looper in 30 steps
        // of 50 moves it to its open state.
        for (int i = 0; i < 30; i++) {
            drawer.computeScroll();
            host.run(50);
        }
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        RecyclerView screen = view(a, R.id.rv_screen);
        // Screen row 4 is a brand option. Confirming it leaves 6 rows, each with an even product
        // id in the seeded data.
        withText(row(screen, 4), "百事").performClick();
        view(a, R.id.tv_confirm).performClick();
        host.run(1500);
        assertEquals(6, rows(a).size());
        for (Product p : rows(a)) assertEquals(0, p.ProductId % 2);
        // Reset clears the brand choice, so the later price range is applied on its own to all 13
        // rows.
        view(a, R.id.tv_reset).performClick();
        host.run(1500);
        assertEquals(13, rows(a).size());
        withText(row(screen, 0), "0-5").performClick();
        view(a, R.id.tv_confirm).performClick();
        host.run(1500);
        assertEquals(6, rows(a).size());
        for (Product p : rows(a)) assertTrue(p.MinPrice <= 5);

        view(a, R.id.iv_layout).performClick();
        assertTrue(((RecyclerView) view(a, R.id.rv_content)).getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void addsSingleProductsToTheCartAndOpensTheSpecChooserForOthers() {
        Host host = new Host();
        login(host);
        CategoryActivity a = open(host);
        RecyclerView list = view(a, R.id.rv_content);
        ((EditText) view(a, R.id.et_search)).setText("柠檬汽水");
        view(a, R.id.iv_search).performClick();
        host.run(1500);
        // Reads the starting cart quantity and badge first, so the checks hold whatever earlier
        // steps left in the store's cart.
        int before = cartQuantity(1005), badge = CategoryBiz.getInstance(a).getShoppingCartNum();
        row(list, 0).findViewById(R.id.tv_add).performClick();
        host.run(1500);
        assertEquals(before + 1, cartQuantity(1005));
        assertEquals(before + 1, rows(a).get(0).ProductNum);
        // The badge shows the cart count as text, so it is compared as a string.
        assertEquals(String.valueOf(badge + 1), texts(view(a, R.id.tv_cart_count)).get(0));
        CounterView counter = row(list, 0).findViewById(R.id.cart_num);
        assertEquals(View.VISIBLE, counter.getVisibility());
        // The counter appears once the product is in the cart. Its full-width plus sign adds one
        // more unit on the server.
        withText(counter, "＋").performClick();
        host.run(1500);
        assertEquals(before + 2, cartQuantity(1005));

        ((EditText) view(a, R.id.et_search)).setText("矿泉水");
        view(a, R.id.iv_search).performClick();
        host.run(1500);
        // This product has several specs, so the add button opens the spec chooser instead of
        // adding directly and passes the product in the product_data extra.
        row(list, 0).findViewById(R.id.tv_add).performClick();
        GoodsActivity goods = host.runUntil(GoodsActivity.class);
        assertEquals(1027, ((Product) goods.getIntent().getParcelableExtra("product_data")).ProductId);
    }

    @Test
    public void sendsAGuestToTheLoginScreen() {
        Host host = new Host();
        // Clearing the clerk login without logging in leaves a guest, so the add button leads to
        // the login screen.
        UserBiz.getInstance(host.app()).exitClerkLogin();
        CategoryActivity a = open(host);
        row((RecyclerView) view(a, R.id.rv_content), 0).findViewById(R.id.tv_add).performClick();
        host.runUntil(LoginActivity.class);
    }
}
