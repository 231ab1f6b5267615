/*
 * Robolectric tests of the store home screen reached from the type-1 store list. They cover its
 * header and cart count, the visit records grouped by day, the links and shortcut buttons that
 * start other screens, paging and pull-to-refresh, the store map, and the route that opens a home
 * with no store passed in. Each test gets a fresh Host and puts the device at 越秀百货 before opening
 * anything, so that store (Id 101) is row 0 of the list. Rows added to or changed on ShopServer's
 * tables are removed or put back in finally blocks, so later tests read the seeded data. openHome
 * and items are also used by StoreOrdersReportTest.
 */
package com.example.ecsywy.storelist;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.Host;
import com.example.ecsywy.R;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.storelist.StoreHomeActivity;
import com.example.ecsywy.mvp.storelist.StoreListActivity;
import com.example.ecsywy.mvp.storelist.StoreLocMapActivity;
import com.example.ecsywy.mvp.storelist.StoreOrderListActivity;
import com.example.ecsywy.mvp.storelist.StoreReportActivity;
import com.example.ecsywy.mvp.storelist.adapter.FollowRecordAdapter;
import com.example.ecsywy.mvp.storelist.bean.FollowDate;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static com.example.ecsywy.storelist.StoreSupport.addRow;
import static com.example.ecsywy.storelist.StoreSupport.at;
import static com.example.ecsywy.storelist.StoreSupport.field;
import static com.example.ecsywy.storelist.StoreSupport.idleUntil;
import static com.example.ecsywy.storelist.StoreSupport.list;
import static com.example.ecsywy.storelist.StoreSupport.nextStarted;
import static com.example.ecsywy.storelist.StoreSupport.openStoreList;
import static com.example.ecsywy.storelist.StoreSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreHomeTest {
    /**
     * A new Host for each test; runUntil, start and top are used to launch and reach the screens
     * the app opens.
     */
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
        // The list sorts by distance from this point, which is 越秀百货's position, so position 0
        // below is always store 101.
        at(23.1291, 113.2644);
    }

    /** Store list (type 1) → tap the store at position → its home, with its first page of visits loaded. */
    static StoreHomeActivity openHome(Host host, int position) {
        // Type 1 is the list whose row tap leads to StoreHomeActivity.
        StoreListActivity a = openStoreList(host, 1);
        row(list(a, R.id.recycler), position).findViewById(R.id.fl_item).performClick();
        StoreHomeActivity home = host.runUntil(StoreHomeActivity.class);
        // Item 0 is the header, so a size above one means the first page of visits has arrived;
        // reading the adapter earlier would find only the header.
        idleUntil(() -> items(home).size() > 1);
        return home;
    }

    /**
     * The adapter holds one flat list: the header, then a FollowDate row for each day, each
     * followed by that day's records.
     */
    static List<MultiItemEntity> items(StoreHomeActivity home) {
        return ((FollowRecordAdapter) list(home, R.id.follow_recycler).getAdapter()).getData();
    }

    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoreCartCountAndVisitsGroupedByDay() {
        int cart = 0;
        // The expected badge is the sum of Quantity over every carts row of store 101, not the
        // number of rows.
        for (JsonObject c : ShopServer.get().where("carts", "StoreId", 101)) cart += c.get("Quantity").getAsInt();
        // Copied to a final local so the polling lambda can use it.
        final int expected = cart;
        StoreHomeActivity home = openHome(host, 0);
        assertEquals("越秀百货", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("陈明", text(home.getWindow().getDecorView(), R.id.tv_contact));
        assertEquals("020-83330101", text(home.getWindow().getDecorView(), R.id.tv_phone));
        // The count reaches the b2b_preference key cart_num only after a server reply, so it is
        // polled rather than asserted at once.
        idleUntil(() -> RuntimeEnvironment.getApplication().getSharedPreferences("b2b_preference", 0).getInt("cart_num", 0) == expected);
        // header, then each day (newest first) with its records
        List<MultiItemEntity> items = items(home);
        // 8 = 1 header + 3 day rows + 4 records; the paging test below confirms the same 4 seeded
        // records.
        assertEquals(8, items.size());
        List<String> days = new ArrayList<>();
        for (MultiItemEntity e : items) if (e instanceof FollowDate) days.add(((FollowDate) e).FollowDate);
        assertEquals("[2026年12月01日, 2026年11月22日, 2026年11月20日]", days.toString());
        RecyclerView rv = list(home, R.id.follow_recycler);
        // Rows 6 and 7 come after the last day row, so both are records of 2026-11-20; row 6 is
        // the order placed for the store.
        assertEquals("2026-11-20  代下单  订单DD20261120001，共计金额：356.50元", text(row(rv, 6), R.id.tv_content));
    }

    @Test
    public void recordLinksAndShortcutsOpenTheirScreens() {
        StoreHomeActivity home = openHome(host, 0);
        RecyclerView rv = list(home, R.id.follow_recycler);
        TextView order = (TextView) row(rv, 6).findViewById(R.id.tv_content);
        Spanned spanned = (Spanned) order.getText();
        // The order number inside the record text is a ClickableSpan; its onClick is called
        // directly instead of simulating a touch on the text.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(order);
        assertEquals("DD20261120001", nextStarted("com.example.ecsywy.mvp.gathering.OrderDetailActivity").getStringExtra("order_num"));

        GridView pictures = (GridView) row(rv, 7).findViewById(R.id.grid_picture);
        // getView builds the cell for picture index 1, and clicking it must open the browser at
        // that index over the whole picture list.
        pictures.getAdapter().getView(1, null, pictures).performClick();
        Intent browse = nextStarted("com.lnyp.imgbrowse.ImageBrowseActivity");
        // The extra holds full URLs: Constants.IMAGE_URL plus the record's relative path.
        assertEquals(Constants.IMAGE_URL + "images/follow/2.jpg", browse.getStringArrayListExtra("images").get(1));
        assertEquals(1, browse.getIntExtra("position", -1));

        // Each header shortcut passes store 101 under a different key: sid, store_id, or the whole
        // Store as store_data.
        android.view.View header = row(rv, 0);
        header.findViewById(R.id.linear_order).performClick();
        assertEquals(101, nextStarted("com.example.ecsywy.mvp.shopping.ShoppingActivity").getIntExtra("sid", 0));
        header.findViewById(R.id.linear_collect).performClick();
        assertEquals(101, nextStarted("com.example.ecsywy.mvp.gathering.GatheringOrdersActivity").getIntExtra("store_id", 0));
        header.findViewById(R.id.linear_shoporder).performClick();
        // Only checks that the order list starts; its contents are tested in
        // StoreOrdersReportTest.
        nextStarted(StoreOrderListActivity.class.getName());
        header.findViewById(R.id.linear_statis).performClick();
        assertEquals(101, ((Store) nextStarted(StoreReportActivity.class.getName()).getParcelableExtra("store_data")).Id);

        home.findViewById(R.id.btn_phone).performClick();
        // Dialing starts an intent with no fixed target class, so any next started activity is
        // taken and its tel: URI is checked.
        assertEquals("tel:020-83330101", nextStartedAny().getDataString());
        home.findViewById(R.id.btn_signin).performClick();
        nextStarted("com.example.ecsywy.mvp.storelist.SigninActivity");
        home.findViewById(R.id.btn_follow).performClick();
        nextStarted("com.example.ecsywy.mvp.storelist.AddFollowActivity");
    }

    private static Intent nextStartedAny() {
        // peek does not consume the intent, so polling on it is safe; get then takes exactly the
        // intent that was seen.
        idleUntil(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aStoreWithoutATelephoneGivesItsToast() {
        JsonObject haizhu = ShopServer.get().find("stores", "Id", 104);
        String tel = haizhu.get("Tel").getAsString();
        // The live row's Tel is blanked in place and put back in finally, so other tests still see
        // the original number.
        haizhu.addProperty("Tel", "");
        try {
            StoreListActivity a = openStoreList(host, 1);
            // The row is found by name because its position depends on distance; the loop has no
            // bound and relies on the store being listed.
            int position = 0;
            while (!"海珠副食店".equals(((Store) ((com.example.ecsywy.mvp.storelist.adapter.StoreListAdapter)
                    list(a, R.id.recycler).getAdapter()).getItem(position)).Name)) position++;
            row(list(a, R.id.recycler), position).findViewById(R.id.fl_item).performClick();
            StoreHomeActivity home = host.runUntil(StoreHomeActivity.class);
            // With an empty Tel the phone button shows a toast instead of starting a dial intent.
            home.findViewById(R.id.btn_phone).performClick();
            assertEquals("没有可拨打的电话号码", ShadowToast.getTextOfLatestToast());
        } finally {
            haizhu.addProperty("Tel", tel);
        }
    }

    @Test
    public void pagesVisitRecordsAndReloadsOnPull() {
        List<JsonObject> added = new ArrayList<>();
        // 24 copies of record 1 with Ids 100 to 123 and no pictures. %02d gives AddTime days 01 to
        // 24 of 2026-10, all older than the seeded records.
        for (int i = 0; i < 24; i++) {
            JsonObject f = ShopServer.get().find("followrecords", "Id", 1).deepCopy();
            f.addProperty("Id", 100 + i);
            f.addProperty("Picture", "");
            f.addProperty("AddTime", String.format("2026-10-%02d 09:00:00", 1 + i));
            added.add(addRow("followrecords", f));
        }
        try {
            StoreHomeActivity home = openHome(host, 0);
            RecyclerView rv = list(home, R.id.follow_recycler);
            // Scrolling to the adapter's last position brings the load-more footer into view,
            // which requests page 2.
            row(rv, rv.getAdapter().getItemCount() - 1); // the load-more footer comes into sight: page 2
            // 28 = 4 seeded records + 24 added ones, which takes two pages; allFollowRecords and
            // mCurrentPage are private and read by reflection.
            idleUntil(() -> ((List<?>) field(home, "allFollowRecords")).size() == 28);
            assertEquals(2, (int) field(home, "mCurrentPage"));

            // The copies are removed before the refresh, so the reload must return only the 4
            // seeded records and reset the page to 1.
            ShopServer.get().table("followrecords").removeAll(added);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) field(
                    home.findViewById(R.id.swipe_refresh), "mListener")).onRefresh();
            idleUntil(() -> ((List<?>) field(home, "allFollowRecords")).size() == 4);
            assertEquals(1, (int) field(home, "mCurrentPage"));
        } finally {
            // If the try reached the first removeAll this finds nothing; it covers failures that
            // happen earlier.
            ShopServer.get().table("followrecords").removeAll(added);
        }
    }

    @Test
    public void storeMapShowsTheStoreFromTheServerReply() {
        StoreHomeActivity home = openHome(host, 0);
        home.findViewById(R.id.btn_location).performClick();
        // The click only records the intent, so host.start launches it to get the map activity.
        StoreLocMapActivity map = (StoreLocMapActivity) host.start(nextStarted(StoreLocMapActivity.class.getName()));
        AMap amap = ((MapView) map.findViewById(R.id.mv_store)).getMap();
        // AMap's marker list, camera target and zoom are private fields read by reflection.
        List<Marker> markers = field(amap, "mMarkers");
        assertEquals(1, markers.size());
        // The expected position equals the setUp location, which is 越秀百货's coordinates.
        assertEquals(23.1291, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(113.2644, markers.get(0).getPosition().longitude, 1e-9);
        assertEquals(113.2644, ((LatLng) field(amap, "mTarget")).longitude, 1e-9);
        assertEquals(17f, (float) field(amap, "mZoom"), 0f);
        assertEquals("越秀百货", ((Toolbar) map.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void theStoreHomeRouteWithoutAStoreShowsTheLoggedInStore() {
        // Opening a home first logs the app in as 越秀百货, the store the route falls back to.
        openHome(host, 0);
        BaseActivity from = (BaseActivity) host.top();
        // This URL is routed to StoreHomeActivity rather than to a web page.
        from.startWebUrlOrActivity(Constants.BASE_URL + "WebStore/Main.aspx");
        StoreHomeActivity home = (StoreHomeActivity) host.start(nextStarted(StoreHomeActivity.class.getName()));
        // No store_data extra is passed, yet the title and the 8 items match store 101, the
        // logged-in store.
        assertTrue(home.getIntent().getParcelableExtra("store_data") == null);
        assertEquals("越秀百货", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        idleUntil(() -> items(home).size() == 8);
    }
}
