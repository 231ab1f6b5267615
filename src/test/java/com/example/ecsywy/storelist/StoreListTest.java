/*
 * Robolectric tests of the store list: its nearest-first order, search and clear, relocating,
 * pull-to-refresh, the level and type filters, loading more pages, a failed location, the fallback
 * after a network error, an empty search after an offline start, and what a row tap does for each
 * list type. setUp puts the device at 越秀百货, and tearDown clears the amap.fail property that one
 * test sets, so it cannot reach the others. rows and names read the adapter's current data, which
 * the tests poll with idleUntil because replies arrive asynchronously. Rows added to ShopServer's
 * tables are removed in finally blocks.
 */
package com.example.ecsywy.storelist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.ecsywy.Host;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.storelist.StoreHomeActivity;
import com.example.ecsywy.mvp.storelist.StoreListActivity;
import com.example.ecsywy.mvp.storelist.adapter.StoreListAdapter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import shopserver.ShopServer;

import static com.example.ecsywy.storelist.StoreSupport.addRow;
import static com.example.ecsywy.storelist.StoreSupport.at;
import static com.example.ecsywy.storelist.StoreSupport.field;
import static com.example.ecsywy.storelist.StoreSupport.idleUntil;
import static com.example.ecsywy.storelist.StoreSupport.list;
import static com.example.ecsywy.storelist.StoreSupport.nextStarted;
import static com.example.ecsywy.storelist.StoreSupport.openStoreList;
import static com.example.ecsywy.storelist.StoreSupport.pageState;
import static com.example.ecsywy.storelist.StoreSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreListTest {
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
        // The list's distances are measured from here, so 越秀百货 comes first at 0.0Km.
        at(23.1291, 113.2644); // at 越秀百货
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that never set the property.
        System.clearProperty("amap.fail");
    }

    private static List<Store> rows(StoreListActivity a) {
        return ((StoreListAdapter) list(a, R.id.recycler).getAdapter()).getData();
    }

    private static List<String> names(StoreListActivity a) {
        List<String> names = new ArrayList<>();
        for (Store s : rows(a)) names.add(s.Name);
        return names;
    }

    @Test
    public void listsNearbyStoresSearchesRelocatesAndRefreshes() {
        StoreListActivity a = openStoreList(host, 1);
        // the clerk's four stores, nearest first
        assertEquals(4, rows(a).size());
        assertEquals("越秀百货", rows(a).get(0).Name);
        // Checks each neighbouring pair, so the four rows are in ascending distance.
        for (int i = 1; i < 4; i++) assertTrue(rows(a).get(i - 1).Distance <= rows(a).get(i).Distance);
        RecyclerView rv = list(a, R.id.recycler);
        assertEquals("0.0Km", ((TextView) row(rv, 0).findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("2026-12-01 08:50  签到", ((TextView) row(rv, 0).findViewById(R.id.tv_last_visit)).getText().toString());

        ((EditText) a.findViewById(R.id.et_search)).setText("天河");
        a.findViewById(R.id.btn_search).performClick();
        // Search results replace the adapter data after a reply; only 天河超市 matches 天河.
        idleUntil(() -> rows(a).size() == 1);
        assertEquals("天河超市", rows(a).get(0).Name);

        a.findViewById(R.id.iv_search_clear).performClick();
        idleUntil(() -> rows(a).size() == 4);

        // After moving the device, a new fix must put 天河超市 first in the order.
        at(23.1378, 113.3276); // the clerk walks to 天河超市 and locates again
        a.findViewById(R.id.btn_locate).performClick();
        idleUntil(() -> "天河超市".equals(rows(a).get(0).Name));

        // A copy of store 103 is added and given Id 999 and a new name; the refresh must list it.
        JsonObject added = addRow("stores", ShopServer.get().find("stores", "Id", 103).deepCopy());
        added.addProperty("Id", 999);
        added.addProperty("Name", "天河新店");
        try {
            ((SwipeRefreshLayout.OnRefreshListener) field(a.findViewById(R.id.stores_refresh), "mListener")).onRefresh();
            idleUntil(() -> names(a).contains("天河新店"));
        } finally {
            // The added store is removed even if the wait fails, so later tests see four stores.
            ShopServer.get().table("stores").remove(added);
        }
    }

    @Test
    public void filtersByLevelAndByType() {
        StoreListActivity a = openStoreList(host, 1);
        // Both filter lists load asynchronously, so the dialog is opened only after both private
        // fields are set.
        idleUntil(() -> field(a, "mStoreLevels") != null && field(a, "mStoreTypes") != null);
        a.findViewById(R.id.layout_all_store).performClick();
        // The same dialog, tabs and grid are used again for the next two openings below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TabLayout tabs = (TabLayout) dialog.findViewById(R.id.tab);
        GridView grid = (GridView) dialog.findViewById(R.id.grid_type);

        tabs.getTabAt(1).select(); // 按等级: 金牌客户, 银牌客户, 普通客户
        // Cell 0 of the level tab, 金牌客户, leaves two stores, one of them 天河超市, and becomes the
        // filter label.
        grid.getAdapter().getView(0, null, grid).performClick();
        idleUntil(() -> names(a).size() == 2 && names(a).contains("天河超市"));
        assertEquals("金牌客户", ((TextView) a.findViewById(R.id.tv_all_store)).getText().toString());

        a.findViewById(R.id.layout_all_store).performClick();
        tabs.getTabAt(2).select(); // 按类别: 百货店, 便利店, 超市
        // Cell 1 of the type tab, 便利店, leaves 东山便利店 and 海珠副食店.
        grid.getAdapter().getView(1, null, grid).performClick();
        idleUntil(() -> names(a).size() == 2 && names(a).contains("东山便利店") && names(a).contains("海珠副食店"));

        a.findViewById(R.id.layout_all_store).performClick();
        // Tab 0 clears the filter: all four stores come back, and the label reads 全部客户.
        tabs.getTabAt(0).select();
        idleUntil(() -> names(a).size() == 4);
        assertEquals("全部客户", ((TextView) a.findViewById(R.id.tv_all_store)).getText().toString());
    }

    @Test
    public void loadsMorePagesUntilTheTotalIsShown() {
        List<JsonObject> added = new ArrayList<>();
        // 22 copies of store 104 with Ids 1000 to 1021. Latitude rises by 0.01 each, from 23.20 to
        // 23.41, so each copy lies farther away and they sort in index order after the four seeded
        // stores.
        for (int i = 0; i < 22; i++) {
            JsonObject s = ShopServer.get().find("stores", "Id", 104).deepCopy();
            s.addProperty("Id", 1000 + i);
            s.addProperty("Name", "分店" + i);
            s.addProperty("Latitude", 23.2 + i / 100.0);
            added.add(addRow("stores", s));
        }
        try {
            StoreListActivity a = openStoreList(host, 1);
            // The first page holds 20 of the 4 + 22 = 26 stores.
            assertEquals(20, rows(a).size());
            // Row 20 is the load-more footer, one past the first page; scrolling to it requests
            // page 2.
            row(list(a, R.id.recycler), 20); // the load-more footer comes into sight
            idleUntil(() -> rows(a).size() == 26);
            // 分店21 is the farthest copy, so it is last, at index 25.
            assertEquals("分店21", rows(a).get(25).Name);
            assertEquals(2, (int) field(a, "mCurrentPage"));
        } finally {
            ShopServer.get().table("stores").removeAll(added);
        }
    }

    @Test
    public void withoutALocationShowsItsToastAndTheErrorPage() {
        // Makes the location lookup fail, as the toast below shows; tearDown clears it.
        System.setProperty("amap.fail", "true");
        StoreListActivity a = openStoreList(host, 1);
        // Page state 2 is the state the location failure and the offline open both end in.
        idleUntil(() -> pageState(a) == 2);
        assertEquals("定位失败，无法获取周边客户信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(a).size());
    }

    @Test
    public void aNetworkErrorShowsTheStoredStores() {
        // A successful first load comes before the server is stopped.
        StoreListActivity first = openStoreList(host, 1);
        assertEquals(4, rows(first).size());
        first.finish();
        // Stopping the server makes the next load fail; it is restarted in finally for the tests
        // that follow.
        ShopServer.stop();
        try {
            StoreListActivity a = (StoreListActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), StoreListActivity.class));
            idleUntil(() -> rows(a).size() == 4);
            // The four earlier stores come back, and the page shows state 0, not an error.
            assertEquals(0, pageState(a));
        } finally {
            ShopServer.start();
        }
    }

    @Test
    public void aFirstOpenOfflineThenASearchWithNoMatchShowsTheEmptyPage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The third argument clears the active network before the first load, so the list opens
        // with no network.
        StoreListActivity a = openStoreList(host, 1, () -> shadowOf(cm).setActiveNetworkInfo(null));
        assertEquals(2, pageState(a));
        // The network is restored so the search below reaches the server.
        shadowOf(cm).setActiveNetworkInfo(online);
        List<Throwable> crashes = new ArrayList<>(); // what the main thread's callbacks threw
        // RxJava errors without a handler are routed into crashes, so a throwing callback fails
        // the assertion instead of being lost.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            ((EditText) a.findViewById(R.id.et_search)).setText("无此客户");
            a.findViewById(R.id.btn_search).performClick();
            idleUntil(() -> pageState(a) == 3);
            // A search that matches nothing must show page state 3 without any callback throwing.
            assertEquals("[]", crashes.toString());
        } finally {
            // Puts RxJava's default error handling back for later tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void tappingAStoreLogsInAsItAndGoesWhereTheListTypeSays() {
        StoreListActivity a = openStoreList(host, 1);
        row(list(a, R.id.recycler), 0).findViewById(R.id.fl_item).performClick();
        Intent home = nextStarted(StoreHomeActivity.class.getName());
        assertEquals(101, ((Store) home.getParcelableExtra("store_data")).Id);
        // Tapping a store logs in as it: the store id is saved to b2b_preference, and store 101's
        // manager row gets a non-empty Token.
        assertEquals(101, RuntimeEnvironment.getApplication().getSharedPreferences("b2b_preference", 0).getInt("store_id", 0));
        assertTrue(ShopServer.get().find("managers", "StoreId", 101).get("Token").getAsString().length() > 0);

        // Each list type with the activity a row tap must start: 2 for shopping, 3 for the
        // merchant web page, 4 for delivery orders.
        String[][] targets = {{"2", "com.example.ecsywy.mvp.shopping.ShoppingActivity"},
                {"3", "com.example.ecsywy.mvp.merchant.MerchantWebActivity"},
                {"4", "com.example.ecsywy.mvp.deliver_order.DeliverOrdersActivity"}};
        for (String[] t : targets) {
            // Each type needs a new list activity, because the type comes from the starting
            // intent's extra.
            StoreListActivity typed = (StoreListActivity) host.start(new Intent(RuntimeEnvironment.getApplication(),
                    StoreListActivity.class).putExtra("type", Integer.parseInt(t[0])));
            idleUntil(() -> rows(typed).size() == 4);
            row(list(typed, R.id.recycler), 0).findViewById(R.id.fl_item).performClick();
            Intent next = nextStarted(t[1]);
            if (t[0].equals("2")) assertEquals(101, next.getIntExtra("sid", 0));
            // The merchant URL must end with the clerk store-order page for store 101.
            if (t[0].equals("3")) assertTrue(next.getStringExtra("merchant_url").endsWith("WebClerk/Store/Order.aspx?xsid=101"));
        }

        // Type 5 starts nothing; it returns the tapped store to its caller.
        StoreListActivity pick = (StoreListActivity) host.start(new Intent(RuntimeEnvironment.getApplication(),
                StoreListActivity.class).putExtra("type", 5));
        idleUntil(() -> rows(pick).size() == 4);
        row(list(pick, R.id.recycler), 1).findViewById(R.id.fl_item).performClick();
        // Picking row 1 finishes the list with RESULT_OK and that row's Store as store_data.
        idleUntil(pick::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(rows(pick).get(1).Id, ((Store) shadowOf(pick).getResultIntent().getParcelableExtra("store_data")).Id);
    }
}
