/*
 * Robolectric tests of the store delivery flow: the list of orders to deliver and the screen where
 * a delivery is adjusted and confirmed. Each test gets a fresh Shop, logs in as a seeded store or
 * clerk id, starts the activities directly with their intent extras and advances the host clock
 * until requests finish. Results are checked in the rows, the counter widgets and the toasts on
 * screen, and in the order records held by the server, including Status and quantity fields after
 * a confirmation. Tests that add orders remove them again in a finally block so the seed data
 * stays the same for other tests.
 */
package com.example.ecsywy.gathering;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.deliver_order.ConfirmDeliveryActivity;
import com.example.ecsywy.mvp.deliver_order.DeliverOrdersActivity;
import com.example.ecsywy.mvp.deliver_order.bean.DeliverProduct;
import com.example.ecsywy.mvp.deliver_order.biz.DeliverOrdersBiz;
import com.example.ecsywy.mvp.gathering.OrderDetailActivity;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.quick_order.bean.Order;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.widget.CounterView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xutils.common.util.MD5;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.example.ecsywy.gathering.Shop.row;
import static com.example.ecsywy.gathering.Shop.rows;
import static com.example.ecsywy.gathering.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {
    /**
     * Replaced in setUp before every test.
     */
    private Shop shop;

    @Before
    public void setUp() {
        shop = new Shop();
    }

    /** As the store list (type 4) opens it after logging in as the store. */
    private Activity deliverOrders(Store store) {
        // The Store object is passed under store_data, so the list knows which store's orders to
        // load without a login screen.
        return shop.host.start(new Intent(shop.host.app(), DeliverOrdersActivity.class).putExtra("store_data", store));
    }

    /**
     * Opens the confirm screen for one order number and waits 1.5 s for the order to load; the
     * activity is returned even if it starts finishing because the order has nothing to deliver.
     */
    private Activity confirm(String odd) {
        Activity a = shop.host.start(new Intent(shop.host.app(), ConfirmDeliveryActivity.class).putExtra("order_num", odd));
        shop.host.run(1500);
        return a;
    }

    /**
     * Returns the quantity counter of the product row at position in the product list.
     */
    private static CounterView counter(Activity a, int position) {
        return (CounterView) row((RecyclerView) a.findViewById(R.id.recycler_product), position).findViewById(R.id.actual_quantity);
    }

    /**
     * Reads the counter's middle child, its text field; the tests click child 0 to lower the count
     * and child 2 to raise it.
     */
    private static String count(CounterView c) {
        return ((EditText) c.getChildAt(1)).getText().toString();
    }

    /** Taps 确认送货 and, when asked 确认客户已收到货？, confirms. */
    private void confirmDelivery(Activity a) {
        Shop.click(a.findViewById(R.id.tv_confirm_delivery));
        // The confirm tap must raise a showing dialog; the latest dialog is taken, so an older one
        // would make this check fail.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        Shop.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Two seconds cover the confirmation request and the toast that follows it.
        shop.host.run(2000);
    }

    @Test
    public void ordersToDeliverPageByPage() throws Exception {
        Store store = shop.login(103);
        // Test orders are added to the seeded ones; the finally block below removes them again so
        // later tests see only the seed.
        Shop.cloneOrders(5001, 20, 8000);
        try {
            Activity a = deliverOrders(store);
            shop.host.run(1500);
            // The first page holds 20 orders.
            assertEquals(20, rows(a, R.id.recycler).size());
            ((RecyclerView) a.findViewById(R.id.recycler)).scrollToPosition(20);
            // Scrolling to the end loads the second page, giving 24 rows in all; as many distinct
            // order numbers as rows shows that no order was listed twice.
            shop.host.run(1500);
            Set<String> odds = new HashSet<>();
            for (Object o : rows(a, R.id.recycler)) odds.add(((Order) o).OddNumber);
            assertEquals(24, rows(a, R.id.recycler).size());
            assertEquals(24, odds.size());

            ((EditText) a.findViewById(R.id.edt_search)).setText("DD20240303003");
            // Searching one full order number narrows the list to that order.
            Shop.click(a.findViewById(R.id.btn_search));
            shop.host.run(1000);
            assertEquals(1, rows(a, R.id.recycler).size());
            // Clearing the search and then pulling to refresh returns the list to its first page
            // of 20.
            Shop.click(a.findViewById(R.id.iv_search_clear));
            Shop.pull((SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh));
            shop.host.run(1000);
            assertEquals(20, rows(a, R.id.recycler).size());

            // Tapping a row opens the order detail with type adjust, which is what makes the
            // detail screen offer the delivery button.
            Shop.click(row((RecyclerView) a.findViewById(R.id.recycler), 0).findViewById(R.id.fl_item));
            OrderDetailActivity detail = shop.host.runUntil(OrderDetailActivity.class);
            assertEquals("adjust", detail.getIntent().getStringExtra("type"));
        } finally {
            Shop.dropOrders(8000);
        }
    }

    @Test
    public void paidOrderIsConfirmedDelivered() {
        Store store = shop.login(104);
        Activity list = deliverOrders(store);
        shop.host.run(1500);
        // The list's size is kept so the test can check that confirming removes exactly one order
        // from it.
        int toDeliver = rows(list, R.id.recycler).size();

        Activity a = confirm("DD20240308008");
        // The shipping section stays hidden for this order, unlike the partly shipped one further
        // down.
        assertEquals(View.GONE, a.findViewById(R.id.layout_isDelivery).getVisibility());
        // The counter starts at the quantity due, 3, which matches the label of the same row.
        assertEquals("3", count(counter(a, 0)));
        assertEquals("当前应送货数量：3", text(row((RecyclerView) a.findViewById(R.id.recycler_product), 0), R.id.tv_delivery_quantity));
        confirmDelivery(a);
        assertEquals("确认收货成功", Shop.toast());
        // After confirmation the server holds Status 7 for this order.
        assertEquals(7, Shop.order(5008).get("Status").getAsInt());
        // OrderUpdateSuccessEvent made the list of orders to deliver reload
        assertEquals(toDeliver - 1, rows(list, R.id.recycler).size());
        // The screen finishes itself after a delay, so the clock runs 3 s before the check.
        shop.host.run(3000);
        assertTrue(a.isFinishing());
    }

    @Test
    public void unpaidOrderIsAdjustedDeliveredAndPaidAtTheCashier() throws Exception {
        shop.login(104);
        Activity a = confirm("DD20240309009");
        // unpaid, not yet received: more may be delivered, except of what was bought with points
        Shop.click(counter(a, 0).getChildAt(2));
        // The raise click on the first line leaves it at 3.
        assertEquals("3", count(counter(a, 0)));
        Shop.click(counter(a, 1).getChildAt(2));
        // The second line was paid with points, so raising it is refused and it stays at 1.
        assertEquals("有积分抵扣或者购买的商品，不允许多送！", Shop.toast());
        assertEquals("1", count(counter(a, 1)));

        // Saving the adjusted quantities happens before confirming, as its own step with its own
        // toast.
        Shop.click(a.findViewById(R.id.tv_confirm_quantity));
        shop.host.run(1500);
        assertEquals("数量调整保存成功", Shop.toast());
        Shop.click(a.findViewById(R.id.tv_confirm_delivery));
        Shop.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // For an unpaid order, confirming leads on to the cashier page instead of only finishing
        // the screen.
        Intent cashier = shop.awaitNext();
        JsonObject order = Shop.order(5009);
        assertEquals(7, order.get("Status").getAsInt());
        // The server holds Status 7 and a payable of 196.5 after the adjustment.
        assertEquals(196.5, order.get("Payables").getAsDouble(), 0.001);
        assertEquals("com.example.ecsywy.mvp.merchant.MerchantWebActivity", cashier.getComponent().getClassName());
        // The cashier data is a pipe-joined list that includes the store id 104, order id 5009,
        // the order number and the amount 196.5; an MD5 of the data plus a fixed suffix is
        // appended as a signature.
        String data = "1|0|1|104|2|1|10|5009|DD20240309009|196.5|0|1";
        assertEquals("https://m.mall.example/Pay/Cashier.aspx?data=" + data + "|" + MD5.md5(data + "|YOUR_SIGN_SALT"),
                cashier.getStringExtra("merchant_url"));
        // The pay flag is left at 2 before the cashier opens.
        assertEquals(2, MyApplication.getInstance().getPayFlag());
        assertTrue(a.isFinishing());
    }

    @Test
    public void partlyShippedOrderRules() {
        shop.login(103);
        // unpaid, partly shipped: no less than what is on its way, nothing for lines with nothing on its way
        Activity a = confirm("DD20240312012");
        // A partly shipped order shows its shipping section.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_isDelivery).getVisibility());
        // Lowering a partly shipped unpaid line is refused and it stays at 3.
        Shop.click(counter(a, 0).getChildAt(0));
        assertEquals("部分发货且未付款情况，不允许少送！", Shop.toast());
        assertEquals("3", count(counter(a, 0)));
        // A line with nothing shipped cannot be raised and stays at 0.
        Shop.click(counter(a, 1).getChildAt(2));
        assertEquals("0", count(counter(a, 1)));

        // a shorter delivery saved earlier is refused at confirmation
        final String[] saved = {null};
        List<DeliverProduct> lines = ((com.chad.library.adapter.base.BaseQuickAdapter<DeliverProduct, ?>)
                ((RecyclerView) a.findViewById(R.id.recycler_product)).getAdapter()).getData();
        lines.get(0).ActualQuantity = 2;
        // The callback stores either the success text or the error, so the assertion below shows
        // which one came back.
        DeliverOrdersBiz.getInstance(a).saveOrderDelivery(5012, lines, new MyResponseListener<String>() {
            @Override
            public void onResponse(String data) {
                saved[0] = data;
            }

            @Override
            public void onError(String error) {
                saved[0] = error;
            }
        });
        shop.host.run(1000);
        assertEquals("数量调整保存成功", saved[0]);
        // Reopening the order shows the saved 2, and the confirm check refuses it.
        a = confirm("DD20240312012");
        assertEquals("2", count(counter(a, 0)));
        Shop.click(a.findViewById(R.id.tv_confirm_delivery));
        assertEquals("部分发货且未付款情况，不允许少送！", Shop.toast());

        // paid and partly shipped: nothing chosen is refused; the whole shipment is received, the rest still to come
        a = confirm("DD20240303003");
        // Three lowering clicks bring the first line to 0, so confirming is refused because
        // nothing is chosen.
        for (int i = 0; i < 3; i++) Shop.click(counter(a, 0).getChildAt(0));
        Shop.click(a.findViewById(R.id.tv_confirm_delivery));
        assertEquals("请先选择送货数量！", Shop.toast());
        // Three raising clicks restore 3, and the shipping checkbox is left unchecked.
        for (int i = 0; i < 3; i++) Shop.click(counter(a, 0).getChildAt(2));
        assertTrue(!((CheckBox) a.findViewById(R.id.cb_isDelivery)).isChecked());
        confirmDelivery(a);
        assertEquals("确认收货成功", Shop.toast());
        JsonObject line = Shop.order(5003).getAsJsonArray("Children").get(0).getAsJsonObject();
        // The line's received quantity becomes 7 while the order takes Status 10, not 7, because
        // part of it has still to come.
        assertEquals(7, line.get("ReceivedQuantity").getAsInt());
        assertEquals(10, Shop.order(5003).get("Status").getAsInt());

        // Reopened after the shipment was received, the order has no shipping information; the
        // screen shows that toast and closes after a delay.
        a = confirm("DD20240303003");
        assertEquals("当前订单暂无发货信息！", Shop.toast());
        shop.host.run(3000);
        assertTrue(a.isFinishing());
    }
}
