/*
 * Reaches the achievement screens through Steps from a logged-in home screen and checks the
 * totals, the detail list's date range, paging, pull-to-refresh and the offline error page. Each
 * detail test picks a start date in the dialog's DatePicker and then waits on the adapter's item
 * count, whose extra item is the footer. Offline behaviour is set through the connectivity shadow
 * by clearing and later restoring the active NetworkInfo.
 */
package com.example.ecsywy.dealer;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.aigestudio.datepicker.views.DatePicker;

import com.example.ecsywy.Host;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.achievement.AchievementActivity;
import com.example.ecsywy.mvp.achievement.AchievementDetailActivity;
import com.example.ecsywy.mvp.achievement.adapter.AchievementOrderAdapter;
import com.example.ecsywy.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on a 360 by 1600 dp screen configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AchievementTest {
    private final Host host = new Host();

    private AchievementActivity open() throws Exception {
        final AchievementActivity a = Steps.tap(host, Steps.login(host, "zhangwei", "zw123456"), "业 绩", AchievementActivity.class);
        // "0.00" is what the amount shows until the figures arrive, so waiting for any other value
        // waits for the load.
        Steps.until(host, () -> !Steps.text(a, R.id.tv_amount).equals("0.00"));
        return a;
    }

    private AchievementDetailActivity openDetail() throws Exception {
        open().findViewById(R.id.tv_show_detail).performClick();
        return host.runUntil(AchievementDetailActivity.class);
    }

    /** Taps the start date field and picks the day in the picker the dialog shows. */
    private void pickStart(AchievementDetailActivity a, int year, int month, int day) {
        a.findViewById(R.id.et_start).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker is the first child of the dialog's content view.
        DatePicker picker = (DatePicker) ((ViewGroup) dialog.getWindow().findViewById(android.R.id.content)).getChildAt(0);
        // Moves the picker to the given year and month, and then the day is clicked by its label.
        picker.setDate(year, month);
        click(picker, String.valueOf(day));
    }

    /**
     * Searches depth-first for an enabled TextView whose text equals the label. It returns at the
     * first view whose click was handled, so when several views match, only the first enabled one
     * is clicked.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isEnabled()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void showsTheTenFiguresOfTheClerk() throws Exception {
        AchievementActivity a = open();
        assertEquals("1754.64", Steps.text(a, R.id.tv_amount));
        assertEquals("其中未提成：686.52元", Steps.text(a, R.id.tv_nodraw_amount));
        assertEquals("¥1708.50", Steps.text(a, R.id.tv_total_sale_achieve));
        assertEquals("¥46.14", Steps.text(a, R.id.tv_total_manage_achieve));
    }

    @Test
    public void detailListsThePickedRangeAndLoadsMore() throws Exception {
        final AchievementDetailActivity a = openDetail();
        assertEquals(DateUtils.getDateOfMonthStart(), Steps.text(a, R.id.et_start));
        assertEquals(DateUtils.getCurrentDate(), Steps.text(a, R.id.et_end));
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler);
        pickStart(a, 2026, 1, 1);
        // The picked date shows without zero padding.
        assertEquals("2026-1-1", Steps.text(a, R.id.et_start));
        Steps.until(host, () -> list.getAdapter().getItemCount() == 21); // 20 rows and the load-more footer
        assertEquals("SO20260125", Steps.text(list, 0, R.id.tv_oddNumber));
        // Scrolling to position 20, the footer, asks for the next page, which brings the remaining
        // 6 rows.
        list.scrollToPosition(20);
        Steps.until(host, () -> list.getAdapter().getItemCount() == 27); // all 26 and "没有更多了"
        list.scrollToPosition(26);
        host.run(100);
        // Rows run from SO20260125 at index 0 down to SO20260100 at index 25.
        assertEquals("SO20260100", Steps.text(list, 25, R.id.tv_oddNumber));
    }

    @Test
    public void pullReloadsTheFirstPage() throws Exception {
        final AchievementDetailActivity a = openDetail();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler);
        pickStart(a, 2026, 11, 1);
        // November has 6 rows, fewer than a 20-row page, so the footer shows the end text at once.
        Steps.until(host, () -> list.getAdapter().getItemCount() == 7); // 6 rows and "没有更多了"
        Object first = ((AchievementOrderAdapter) list.getAdapter()).getData().get(0);
        final SwipeRefreshLayout pull = (SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh);
        Steps.pull(pull);
        Steps.until(host, () -> !pull.isRefreshing());
        // A different first object after the pull shows that the list was refilled. The unchanged
        // count shows that the page was replaced, not appended.
        assertNotSame(first, ((AchievementOrderAdapter) list.getAdapter()).getData().get(0));
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void offlineShowsTheErrorPageAndRetryLoads() throws Exception {
        open().findViewById(R.id.tv_show_detail).performClick();
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        // The network is cleared before the detail screen is waited for, so its loads run offline.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        AchievementDetailActivity a = host.runUntil(AchievementDetailActivity.class);
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler);
        ViewGroup container = (ViewGroup) a.findViewById(R.id.fl_container);
        pickStart(a, 2026, 11, 1);
        // The error page is the container's last child and is visible after picking a date
        // offline.
        assertEquals(View.VISIBLE, container.getChildAt(container.getChildCount() - 1).getVisibility());
        SwipeRefreshLayout pull = (SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh);
        Steps.pull(pull);
        // Pulling while offline does not leave the spinner running.
        assertFalse(pull.isRefreshing());
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        // With the network back, the retry on the error page loads the same 6 rows and the footer.
        Steps.retry(container);
        Steps.until(host, () -> list.getAdapter().getItemCount() == 7); // 6 rows and "没有更多了"
    }
}
