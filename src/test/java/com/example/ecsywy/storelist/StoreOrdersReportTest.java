/*
 * Robolectric tests of the store's order list and report screens, reached from 越秀百货's home. They
 * cover the total and the status filter dialog, search by order number and opening an order's
 * detail, opening the list from a purchase period, loading more pages, and the report's month
 * strip and figures. Expected values are not fixed numbers: serverOrders and figures compute them
 * from ShopServer's orders table (store 101, FKId 1), so they follow the seeded data and any rows
 * a test adds. Orders added for a test are removed in finally blocks.
 */
package com.example.ecsywy.storelist;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.ecsywy.Host;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.quick_order.bean.Order;
import com.example.ecsywy.mvp.storelist.StoreHomeActivity;
import com.example.ecsywy.mvp.storelist.StoreOrderListActivity;
import com.example.ecsywy.mvp.storelist.StoreReportActivity;
import com.example.ecsywy.mvp.storelist.adapter.OrderListAdapter;
import com.example.ecsywy.mvp.storelist.adapter.YearMonthAdapter;
import com.example.ecsywy.mvp.storelist.bean.CalendarMonth;
import com.example.ecsywy.mvp.storelist.bean.OrderStatus;
import com.example.ecsywy.utils.DateUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
import static com.example.ecsywy.storelist.StoreSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreOrdersReportTest {
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
        at(23.1291, 113.2644);
    }

    /**
     * The order list's adapter data, which the tests poll because it changes after each reply.
     */
    private static List<Order> orders(StoreOrderListActivity a) {
        return ((OrderListAdapter) list(a, R.id.rv_content).getAdapter()).getData();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Store home of 越秀百货 → its shortcut (linear_shoporder / linear_statis) → that screen, started. */
    private android.app.Activity fromHome(int shortcut, String cls) {
        // Opening the home logs in as 越秀百货, so the target screen asks for that store's data.
        StoreHomeActivity home = StoreHomeTest.openHome(host, 0);
        row(list(home, R.id.follow_recycler), 0).findViewById(shortcut).performClick();
        // The click only records the intent; host.start launches it and returns the new activity.
        return host.start(nextStarted(cls));
    }

    /** The server's orders of 越秀百货 from the clerk's supplier (the list the app asks for). */
    private static List<JsonObject> serverOrders() {
        List<JsonObject> rows = new ArrayList<>();
        // Only orders with FKId 1 are kept, matching what the app requests.
        for (JsonObject o : ShopServer.get().where("orders", "StoreId", 101)) if (o.get("FKId").getAsInt() == 1) rows.add(o);
        return rows;
    }

    @Test
    public void storeOrdersByStatusAndNumberOpenTheirDetail() {
        StoreOrderListActivity a = (StoreOrderListActivity) fromHome(R.id.linear_shoporder, StoreOrderListActivity.class.getName());
        int n = serverOrders().size();
        double total = 0;
        int newest = 0;
        for (JsonObject o : serverOrders()) {
            total += o.get("Payables").getAsDouble();
            // The list shows the highest Id first, so the newest order is the one with the largest
            // Id.
            newest = Math.max(newest, o.get("Id").getAsInt());
        }
        idleUntil(() -> orders(a).size() == n);
        assertEquals(newest, orders(a).get(0).Id);
        // The total is the sum of Payables at two decimals, e.g. 356.5 gives 合计：356.50元.
        assertEquals("合计：" + String.format("%.2f", total) + "元", text(a, R.id.tv_total_price));

        a.findViewById(R.id.layout_all_order).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The status tabs are the private mOrderStatus; tab 0's count must equal all of the
        // store's orders.
        List<OrderStatus> tabs = field(a, "mOrderStatus");
        List<String> names = new ArrayList<>();
        for (OrderStatus s : tabs) names.add(s.name);
        assertEquals("[全部订单, 待付款, 待发货, 待收货, 已完成, 已作废]", names.toString());
        assertEquals(n, tabs.get(0).count);
        int unpaid = tabs.get(1).count;
        // Row 1 of the dialog is 待付款; its tab count is the number of rows the list must show.
        row((RecyclerView) dialog.findViewById(R.id.recycler), 1).findViewById(R.id.linear_item).performClick();
        // Waits for both the row count and the label, since they change with the same reply.
        idleUntil(() -> orders(a).size() == unpaid && "待付款".equals(text(a, R.id.tv_all_order)));
        List<String> odd = new ArrayList<>();
        for (Order o : orders(a)) odd.add(o.OddNumber);
        assertTrue(odd.contains("DD20261105002"));

        a.findViewById(R.id.layout_all_order).performClick();
        // The dialog from the first opening is reused; row 0 brings back all orders.
        row((RecyclerView) dialog.findViewById(R.id.recycler), 0).findViewById(R.id.linear_item).performClick();
        idleUntil(() -> orders(a).size() == n);
        ((EditText) a.findViewById(R.id.edt_search)).setText(" 1015004 ");
        a.findViewById(R.id.btn_search).performClick();
        idleUntil(() -> orders(a).size() == 1);
        row(list(a, R.id.rv_content), 0).findViewById(R.id.fl_item).performClick();
        // Tapping the result opens its detail with the full order number as order_num.
        assertEquals("DD20261015004", nextStarted("com.example.ecsywy.mvp.gathering.OrderDetailActivity").getStringExtra("order_num"));
    }

    @Test
    public void fromThePurchaseListShowsItsPeriodAndTotal() {
        // Only logs in; the order list is then started directly with a purchase period.
        StoreHomeTest.openHome(host, 0); // logs in as 越秀百货
        // The extras give a date range, order status "7", and a purchase total; the status label
        // must read 已完成.
        StoreOrderListActivity a = (StoreOrderListActivity) host.start(new Intent(RuntimeEnvironment.getApplication(),
                StoreOrderListActivity.class).putExtra("start_time", "2026-10-01").putExtra("end_time", "2026-10-31")
                .putExtra("order_status", "7").putExtra("purchase_total", 540.0));
        idleUntil(() -> orders(a).size() == 1 && "已完成".equals(text(a, R.id.tv_all_order)));
        assertEquals("DD20261015004", orders(a).get(0).OddNumber);
        // The shown total matches the purchase_total extra, 540.0 formatted as 540.00.
        assertEquals("合计：540.00元", text(a, R.id.tv_total_price));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_bottom_btn).getVisibility());
    }

    @Test
    public void loadsMoreOrdersWithoutSkippingOrEndingEarly() {
        List<JsonObject> added = new ArrayList<>();
        // 16 copies of order 4 with Ids 7000 to 7015 and distinct order numbers, enough to need a
        // second page.
        for (int i = 0; i < 16; i++) {
            JsonObject o = ShopServer.get().find("orders", "Id", 4).deepCopy();
            o.addProperty("Id", 7000 + i);
            o.addProperty("OddNumber", "DD202609" + (7000 + i));
            added.add(addRow("orders", o));
        }
        try {
            StoreOrderListActivity a = (StoreOrderListActivity) fromHome(R.id.linear_shoporder, StoreOrderListActivity.class.getName());
            int n = serverOrders().size();
            // The first page stops at 20 rows.
            idleUntil(() -> orders(a).size() == 20);
            // Row 20 is the load-more footer; scrolling to it requests page 2.
            row(list(a, R.id.rv_content), 20); // the load-more footer comes into sight
            idleUntil(() -> orders(a).size() == n);
            // The last row must be the oldest order, which shows that no order was skipped or
            // repeated across the two pages.
            assertEquals("DD20261105002", orders(a).get(n - 1).OddNumber); // the oldest
            assertEquals(2, (int) field(a, "mCurrentPage"));
        } finally {
            ShopServer.get().table("orders").removeAll(added);
        }
    }

    @Test
    public void storeReportShowsTheMonthStripAndTheChosenMonthsFigures() {
        String now = DateUtils.getCurrentDateAndTime();
        JsonObject order = ShopServer.get().find("orders", "Id", 2).deepCopy();
        // A copy of order 2 dated now with Payables 99.5, so the current month's figures are never
        // all zero.
        order.addProperty("Id", 900);
        order.addProperty("AddTime", now);
        order.addProperty("Payables", 99.5);
        addRow("orders", order);
        try {
            StoreReportActivity a = (StoreReportActivity) fromHome(R.id.linear_statis, StoreReportActivity.class.getName());
            assertEquals("越秀百货", text(a, R.id.tv_storename));
            assertEquals("（金牌客户）", text(a, R.id.tv_storelevel));
            assertEquals("860 积分", text(a, R.id.tv_integral));
            assertEquals("预存款 1200.00", text(a, R.id.tv_advance_deposit));
            assertEquals("信用额度 5000.00", text(a, R.id.tv_credit_limit));

            List<CalendarMonth> months = ((YearMonthAdapter) list(a, R.id.rv_month).getAdapter()).getData();
            // The strip opens with a year cell for 2000; months follow their year cell.
            assertTrue(months.get(0).isYear && months.get(0).year == 2000);
            int selected = field(a, "selectIndex");
            assertTrue(months.get(selected).isSelect && months.get(selected).month == DateUtils.getCurrentMonth()
                    && months.get(selected).year == DateUtils.getThisYear());
            assertEquals(String.valueOf(DateUtils.getThisYear()), text(a, R.id.tv_current_year));
            // The first seven characters of now are the yyyy-MM prefix that figures matches
            // against AddTime.
            String[] figures = figures(now.substring(0, 7));
            // Tile 1, the amount, is polled until the reply arrives; tiles 0 and 3 are then
            // checked directly, and tile 2 is not checked.
            idleUntil(() -> figures[1].equals(tile(a, 1)));
            assertEquals(figures[0], tile(a, 0));
            assertEquals(figures[3], tile(a, 3));

            // a year cell is no month: nothing changes
            int yearCell = selected - DateUtils.getCurrentMonth();
            row(list(a, R.id.rv_month), yearCell).findViewById(R.id.fl_item).performClick();
            assertEquals(selected, (int) field(a, "selectIndex"));

            // When the current month is January, the cell before it is the year cell, so the step
            // goes back one more to the previous December.
            int previous = months.get(selected - 1).isYear ? selected - 2 : selected - 1;
            CalendarMonth month = months.get(previous);
            // %04d-%02d builds the same yyyy-MM prefix, e.g. month 3 gives "-03".
            String[] before = figures(String.format("%04d-%02d", month.year, month.month));
            row(list(a, R.id.rv_month), previous).findViewById(R.id.fl_item).performClick();
            idleUntil(() -> before[0].equals(tile(a, 0)) && before[1].equals(tile(a, 1)) && before[3].equals(tile(a, 3)));
            assertTrue(months.get(previous).isSelect && !months.get(selected).isSelect);
        } finally {
            // The added order is removed by identity, so the other rows remain.
            ShopServer.get().table("orders").remove(order);
        }
    }

    /**
     * The four figures of a month (yyyy-MM) of 越秀百货 with the clerk's supplier, as the tiles show them:
     * orders not void, their sum, returns, unpaid sum.
     */
    private static String[] figures(String month) {
        int count = 0, returns = 0;
        double amount = 0, unpaid = 0;
        for (JsonObject o : serverOrders()) {
            // Orders outside the month, and those with Status 8, count toward no figure.
            if (!o.get("AddTime").getAsString().startsWith(month) || o.get("Status").getAsInt() == 8) continue;
            count++;
            amount += o.get("Payables").getAsDouble();
            // RetreatCount is optional; a missing field counts as zero returns.
            returns += o.has("RetreatCount") ? o.get("RetreatCount").getAsInt() : 0;
            // Only orders with PayStatus 0 add to the unpaid sum.
            if (o.get("PayStatus").getAsInt() == 0) unpaid += o.get("Payables").getAsDouble();
        }
        return new String[]{String.valueOf(count), String.format("%.2f", amount), String.valueOf(returns), String.format("%.2f", unpaid)};
    }

    /** The figure of report tile i (订单数, 进货总额, 退换货, 待收款). */
    private static String tile(StoreReportActivity a, int i) {
        GridView grid = (GridView) a.findViewById(R.id.grid_view);
        // getView builds a new cell from the adapter each call, so the text read is the adapter's
        // current figure.
        return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_count)).getText().toString();
    }
}
