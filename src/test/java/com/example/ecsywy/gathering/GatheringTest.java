/*
 * Robolectric tests of the collection screens: stores with money due sorted by distance, one
 * store's unpaid orders collected together, and an order's detail with its delivery and invoice
 * tabs. Each test gets a fresh Shop and logs in as a clerk (0) or a store id, then starts
 * activities directly with their intent extras. setUp also sets the device's coordinates as system
 * properties. The tests combine taps, searches, pull-to-refresh and a posted
 * OrderUpdateSuccessEvent with direct changes to the server tables, which are undone in finally
 * blocks.
 */
package com.example.ecsywy.gathering;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.event.OrderUpdateSuccessEvent;
import com.example.ecsywy.mvp.deliver_order.ConfirmDeliveryActivity;
import com.example.ecsywy.mvp.gathering.GatheringActivity;
import com.example.ecsywy.mvp.gathering.GatheringOrdersActivity;
import com.example.ecsywy.mvp.gathering.OrderDeliveryFragment;
import com.example.ecsywy.mvp.gathering.OrderDetailActivity;
import com.example.ecsywy.mvp.gathering.OrderInvoiceFragment;
import com.example.ecsywy.mvp.gathering.bean.Gathering;
import com.example.ecsywy.mvp.quick_order.bean.Order;
import com.example.ecsywy.widget.CustomViewPager;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.common.util.MD5;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import shopserver.ShopServer;

import static com.example.ecsywy.gathering.Shop.row;
import static com.example.ecsywy.gathering.Shop.rows;
import static com.example.ecsywy.gathering.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GatheringTest {
    /**
     * Replaced in setUp before every test.
     */
    private Shop shop;

    @Before
    public void setUp() {
        shop = new Shop();
        // the device is in Guangzhou, near the seeded stores
        System.setProperty("amap.lat", "23.13");
        System.setProperty("amap.lng", "113.30");
    }

    @Test
    public void storesToCollectFrom() throws Exception {
        // Id 0 logs in as the clerk, not as a store.
        shop.login(0);
        Activity a = shop.host.start(new Intent(shop.host.app(), GatheringActivity.class));
        shop.host.run(1500);
        List<?> stores = rows(a, R.id.recycler);
        // nearest first: the clerk's stores with orders to pay (102 owes nothing, 105 is another clerk's)
        assertTrue(stores.size() >= 3);
        assertEquals("天河超市", ((Gathering) stores.get(0)).Name);
        // Each store's distance is no larger than the next one's, so the list is in nearest-first
        // order.
        for (int i = 1; i < stores.size(); i++)
            assertTrue(((Gathering) stores.get(i - 1)).Distance <= ((Gathering) stores.get(i)).Distance);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler);
        // The due amount shown in the first row is kept so it can be compared with the store's own
        // order screen at the end.
        String due = text(row(list, 0), R.id.tv_payables);
        // The phone button starts a dial intent with the store's number as a tel: URI.
        Shop.click(row(list, 0).findViewById(R.id.btn_phone));
        assertEquals("tel:020-38880103", shop.next().getData().toString());

        EditText search = (EditText) a.findViewById(R.id.edt_search);
        search.setText("海珠");
        // Typing alone makes the clear icon appear, before any search runs.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_search_clear).getVisibility());
        Shop.click(a.findViewById(R.id.btn_search));
        shop.host.run(1000);
        assertEquals("海珠副食店", ((Gathering) rows(a, R.id.recycler).get(0)).Name);
        // The district search leaves a single store.
        assertEquals(1, rows(a, R.id.recycler).size());
        // Clearing empties the field and hides the icon again.
        Shop.click(a.findViewById(R.id.iv_search_clear));
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.iv_search_clear).getVisibility());

        // A refresh brings back as many stores as the first load and stops the spinner.
        Shop.pull((SwipeRefreshLayout) a.findViewById(R.id.stores_refresh));
        shop.host.run(1000);
        assertEquals(stores.size(), rows(a, R.id.recycler).size());
        assertTrue(!((SwipeRefreshLayout) a.findViewById(R.id.stores_refresh)).isRefreshing());

        // Posting the event puts the page into state 1 at once, and it is back in state 0 after
        // one second of reloading.
        EventBus.getDefault().post(new OrderUpdateSuccessEvent());
        assertEquals(1, Shop.pageState(a));
        shop.host.run(1000);
        assertEquals(0, Shop.pageState(a));

        // Tapping the first store opens its orders screen, with its id 103 under store_id.
        Shop.click(row((RecyclerView) a.findViewById(R.id.recycler), 0).findViewById(R.id.fl_item));
        GatheringOrdersActivity orders = shop.host.runUntil(GatheringOrdersActivity.class);
        assertEquals(103, orders.getIntent().getIntExtra("store_id", 0));
        shop.host.run(1000);
        assertEquals("天河超市", text(orders, R.id.tv_storename));
        // what the list says is due is what its orders to pay add up to
        Shop.click(orders.findViewById(R.id.cb_all));
        // After selecting all orders, the total matches the due amount from the list with its 元
        // suffix removed.
        assertEquals("应收金额：" + due.replace("元", ""), text(orders, R.id.tv_price));
    }

    @Test
    public void storesComePageByPage() throws Exception {
        shop.login(0);
        // 22 more stores of the clerk, each with an order to pay
        for (int i = 0; i < 22; i++) {
            // Deep copies of store 103 and order 5004 get new ids (900+i and 9900+i) and new store
            // links, so the seeded rows themselves are never edited.
            JsonObject st = ShopServer.get().find("stores", "Id", 103).deepCopy();
            st.addProperty("Id", 900 + i);
            st.addProperty("Name", "分店" + i);
            ShopServer.get().table("stores").add(st);
            JsonObject o = Shop.order(5004).deepCopy();
            o.addProperty("Id", 9900 + i);
            o.addProperty("StoreId", 900 + i);
            ShopServer.get().table("orders").add(o);
        }
        try {
            Activity a = shop.host.start(new Intent(shop.host.app(), GatheringActivity.class));
            shop.host.run(1500);
            // The first page holds 20 stores.
            assertEquals(20, rows(a, R.id.recycler).size());
            ((RecyclerView) a.findViewById(R.id.recycler)).scrollToPosition(20);
            shop.host.run(1500);
            Set<Integer> ids = new HashSet<>();
            for (Object g : rows(a, R.id.recycler)) ids.add(((Gathering) g).Id);
            // the second page once: the 22 branches and the seeded stores, none twice
            assertTrue(rows(a, R.id.recycler).size() >= 25);
            assertEquals(rows(a, R.id.recycler).size(), ids.size());
        } finally {
            // Removes the added orders and stores so that later tests see only the seed data.
            Shop.dropOrders(9900);
            for (int i = 0; i < 22; i++) ShopServer.get().table("stores").remove(ShopServer.get().find("stores", "Id", 900 + i));
        }
    }

    @Test
    public void storeOrdersAreCollectedTogether() throws Exception {
        shop.login(104);
        Intent in = new Intent(shop.host.app(), GatheringOrdersActivity.class).putExtra("store_id", 104);
        Activity a = shop.host.start(in);
        shop.host.run(1500);
        assertEquals("海珠副食店", text(a, R.id.tv_storename));
        assertEquals("（普通客户）", text(a, R.id.tv_storelevel));
        List<?> orders = rows(a, R.id.recycler);
        // Store 104 has two unpaid orders, listed with order 5006 first.
        assertEquals(2, orders.size());
        assertEquals("DD20240306006", ((Order) orders.get(0)).OddNumber);

        Shop.click(a.findViewById(R.id.tv_payment));
        // Paying with nothing selected is refused with a toast.
        assertEquals("请先选择要收款的订单", Shop.toast());

        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler);
        // Selecting only the second order gives 101.00; selecting all gives 225.00, so the first
        // order accounts for 124.00.
        Shop.click(row(list, 1).findViewById(R.id.order_check));
        assertEquals("已选1个订单", text(a, R.id.tv_total));
        assertEquals("应收金额：¥101.00", text(a, R.id.tv_price));
        Shop.click(a.findViewById(R.id.cb_all));
        assertEquals("已选2个订单", text(a, R.id.tv_total));
        assertEquals("应收金额：¥225.00", text(a, R.id.tv_price));

        Shop.click(a.findViewById(R.id.tv_payment));
        // The order ids and order numbers are comma-joined in list order, and the total is written
        // as 225.0; the signature is an MD5 of the data plus the same fixed suffix as in the
        // delivery test.
        String data = "4|0|1|104|2|1|10|5006,5005|DD20240306006,DD20240305005|225.0|0|1";
        Intent cashier = shop.next();
        assertEquals("com.example.ecsywy.mvp.merchant.MerchantWebActivity", cashier.getComponent().getClassName());
        assertEquals("https://m.mall.example/Pay/Cashier.aspx?data=" + data + "|" + MD5.md5(data + "|YOUR_SIGN_SALT"),
                cashier.getStringExtra("merchant_url"));
        assertEquals(2, MyApplication.getInstance().getPayFlag());

        ((EditText) a.findViewById(R.id.edt_search)).setText("DD20240305");
        // A search by number prefix narrows the list to one order and clears the selection to 0.
        Shop.click(a.findViewById(R.id.btn_search));
        shop.host.run(1000);
        assertEquals(1, rows(a, R.id.recycler).size());
        assertEquals("已选0个订单", text(a, R.id.tv_total));
        // Tapping that order's row opens it, passing its number as order_num.
        Shop.click(row(list, 0).findViewById(R.id.fl_item));
        assertEquals("DD20240305005", shop.next().getStringExtra("order_num"));
    }

    @Test
    public void orderDetailWithItsTabs() throws Exception {
        shop.login(103);
        // The type adjust extra is what brings up the bottom button checked at the end of this
        // test.
        Intent in = new Intent(shop.host.app(), OrderDetailActivity.class).putExtra("order_num", "DD20240301001").putExtra("type", "adjust");
        Activity a = shop.host.start(in);
        shop.host.run(1500);
        assertEquals("待收货", text(a, R.id.tv_status));
        assertEquals("林峰", text(a, R.id.tv_recipient));
        assertEquals("广东省广州市天河区天河路385号", text(a, R.id.tv_addressee));
        assertEquals(2, rows(a, R.id.recycler_product).size());
        assertEquals("¥28.00", text(row((RecyclerView) a.findViewById(R.id.recycler_product), 0), R.id.tv_price));
        assertEquals("DD20240301001", text(a, R.id.order_no));
        assertEquals("已付款", text(a, R.id.order_paystatus));
        assertEquals("微信支付", text(a, R.id.order_paymode));

        CustomViewPager pager = (CustomViewPager) a.findViewById(R.id.order_viewpager);
        // Page 1 is the delivery tab; its fragment's view exists only after the page has been
        // shown and the clock has run.
        pager.setCurrentItem(1);
        shop.host.run(1000);
        View delivery = fragment(a, OrderDeliveryFragment.class);
        // the dispatch note, the two batches of the water and the noodles
        assertEquals(4, ((RecyclerView) delivery.findViewById(R.id.recycler_delivery)).getAdapter().getItemCount());
        // With shipping rows present, the empty-delivery label stays hidden.
        assertEquals(View.GONE, delivery.findViewById(R.id.tv_no_delivery).getVisibility());
        // Page 2 is the invoice tab, which shows the invoice type, the title type and the company
        // title.
        pager.setCurrentItem(2);
        shop.host.run(1000);
        View invoice = fragment(a, OrderInvoiceFragment.class);
        assertEquals("普通发票", text(invoice, R.id.invoice_type));
        assertEquals("单位", text(invoice, R.id.title_type));
        assertEquals("天河超市有限公司", text(invoice, R.id.invoice_title));

        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_bottom_btn).getVisibility());
        // The confirm-delivery button opens ConfirmDeliveryActivity with the same order number.
        Shop.click(a.findViewById(R.id.btn_confirm_deliver));
        Intent next = shop.next();
        assertEquals(ConfirmDeliveryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DD20240301001", next.getStringExtra("order_num"));
    }

    @Test
    public void anotherStoresOrderIsNotShown() {
        // Store 103 opens an order that belongs to store 104.
        shop.login(103);
        Activity a = shop.host.start(new Intent(shop.host.app(), OrderDetailActivity.class).putExtra("order_num", "DD20240305005"));
        shop.host.run(1500);
        // The screen refuses the order with a no-permission toast and finishes after a delay,
        // hence the extra 3 s.
        assertEquals("您没有权限查看此订单信息！", Shop.toast());
        shop.host.run(3000);
        assertTrue(a.isFinishing());
    }

    /**
     * Returns the view of the first fragment of class cls held by the activity's fragment manager,
     * and fails the test if none matches; the view is null when the fragment has not been created
     * yet.
     */
    private static View fragment(Activity a, Class<?> cls) {
        for (Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return f.getView();
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
