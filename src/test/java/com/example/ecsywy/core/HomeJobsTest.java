/*
 * Drives the home screen after a full login through CoreRun.login and checks what it shows and
 * starts. Goal rows are written straight into ShopServer's "goals" table before login, so the
 * screen's first fetch already sees them, and the goal test reads the same table afterwards to
 * confirm the save. Tiles are rendered through the grid's adapter and clicked one by one. Started
 * activities, services, alarms, notifications and toasts are read from Robolectric shadows.
 * Leaving is checked by catching System.exit through a temporary SecurityManager.
 */
package com.example.ecsywy.core;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.example.ecsywy.Host;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.home.MainActivity;
import com.example.ecsywy.mvp.merchant.adpter.MerchantContentAdapter;
import com.example.ecsywy.mvp.merchant.bean.Merchant;
import com.example.ecsywy.service.UpdateService;
import com.example.ecsywy.utils.DateUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home dashboard: header, goal, tiles and their routes, update check, background services, leaving. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private final Host host = CoreRun.host();

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so inherited fields are not found;
     * here it reads the wave view's private text and hint.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Puts this month's goal of a clerk into the server's state. */
    private static void goal(int clerkId, double goal, double perform) {
        List<JsonObject> goals = ShopServer.get().table("goals");
        // Iterates over a copy because rows are removed from the live table list. Any earlier row
        // for this clerk, year and month is dropped, so exactly one remains after the add.
        for (JsonObject g : new ArrayList<>(goals))
            if (g.get("ClerkId").getAsInt() == clerkId && g.get("Year").getAsInt() == DateUtils.getThisYear()
                    && g.get("Month").getAsInt() == DateUtils.getCurrentMonth()) goals.remove(g);
        JsonObject g = new JsonObject();
        g.addProperty("ClerkId", clerkId);
        g.addProperty("Year", DateUtils.getThisYear());
        g.addProperty("Month", DateUtils.getCurrentMonth());
        g.addProperty("Goal", goal);
        g.addProperty("Perform", perform);
        g.addProperty("Status", 1);
        goals.add(g);
    }

    @Test
    public void homeShowsSiteGoalUnreadCountAndEachTileCallsItsRoute() throws Exception {
        goal(7, 80000, 20500.5);
        int unread = 0;
        // The expected badge count is the number of server messages for clerk 7 with IsRead 0,
        // counted before login.
        for (JsonObject m : ShopServer.get().where("messages", "ClerkId", 7)) unread += m.get("IsRead").getAsInt() == 0 ? 1 : 0;
        final MainActivity main = CoreRun.login(host, "zhangwei", "zw123456");
        // Waits for both the header and the goal text, since both come in after login.
        CoreRun.until(() -> text(main, R.id.comp_name).equals("华南批发商城") && text(main, R.id.tv_target).equals("目标：80000.00"));
        Object wave = main.findViewById(R.id.wave_view);
        assertEquals("20500.50", field(wave, "mText"));
        assertEquals("已完成", field(wave, "mHint"));

        GridView grid = main.findViewById(R.id.gridview);
        final MerchantContentAdapter tiles = (MerchantContentAdapter) grid.getAdapter();
        final int count = unread;
        // Tile 9 is the message tile. Its count is filled in later, so the test waits until it
        // equals the server count before rendering the tile.
        CoreRun.until(() -> ((Merchant) tiles.getItem(9)).Message == count);
        View messageTile = tiles.getView(9, null, grid);
        // The badge icon is visible only when there are unread messages and is GONE at zero.
        assertEquals(count > 0 ? View.VISIBLE : View.GONE, messageTile.findViewById(R.id.iv_message).getVisibility());
        // Each row holds the tile name, the activity path after "com.example.ecsywy.mvp.", and the
        // expected "type" extra, or null where none is checked. Three tiles share the store list
        // and differ only by type 1, 2 or 4.
        String[][] routes = {{"客 户", "storelist.StoreListActivity", "1"}, {"收 款", "gathering.GatheringActivity", null},
                {"业 绩", "achievement.AchievementActivity", null}, {"代下单", "storelist.StoreListActivity", "2"},
                {"进货榜", "purchase_list.PurchaseListActivity", null}, {"签 到", "storelist.SigninActivity", null},
                {"经销中心", "dealer.DealerActivity", null}, {"送 货", "storelist.StoreListActivity", "4"},
                {"个人中心", "account.AccountActivity", null}, {"系统消息", "info_list.InfoListActivity", null}};
        assertEquals(routes.length, tiles.getCount());
        FrameLayout root = main.findViewById(R.id.fl_container);
        for (int i = 0; i < routes.length; i++) {
            assertEquals(routes[i][0], ((Merchant) tiles.getItem(i)).Name);
            View tile = tiles.getView(i, null, grid);
            // The tile is attached to the container for its click, and the looper is idled 300 ms
            // so work the click posts to the main looper runs. The tile is then detached before
            // the next one.
            root.addView(tile);
            tile.findViewById(R.id.ripple_view).performClick();
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            root.removeView(tile);
            Intent started = CoreRun.nextStarted(main);
            assertEquals("com.example.ecsywy.mvp." + routes[i][1], started.getComponent().getClassName());
            if (routes[i][2] != null) assertEquals(Integer.parseInt(routes[i][2]), started.getIntExtra("type", 0));
        }
    }

    @Test
    public void settingTheGoalRefusesEmptyAndLongInputsAndShowsTheNewGoal() {
        goal(8, 30000, 12400);
        final MainActivity main = CoreRun.login(host, "lina", "ln654321");
        GridView grid = main.findViewById(R.id.gridview);
        // This clerk sees 9 tiles, where the clerk in the first test sees 10.
        assertEquals(9, grid.getAdapter().getCount());
        CoreRun.until(() -> text(main, R.id.tv_target).equals("目标：30000.00"));

        main.findViewById(R.id.tv_target).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_target);
        assertEquals("30000.00", input.getText().toString());
        input.setText("");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请先输入本月目标", ShadowToast.getTextOfLatestToast());
        // Eight digits before the point is refused as too long, while the seven-digit value below
        // is accepted.
        input.setText("12345678.5");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("设置的目标超长了", ShadowToast.getTextOfLatestToast());
        // A lone "." counts as empty, and the dialog stays open after all three refusals.
        input.setText(".");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请先输入本月目标", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        input.setText("1234567.5");
        dialog.findViewById(R.id.btn_confirm).performClick();
        CoreRun.until(() -> ShadowToast.showedToast("设置成功"));
        assertEquals("目标：1234567.50", text(main, R.id.tv_target));
        JsonObject saved = null;
        for (JsonObject g : ShopServer.get().where("goals", "ClerkId", 8))
            if (g.get("Month").getAsInt() == DateUtils.getCurrentMonth() && g.get("Year").getAsInt() == DateUtils.getThisYear()) saved = g;
        assertEquals(1234567.5, saved.get("Goal").getAsDouble(), 0.001);
        // Saving changes only Goal; Perform keeps the 12400 seeded for this clerk.
        assertEquals(12400, saved.get("Perform").getAsDouble(), 0.001);
    }

    @Test
    public void updateCheckOffersIgnoreRememberedAndUpdateDownloadsWithNotification() throws Exception {
        MainActivity main = CoreRun.login(host, "zhangwei", "zw123456");
        // The update offer comes from a check after login, so the test waits for a dialog showing
        // "忽略更新".
        CoreRun.until(() -> CoreRun.dialogWith("忽略更新") != null);
        Dialog offer = CoreRun.dialogWith("忽略更新");
        assertTrue(CoreRun.texts(offer.getWindow().getDecorView()).contains("版本更新"));
        CoreRun.click(offer, "忽略更新");
        // Ignoring the update stores the offered version under "ignored_version" in
        // "b2b_preference".
        assertEquals("3.1.9.0", main.getSharedPreferences("b2b_preference", 0).getString("ignored_version", ""));
        // Only dialogs shown after this count are checked, so the first offer, which stays in the
        // shown list, is left out.
        int shown = ShadowDialog.getShownDialogs().size();
        host.start(new Intent(main, MainActivity.class));
        host.run(2000);
        for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size()))
            assertFalse(CoreRun.texts(d.getWindow().getDecorView()).contains("忽略更新"));

        main.getSharedPreferences("b2b_preference", 0).edit().remove("ignored_version").commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host.start(new Intent(main, MainActivity.class));
        CoreRun.until(() -> CoreRun.dialogWith("立即更新") != null);
        CoreRun.click(CoreRun.dialogWith("立即更新"), "立即更新");
        Intent service;
        // Skips any other started services until the UpdateService intent is reached.
        while (!(service = shadowOf(host.app()).getNextStartedService()).getComponent().getClassName().endsWith("UpdateService")) { }
        // Robolectric does not run started services, so the service is built from the captured
        // intent and given a start command by hand.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 250 times 20 ms with plain sleeps, without idling the looper, until
        // notification 111 is posted.
        for (int i = 0; i < 250 && shadowOf(nm).getNotification(111) == null; i++) Thread.sleep(20);
        // The notification's RemoteViews are applied to a real view so their texts can be
        // collected.
        View shownNotification = shadowOf(nm).getNotification(111).contentView.apply(host.app(), new FrameLayout(host.app()));
        assertTrue(CoreRun.texts(shownNotification).contains("业务员正在下载"));
        CoreRun.until(() -> shadowOf(host.app()).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(host.app()).peekNextStartedActivity().getAction()));
        Intent install = shadowOf(host.app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file must hold exactly the bytes the server serves as download/ywy.apk.
        // Afterwards notification 111 is gone and build 3190 is stored in "pgyer".
        assertArrayEquals(ShopServer.get().files.get("download/ywy.apk"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertNull(shadowOf(nm).getNotification(111));
        assertEquals(3190, host.app().getSharedPreferences("pgyer", 0).getInt("build", 0));

        // The cancel broadcast leads to a service start whose action ends with DOWNLOAD_CANCEL.
        host.app().sendBroadcast(new Intent("com.example.ecsywy.receiver.action.DOWNLOAD_CANCEL"));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(host.app()).getNextStartedService().getAction().endsWith("DOWNLOAD_CANCEL"));
    }

    @Test
    public void reloginAlarmNetworkReceiverAndBackTwiceLeaves() throws Exception {
        MainActivity main = CoreRun.login(host, "zhangwei", "zw123456");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app().getSystemService(Context.ALARM_SERVICE));
        // The relogin alarm must use ELAPSED_REALTIME_WAKEUP and fire more than 50 and at most 60
        // minutes from now.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        long in = alarm.triggerAtTime - SystemClock.elapsedRealtime();
        assertTrue(in > 50 * 60 * 1000 && in <= 60 * 60 * 1000);
        // Firing the alarm's PendingIntent starts UserLoginService with USER_LOOP_LOGIN set to
        // true.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Intent relogin = shadowOf(host.app()).getNextStartedService();
        assertTrue(relogin.getComponent().getClassName().endsWith("UserLoginService"));
        assertTrue(relogin.getBooleanExtra("USER_LOOP_LOGIN", false));

        ConnectivityManager cm = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity broadcast makes the screen toast notnet_error.
        shadowOf(cm).setActiveNetworkInfo(null);
        host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.notnet_error), ShadowToast.getTextOfLatestToast());

        // The first back press only toasts and keeps the screen open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // The second press calls System.exit. This manager turns the exit into a SecurityException
        // carrying the status, so the test JVM keeps running. Its empty checkPermission lets every
        // other check pass, including restoring the old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            throw new AssertionError("did not leave");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The screen is already finishing, so finish ran before System.exit, since nothing after
        // the exit call got to run.
        assertTrue(main.isFinishing());
    }
}
