/*
 * Robolectric tests that open the visit-record and sign-in screens straight from the intents their
 * callers build, then check views, toasts, started intents and the rows in ShopServer's tables.
 * Nearly every test first calls login, which waits for the clerk login and then the store login
 * and returns that Store for building extras and expected values. The helpers click, until, row
 * and pull all go through host.run, so the app's callbacks and the screens' click gates get time
 * before the next step. addRecord and addSignin put rows straight into the server's tables, and
 * last reads the newest row to check what a save sent. setUp grants permissions and sets the
 * address property, and tearDown clears amap.fail, which one test sets.
 */
package com.example.ecsywy.visits;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.Host;
import com.example.ecsywy.R;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.event.AddRecordSuccessEvent;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.home.MainActivity;
import com.example.ecsywy.mvp.home.biz.MainBiz;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.login.biz.OnLoginListener;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.storelist.AddFollowActivity;
import com.example.ecsywy.mvp.storelist.AddSigninActivity;
import com.example.ecsywy.mvp.storelist.AllFollowActivity;
import com.example.ecsywy.mvp.storelist.ChooseFixedLocationActivity;
import com.example.ecsywy.mvp.storelist.SigninActivity;
import com.example.ecsywy.mvp.storelist.bean.FollowDate;
import com.example.ecsywy.mvp.storelist.bean.FollowRecord;
import com.example.ecsywy.mvp.storelist.biz.StoreListBiz;
import com.example.ecsywy.okhttp.RetrofitClient;
import com.example.ecsywy.utils.DBHelper;
import com.example.ecsywy.utils.OnClickUtils;
import com.example.ecsywy.widget.RippleView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jaiky.imagespickers.ImageSelectorActivity;
import com.lnyp.imgbrowse.ImageBrowseActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Visits and sign-ins, each screen started with the intent its caller builds, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VisitsTest {
    /**
     * Base64 text that write decodes into every image file the tests create, both the picker's
     * gallery files and the camera output.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";
    private Host host;
    /**
     * Wall-clock time of the previous click(). It starts at 0, so the first click never sleeps.
     */
    private long lastClick;

    @Before
    public void setUp() throws Exception {
        // @Before runs before each test, so each test works on its own Host.
        host = new Host();
        // Grants the camera, location and phone-state permissions on the app's Robolectric shadow
        // before any screen starts.
        shadowOf(host.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // The address the location lookup reports. signInWithPhotoAndChosenPlace expects it both
        // in tv_address and in the chooser's first row.
        System.setProperty("amap.address", "浙江省杭州市西湖区文三路100号西湖科技园");
    }

    @After
    public void tearDown() {
        // System properties outlive a test, so the failure switch set by
        // signInChecksPhotoThenLocation is cleared after every test.
        System.clearProperty("amap.fail");
    }

    // ---- jobs ----

    @Test
    public void addVisitWithPhotosFromAllVisits() throws Exception {
        login(101);
        Activity all = host.start(new Intent(host.app(), AllFollowActivity.class));
        host.run(1000);
        click(all, R.id.layout_add_record);
        // The activity that host.run returns must be the one the tap on layout_add_record started,
        // or this cast fails.
        final AddFollowActivity add = (AddFollowActivity) host.run(300);
        type(add, R.id.et_follow_record, "新品陈列已完成");
        // The typed text has seven characters, so the counter reads its length over the 1200
        // limit.
        assertEquals("7/1200", text(add, R.id.tv_total_length));

        // the picker lists the device's images; two are ticked and returned
        image("a.png");
        // Two files in the public DCIM directory give the picker's grid items at positions 0 and
        // 1.
        image("b.png");
        click(add, R.id.btn_camera);
        Activity picker = host.run(300);
        assertTrue(picker instanceof ImageSelectorActivity);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        // Ticking positions 0 and 1 turns the button label into the count over the ten-photo cap.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 0);
        viewWithText(picker.getWindow().getDecorView(), "完成(2/10)").performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not hand a finished activity's result back by itself, so the picker's
        // result code and intent are delivered to add by hand.
        shadowOf(add).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        RecyclerView photos = add.findViewById(R.id.photo_recycler);
        assertEquals(2, adapter(photos).getData().size());
        // Row 1's remove button drops the second photo and leaves one.
        row(photos, 1).findViewById(R.id.btn_remove).performClick();
        assertEquals(1, adapter(photos).getData().size());

        click(add, R.id.btn_ok);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The save appends to followrecords, so the last row is the new record. One photo was
        // left, so Picture holds a single path with no comma.
        JsonObject saved = last("followrecords");
        assertEquals("新品陈列已完成", saved.get("Content").getAsString());
        assertEquals(101, saved.get("FKId").getAsInt());
        assertTrue(saved.get("Picture").getAsString().matches("images/up/\\d+\\.jpg"));
        // the list reloaded on the event: the new record is first, under today's date
        final RecyclerView list = all.findViewById(R.id.rv_content);
        // Row 0 is a FollowDate header, so the new record is waited for at index 1.
        until(() -> adapter(list).getData().size() > 1 && "新品陈列已完成".equals(((FollowRecord) adapter(list).getData().get(1)).Content));
        assertTrue(adapter(list).getData().get(0) instanceof FollowDate);
        assertEquals("新品陈列已完成", ((FollowRecord) adapter(list).getData().get(1)).Content);
    }

    @Test
    public void addVisitRefusesEmptyText() throws Exception {
        login(101);
        // The count taken before the save attempt proves afterwards that nothing was written.
        int before = table("followrecords").size();
        Activity add = host.start(new Intent(host.app(), AddFollowActivity.class));
        // Three spaces are refused with the same toast as empty text.
        type(add, R.id.et_follow_record, "   ");
        click(add, R.id.btn_ok);
        host.run(500);
        assertEquals("请输入拜访内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, table("followrecords").size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void photoLimitIsTen() throws Exception {
        login(101);
        Activity add = host.start(new Intent(host.app(), AddFollowActivity.class));
        // The adapter is read once, and the same object is checked after the result arrives.
        BaseQuickAdapter<?, ?> photos = adapter((RecyclerView) add.findViewById(R.id.photo_recycler));
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 10; i++) paths.add(image("p" + i + ".png"));
        click(add, R.id.btn_camera);
        // The picker's intent is taken but never run. A result carrying ten paths under
        // "select_result" is fed back instead.
        Intent picker = shadowOf(host.app()).getNextStartedActivity();
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        assertEquals(10, photos.getData().size());
        // With ten photos attached, a second camera tap only shows the toast.
        // getNextStartedActivity consumed the earlier intent, so null means nothing new was
        // started.
        click(add, R.id.btn_camera);
        assertEquals("最多只能添加10张照片噢!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host.app()).getNextStartedActivity());
    }

    @Test
    public void allVisitsListsPagesAndOpensPhotosAndOrders() throws Exception {
        Store store = login(101);
        Activity all = host.start(new Intent(host.app(), AllFollowActivity.class));
        RecyclerView list = all.findViewById(R.id.rv_content);
        final BaseQuickAdapter<?, ?> follow = adapter(list);
        until(() -> !follow.getData().isEmpty());
        List<?> rows = follow.getData();
        int records = 0;
        // Only FollowRecord rows count, not FollowDate headers, and their number must equal the
        // server's rows whose FKId is this store.
        for (Object o : rows) if (o instanceof FollowRecord) records++;
        assertEquals(table("followrecords", "FKId", store.Id).size(), records);
        assertTrue(rows.get(0) instanceof FollowDate);

        // the order number of a 代下单 record links to the order
        for (int i = 0; i < rows.size(); i++) {
            // The first record of RecordType 2 has a ClickableSpan in its content. Clicking that
            // span must start an activity whose "order_num" extra is the record's OddNumbers.
            if (rows.get(i) instanceof FollowRecord && ((FollowRecord) rows.get(i)).RecordType == 2) {
                TextView content = row(list, i).findViewById(R.id.tv_content);
                ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
                assertEquals(((FollowRecord) rows.get(i)).OddNumbers, shadowOf(host.app()).getNextStartedActivity().getStringExtra("order_num"));
                break;
            }
        }
        // a photo opens the viewer at that photo
        for (int i = 0; i < rows.size(); i++) {
            // A comma in Picture means at least two photos, and getView(1, ...) is the second one.
            // assertViewerAt(2, 2) below therefore expects the viewer at 2 of 2.
            if (rows.get(i) instanceof FollowRecord && ((FollowRecord) rows.get(i)).Picture.contains(",")) {
                GridView pictures = row(list, i).findViewById(R.id.grid_picture);
                pictures.getAdapter().getView(1, null, pictures).performClick();
                break;
            }
        }
        assertViewerAt(2, 2);

        // 25 records: a page of 20, then the rest when the list end shows
        for (int i = 0; i < 25; i++) addRecord(103, "2026-10-" + (10 + i % 9) + " 09:00:00");
        login(103);
        all = host.start(new Intent(host.app(), AllFollowActivity.class));
        final RecyclerView records103 = all.findViewById(R.id.rv_content);
        // The first page holds 20 records. Scrolling to the last item makes the adapter load the
        // other 5, for 25 in all.
        until(() -> countRecords(adapter(records103).getData()) >= 20);
        records103.scrollToPosition(adapter(records103).getItemCount() - 1);
        until(() -> countRecords(adapter(records103).getData()) == 25);
        list = records103;
        // One newer record is added and a pull reloads page 1, so the first header must show that
        // record's day in 年月日 form.
        addRecord(103, "2026-12-10 10:00:00");
        pull(all);
        assertEquals("2026年12月10日", ((FollowDate) adapter(list).getData().get(0)).FollowDate);
    }

    @Test
    public void signinListFromHomeTileFiltersPagesAndOpensPhotos() throws Exception {
        login(101);
        Activity main = host.start(new Intent(host.app(), MainActivity.class));
        host.run(500);
        View tile = viewWithText(main.findViewById(R.id.gridview), "签 到");
        while (!(tile instanceof RippleView)) tile = (View) tile.getParent();
        tile.performClick();
        SigninActivity signin = host.runUntil(SigninActivity.class);
        RecyclerView list = signin.findViewById(R.id.rv_content);
        // With no store extra, the expected count is every signbooks row with ClerkId 7.
        untilSize(list, table("signbooks", "ClerkId", 7).size());

        // a day from the date picker keeps that day's sign-ins only
        click(signin, R.id.tv_sign_date);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((cn.aigestudio.datepicker.views.DatePicker) find(picker, cn.aigestudio.datepicker.views.DatePicker.class)).setDate(2026, 12);
        viewWithText(picker, "2").performClick();
        assertEquals("2026-12-2", text(signin, R.id.tv_sign_date));
        // The server data has exactly one sign-in on the chosen day.
        untilSize(list, 1);
        assertEquals("东山便利店", text(row(list, 0), R.id.tv_store_name));
        GridView pictures = row(list, 0).findViewById(R.id.grid_picture);
        pictures.getAdapter().getView(0, null, pictures).performClick();
        // The row's first picture opens the viewer at 1 of 1.
        assertViewerAt(1, 1);
        click(signin, R.id.tv_clear_date);
        // Clearing the date brings back the full list for the clerk.
        untilSize(list, table("signbooks", "ClerkId", 7).size());

        // paging: 20, then the rest; pulling reloads page 1
        for (int i = 0; i < 25; i++) addSignin(104, "2026-11-0" + (1 + i % 9) + " 10:00:00");
        // Only Id is set on this Store. This part of the test checks the list by count and row
        // text only.
        Store store104 = new Store();
        store104.Id = 104;
        signin = (SigninActivity) host.start(new Intent(host.app(), SigninActivity.class).putExtra("store_data", store104));
        final RecyclerView books = signin.findViewById(R.id.rv_content);
        until(() -> adapter(books).getData().size() >= 20);
        books.scrollToPosition(adapter(books).getItemCount() - 1);
        until(() -> adapter(books).getData().size() == 25);
        list = books;
        // After the second page arrives, the adapter must have left its loading state.
        assertFalse(adapter(list).isLoading());
        addSignin(104, "2026-12-10 10:00:00");
        pull(signin);
        // The pull reloads page 1 with the newest sign-in first, and the row drops the seconds
        // from its time.
        assertEquals("签到时间：2026-12-10 10:00", text(row(list, 0), R.id.tv_signin_date));
    }

    @Test
    public void signinListOfStoreAddsAndReloadsOnEvent() throws Exception {
        Store store = login(101);
        Activity signin = host.start(new Intent(host.app(), SigninActivity.class).putExtra("store_data", store));
        RecyclerView list = signin.findViewById(R.id.rv_content);
        // The expected count is this store's rows in signbooks.
        int before = table("signbooks", "StoreId", 101).size();
        untilSize(list, before);
        // When store_data is given, the toolbar title is the store's name.
        assertEquals(store.Name, ((Toolbar) signin.findViewById(R.id.toolbar)).getTitle());

        click(signin, R.id.layout_add_signin);
        Activity add = host.run(300);
        assertTrue(add instanceof AddSigninActivity);
        // The add screen receives the same store as the list through the "store_data" extra.
        assertEquals(store.Id, ((Store) add.getIntent().getParcelableExtra("store_data")).Id);
        // The row is written straight to the server and the event is posted by hand. The list must
        // reload on the event and grow by one.
        addSignin(101, "2026-12-09 09:00:00");
        EventBus.getDefault().post(new AddRecordSuccessEvent());
        untilSize(list, before + 1);
    }

    @Test
    public void signInWithPhotoAndChosenPlace() throws Exception {
        // The chooser's current-position row is expected at a latitude within 0.01 of 30.28, and
        // later at 30.28 within 1e-6.
        System.setProperty("amap.lat", "30.2800");
        System.setProperty("amap.lng", "120.1600");
        Store store = login(101);
        final Activity add = host.start(new Intent(host.app(), AddSigninActivity.class).putExtra("store_data", store));
        host.run(500);
        assertEquals("浙江省杭州市西湖区文三路100号西湖科技园", text(add, R.id.tv_address));
        assertTrue(text(add, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(store.Name, text(add, R.id.tv_correlate));

        takePhoto(add);
        assertEquals(1, adapter((RecyclerView) add.findViewById(R.id.photo_recycler)).getData().size());

        // choose a location: the current position is the first row; a tap on the map reaches PoiTouchTask
        click(add, R.id.tv_address);
        Activity chooser = host.run(1000);
        assertTrue(chooser instanceof ChooseFixedLocationActivity);
        RecyclerView places = chooser.findViewById(R.id.rv_location);
        assertEquals("[当前位置]浙江省杭州市西湖区文三路100号西湖科技园", text(row(places, 0), R.id.tv_choose_fix_location_title));
        final LatLng[] tapped = new LatLng[1];
        MapView map = chooser.findViewById(R.id.mv_location);
        // The test sets its own map-click listener, so tapped[0] holds the LatLng that the touch
        // events from tap produce.
        map.getMap().setOnMapClickListener(new AMap.OnMapClickListener() {
            public void onMapClick(LatLng latLng) {
                tapped[0] = latLng;
            }
        });
        tap(map);
        host.run(200);
        assertEquals(30.28, tapped[0].latitude, 0.01);
        row(places, 0).findViewById(R.id.rl_item).performClick();
        assertTrue(chooser.isFinishing());
        // Row 0 is the current position, so the PoiItem read from the result intent carries the
        // 30.28 latitude.
        PoiItem current = ChooseFixedLocationActivity.getPoiItem(shadowOf(chooser).getResultIntent());
        assertEquals(30.28, current.getLatLonPoint().getLatitude(), 1e-6);
        // a place with an id (as a search row returns) replaces the position and the shown address
        Parcel p = Parcel.obtain();
        p.writeString("B0FF");
        p.writeInt(1);
        p.writeDouble(30.2701);
        p.writeDouble(120.1602);
        for (String v : new String[]{"西湖文化广场", "中山北路512号", "浙江省", "杭州市", "下城区"}) p.writeString(v);
        p.setDataPosition(0);
        PoiItem place = PoiItem.CREATOR.createFromParcel(p);
        shadowOf(add).receiveResult(chooser.getIntent(), Activity.RESULT_OK, new Intent().putExtra("EXTRA_POIITEM", place));
        // The shown address joins province, city and district with the snippet. The title is left
        // out here but is saved as Address.
        assertEquals("浙江省杭州市下城区中山北路512号", text(add, R.id.tv_address));

        type(add, R.id.et_signin_record, "到店巡查");
        click(add, R.id.btn_ok);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // The new signbooks row takes Address from the place's title, Area from its district and
        // Latitude from the parcel.
        JsonObject saved = last("signbooks");
        assertEquals(101, saved.get("StoreId").getAsInt());
        assertEquals("西湖文化广场", saved.get("Address").getAsString());
        assertEquals("下城区", saved.get("Area").getAsString());
        assertEquals(30.2701, saved.get("Latitude").getAsDouble(), 1e-9);
        assertEquals("到店巡查", saved.get("Content").getAsString());
        assertTrue(saved.get("Picture").getAsString().startsWith("images/up/"));
    }

    @Test
    public void signInRelatesAndUnrelatesAStore() throws Exception {
        Store store = login(101);
        // Without a store extra, tv_correlate shows the placeholder text.
        Activity add = host.start(new Intent(host.app(), AddSigninActivity.class));
        host.run(500);
        assertEquals("关联客户", text(add, R.id.tv_correlate));
        click(add, R.id.tv_correlate);
        Intent storeList = shadowOf(host.app()).getNextStartedActivity();
        assertEquals("com.example.ecsywy.mvp.storelist.StoreListActivity", storeList.getComponent().getClassName());
        // The related-store picker is the store list opened with type 5.
        assertEquals(5, storeList.getIntExtra("type", 0));
        // A RESULT_OK carrying store_data links that store and shows its name.
        shadowOf(add).receiveResult(storeList, Activity.RESULT_OK, new Intent().putExtra("store_data", store));
        assertEquals(store.Name, text(add, R.id.tv_correlate));
        click(add, R.id.tv_correlate);
        // A second tap on a linked store opens a confirm dialog. Its positive button unlinks the
        // store and brings back the placeholder.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) confirm).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(100);
        assertEquals("关联客户", text(add, R.id.tv_correlate));
    }

    // ---- rules ----

    @Test
    public void signInChecksPhotoThenLocation() throws Exception {
        login(101);
        // amap.fail is set after login and before the screen starts, so that screen's location
        // lookup fails with the permission toast.
        System.setProperty("amap.fail", "true");
        Activity add = host.start(new Intent(host.app(), AddSigninActivity.class));
        host.run(500);
        assertEquals("定位失败：缺少定位权限", ShadowToast.getTextOfLatestToast());
        int before = table("signbooks").size();
        click(add, R.id.btn_ok);
        // The photo is checked first. Only once one is taken does the missing location give its
        // own toast.
        assertEquals("您还没有拍照哦！", ShadowToast.getTextOfLatestToast());
        takePhoto(add);
        click(add, R.id.btn_ok);
        assertEquals("还没有定位到您的位置哦！", ShadowToast.getTextOfLatestToast());
        host.run(500);
        // Neither refused attempt added a row to signbooks.
        assertEquals(before, table("signbooks").size());
    }

    @Test
    public void recordsAreGroupedByDayInServerOrder() throws Exception {
        // Three records newest first: two on one day, then one on an earlier day.
        List<FollowRecord> records = new Gson().fromJson("[{\"Id\":3,\"RecordType\":1,\"AddTime\":\"2026-12-02 18:00:00\"},"
                + "{\"Id\":2,\"RecordType\":1,\"AddTime\":\"2026-12-02 08:00:00\"},{\"Id\":1,\"RecordType\":1,\"AddTime\":\"2026-11-30 09:00:00\"}]",
                new TypeToken<List<FollowRecord>>() {
                }.getType());
        List<MultiItemEntity> rows = StoreListBiz.getInstance(host.app()).handlerMultiItemEntityData(records, false);
        // Two date headers plus three records give 5 rows, and the records keep the order they
        // were given in.
        assertEquals(5, rows.size());
        assertEquals("2026年12月02日", ((FollowDate) rows.get(0)).FollowDate);
        assertEquals(3, ((FollowRecord) rows.get(1)).Id);
        assertEquals(2, ((FollowRecord) rows.get(2)).Id);
        assertEquals("2026年11月30日", ((FollowDate) rows.get(3)).FollowDate);
        assertEquals(1, ((FollowRecord) rows.get(4)).Id);
    }

    // ---- helpers ----

    private Store login(int storeId) {
        // got[0] holds the clerk login result and got[1] the store login result. null means no
        // answer yet, and a String is an error message.
        final Object[] got = new Object[2];
        UserBiz biz = UserBiz.getInstance(host.app());
        biz.clerkLogin("zhangwei", "zw123456", new OnLoginListener() {
            public void loginSuccess(String token) {
                got[0] = true;
            }

            public void loginFailed(String error) {
                got[0] = error;
            }
        });
        // Polls up to 100 times, calling host.run(100) between checks.
        for (int i = 0; i < 100 && got[0] == null; i++) host.run(100);
        assertEquals(true, got[0]);
        // The store login runs only after the clerk login has been asserted to succeed.
        biz.storeLogin(storeId, new MyResponseListener<Store>() {
            public void onResponse(Store store) {
                got[1] = store;
            }

            public void onError(String message) {
                got[1] = message;
            }
        });
        for (int i = 0; i < 100 && got[1] == null; i++) host.run(100);
        // If the store login failed, the assertion message is the error text.
        assertTrue(String.valueOf(got[1]), got[1] instanceof Store);
        return (Store) got[1];
    }

    private void untilSize(RecyclerView list, int size) throws Exception {
        until(() -> adapter(list).getData().size() == size);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        // getDeclaredField looks only in c itself, not in its superclasses. The field must be
        // static because null is passed as the target.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private void until(Callable<Boolean> done) throws Exception {
        // Checks before each of up to 100 rounds of host.run(100). The final assertion message
        // carries the latest toast to show why a wait ran out.
        for (int i = 0; i < 100 && !done.call(); i++) host.run(100);
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), done.call());
    }

    /** A click on a view; the screens' own click gates want a second (of real and of app time) since the last one. */
    private void click(Activity a, int id) {
        // The wait is lastClick + 1010 - now. A click 400 ms after the last one sleeps 610 ms.
        long wait = lastClick + 1010 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        host.run(1100);
        // The time is stored before performClick, so the gap is measured from the start of each
        // click.
        lastClick = System.currentTimeMillis();
        a.findViewById(id).performClick();
    }

    private void takePhoto(Activity add) throws IOException {
        click(add, R.id.btn_camera);
        // The camera intent names the output file in EXTRA_OUTPUT. The test writes the image bytes
        // there and then returns RESULT_OK with no data intent.
        Intent camera = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(out.getPath()));
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private void pull(Activity a) throws Exception {
        final android.support.v4.widget.SwipeRefreshLayout refresh = a.findViewById(R.id.swipe_refresh);
        // Turning the indicator on first lets the wait below end only when the screen turns it off
        // after its reload.
        refresh.setRefreshing(true);
        // the layout's own listener is what a pull calls
        try {
            // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection
            // is used to call what a real pull would call.
            java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        until(() -> !refresh.isRefreshing());
    }

    private void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP both land at the view's centre with the same down time t, 50 ms apart, which
        // reads as a single tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    private void assertViewerAt(int position, int count) {
        // Expects the image viewer intent, with its first image URL under Constants.IMAGE_URL plus
        // "images/". The viewer is started to find the text position/count.
        Intent viewer = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(ImageBrowseActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringArrayListExtra("images").get(0).startsWith(Constants.IMAGE_URL + "images/"));
        Activity shown = host.start(viewer);
        assertNotNull(viewWithText(shown.getWindow().getDecorView(), position + "/" + count));
    }

    private static int countRecords(List<?> rows) {
        int n = 0;
        for (Object o : rows) if (o instanceof FollowRecord) n++;
        return n;
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView rv) {
        return (BaseQuickAdapter<?, ?>) rv.getAdapter();
    }

    /** The bound row view of an adapter position (scrolled into view). */
    private View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // host.run(200) gives the list time to lay out and bind the row. If the holder is still
        // missing, this throws a NullPointerException.
        host.run(200);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> cls) {
        // A depth-first search in child order that returns the first match, or null when no view
        // in the tree matches.
        if (cls.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        return null;
    }

    private static View viewWithText(View v, String text) {
        // Matches only when the whole text is equal, not when the label merely contains it.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static String image(String name) {
        // Files go to the public DCIM directory, where the image picker lists them.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        write(f);
        return f.getAbsolutePath();
    }

    private static void write(File f) {
        // mkdirs creates the parent directory when it is missing, and opening the stream replaces
        // any earlier file of that name.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- server state (the stand-in's tables) ----

    private static List<JsonObject> table(String name) {
        // addRecord and addSignin add to the list this returns, so the tests treat it as the
        // server's own table.
        return ShopServer.get().table(name);
    }

    private static List<JsonObject> table(String name, String field, int value) {
        // Only the rows whose given field equals the given int value.
        return ShopServer.get().where(name, field, value);
    }

    private static JsonObject last(String name) {
        List<JsonObject> rows = table(name);
        // The most recently appended row. An empty table throws IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }

    private static void addRecord(int store, String time) {
        JsonObject f = new JsonObject();
        // nextId gives the new row an Id for that table.
        f.addProperty("Id", ShopServer.get().nextId("followrecords"));
        f.addProperty("ClerkId", 7);
        f.addProperty("FKId", store);
        f.addProperty("FKFlag", 1);
        // RecordType 1 is a plain visit with no order number, picture or amount.
        f.addProperty("RecordType", 1);
        f.addProperty("Content", "巡店");
        f.addProperty("OddNumbers", "");
        f.addProperty("Picture", "");
        f.addProperty("Amount", 0);
        f.addProperty("AddTime", time);
        table("followrecords").add(f);
    }

    private static void addSignin(int store, String time) {
        JsonObject b = new JsonObject();
        b.addProperty("Id", ShopServer.get().nextId("signbooks"));
        b.addProperty("ClerkId", 7);
        b.addProperty("StoreId", store);
        b.addProperty("StoreName", "");
        // Every added sign-in gets the same picture path.
        b.addProperty("Picture", "images/signin/9.jpg");
        b.addProperty("AddTime", time);
        table("signbooks").add(b);
    }
}
