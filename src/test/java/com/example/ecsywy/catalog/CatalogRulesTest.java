/*
 * Tests the catalogue's quantity rules and cart badge against the shop server that Host starts.
 * The first test drives CategoryPresenter through a proxied view, letting the host run between
 * calls so each cart update is answered. The second starts CategoryActivity and posts cart events
 * to its badge.
 */
package com.example.ecsywy.catalog;

import android.content.Intent;
import android.view.View;

import com.example.ecsywy.Host;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.category.CategoryActivity;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.category.event.ShoppingCartEvent;
import com.example.ecsywy.mvp.category.presenter.CategoryPresenter;
import com.example.ecsywy.mvp.category.view.ICategoryView;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyGoods;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.example.ecsywy.catalog.CatalogSupport.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CatalogRulesTest {

    @Test
    public void quantityStepsByRadixFromTheMinimumBatchAndSendsTheCart() {
        Host host = new Host();
        login(host);
        final List<String> messages = new ArrayList<>();
        // A dynamic proxy implements ICategoryView and keeps only the showMessage texts; every
        // other call does nothing and returns null.
        ICategoryView view = (ICategoryView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ICategoryView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("showMessage")) messages.add((String) args[0]);
                    return null;
                });
        CategoryPresenter presenter = new CategoryPresenter(host.app(), view);
        Product p = new Product();
        p.ProductId = 1008;
        p.SupplierId = 1;
        p.ProductGoodsId = 10081;
        p.MinQuantity = 5;
        // With a minimum batch of 5 and a radix of 3, the expected first step is 6, not 5, and
        // each later step is 3.
        p.Radix = 3;
        // each change is sent once the one before it arrived, as taps are
        int[] steps = {6, 3, -3, -6};
        boolean[] sub = {false, false, true, true};
        for (int i = 0; i < steps.length; i++) {
            // Each call returns the signed change. The four expected values sum to 0, which the
            // asserts below check on both the product and the cart.
            assertEquals(steps[i], presenter.addOrSubProductNum(p, null, sub[i]));
            host.run(500);
        }
        assertEquals(0, p.ProductNum);
        assertEquals(0, cartQuantity(1008));

        // a flash-sale goods starts at the sale's minimum and steps by one
        PanicBuyProduct panic = new PanicBuyProduct();
        PanicBuyGoods goods = new PanicBuyGoods();
        goods.GoodsId = 10081;
        goods.MinQuantity = 2;
        goods.PanicId = 9;
        panic.PanicGoods = Collections.singletonList(goods);
        // The sale lists goods 10081, the product's ProductGoodsId, so the first add expects the
        // sale minimum of 2, then steps of 1.
        assertEquals(2, presenter.addOrSubProductNum(p, panic, false));
        host.run(500);
        assertEquals(1, presenter.addOrSubProductNum(p, panic, false));
        host.run(500);
        // The cart was back at 0 after the first part, so 2 + 1 gives 3.
        assertEquals(3, cartQuantity(1008));
        // No call in either part should have made the presenter show a message.
        assertEquals(Collections.emptyList(), messages);
    }

    @Test
    public void cartBadgeAddsChangesAndTakesResets() {
        Host host = new Host();
        CategoryActivity a = (CategoryActivity) host.start(new Intent(host.app(), CategoryActivity.class));
        View badge = view(a, R.id.tv_cart_count);
        // The badge is read right after each post, with no host.run in between, so the update must
        // happen during the post itself.
        EventBus.getDefault().post(new ShoppingCartEvent(120, true));
        // 120 is expected to show as 99+, 7 shows as 7, and 0 hides the badge.
        assertEquals("99+", texts(badge).get(0));
        EventBus.getDefault().post(new ShoppingCartEvent(7, true));
        assertEquals("7", texts(badge).get(0));
        EventBus.getDefault().post(new ShoppingCartEvent(0, true));
        assertEquals(View.GONE, badge.getVisibility());
    }
}
