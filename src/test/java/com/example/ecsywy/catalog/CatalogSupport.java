/*
 * Test helpers shared by the catalogue tests. login drives the app's own UserBiz calls, first for
 * the clerk and then for store 101, and waits on their callbacks so later screens see a logged-in
 * store. cartQuantity reads the in-process ShopServer tables, while row, texts and withText walk
 * laid-out views to find what a test clicks or asserts. STORE ties the two sides together: the
 * store the app logs into is the one whose server rows are summed.
 */
package com.example.ecsywy.catalog;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ecsywy.Host;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.login.biz.OnLoginListener;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.service.GetCoreConfigService;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Test helpers of the catalogue tests: logging in as the app does, finding rows and texts. */
final class CatalogSupport {
    /**
     * The store id is used both for storeLogin and for filtering server rows in cartQuantity, so
     * the two must stay in step.
     */
    static final int STORE = 101;

    private static final String[] BIZ = {"login.biz.UserBiz", "shopping.biz.ShoppingBiz", "category.biz.CategoryBiz",
            "detail.biz.DetailBiz", "coupon_list.biz.CouponListBiz", "quick_order.biz.CollectionBiz"};

    private CatalogSupport() {
    }

    /** Logs the seeded clerk in and then into store 101, through UserBiz as the login and store screens do. */
    static void login(Host host) {
        // Slot 0 holds the clerk-login outcome and slot 1 the store-login outcome. An array lets
        // the anonymous listeners write back, and null means the callback has not fired yet.
        final String[] result = new String[2];
        UserBiz.getInstance(host.app()).clerkLogin("zhangwei", "zw123456", new OnLoginListener() {
            @Override
            public void loginSuccess(String token) {
                result[0] = "ok";
            }

            @Override
            public void loginFailed(String error) {
                result[0] = error;
            }
        });
        // Polls in up to 100 steps of host.run(100) and stops as soon as a callback fills the
        // slot. If no callback fires, the slot stays null and the assert below fails instead of
        // the test hanging.
        for (int i = 0; i < 100 && result[0] == null; i++) host.run(100);
        // On failure the slot holds the error text from loginFailed, so the assertion message
        // shows why the login did not succeed.
        assertEquals("ok", result[0]);
        // The store login is issued only after the clerk login has been confirmed, through the
        // same UserBiz instance.
        UserBiz.getInstance(host.app()).storeLogin(STORE, new MyResponseListener<Store>() {
            @Override
            public void onResponse(Store response) {
                result[1] = "ok";
            }

            @Override
            public void onError(String message) {
                result[1] = message;
            }
        });
        for (int i = 0; i < 100 && result[1] == null; i++) host.run(100);
        assertEquals("ok", result[1]);
        // what the home screen loads after a login (site, prices and points rules)
        GetCoreConfigService.startActionGetWebSite(host.app());
        GetCoreConfigService.startActionGetCoreConfig(host.app());
        // Gives the two config requests time to finish before the tests open screens that use
        // prices and points rules.
        host.run(1500);
        Host.fresh();
    }

    /** The quantity of the product in store 101's cart on the server. */
    static int cartQuantity(int productId) {
        int n = 0;
        // Sums over every cart row for the store, so several rows for one product add up, and a
        // product with no rows yields 0. For example, rows of 2 and 3 for product 1005 make
        // cartQuantity(1005) return 5.
        for (com.google.gson.JsonObject row : ShopServer.get().where("carts", "StoreId", STORE))
            if (row.get("ProductId").getAsInt() == productId) n += row.get("Quantity").getAsInt();
        return n;
    }

    /** The row view at position, laid out first. */
    static View row(RecyclerView list, int position) {
        // Scrolling alone does not bind the row. Measuring and laying out at a fixed 1080 by 1920
        // makes the RecyclerView create views for the target position.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // findViewByPosition returns null when the position is not laid out, and the assertNotNull
        // then reports that position.
        View view = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position, view);
        return view;
    }

    /** The texts of the TextViews under view. */
    static List<String> texts(View view) {
        // Walks the tree depth-first in child order, so the list follows the view tree. A view
        // that is neither a TextView nor a ViewGroup yields an empty list.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The first view under root showing text. */
    static View withText(View root, String text) {
        // Matches the whole text exactly, so callers must include leading spaces such as those in
        // the category names. Returns null when nothing under root matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    static String toast() {
        // Reads the most recent toast recorded by Robolectric, so tests assert it right after the
        // action that shows it.
        return ShadowToast.getTextOfLatestToast();
    }

    static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
