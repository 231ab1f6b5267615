/*
 * Robolectric tests of the message list screen, run against the ShopServer tables after a clerk
 * login. Each test opens InfoListActivity through Host, waits until the page leaves its loading
 * state, then drives taps, confirm dialogs and paging. It checks both the adapter's rows and the
 * server's "messages" rows. The test registers itself on the default EventBus so that every
 * NewMessageEvent count lands in counts, which lets the tests wait for the unread recount that
 * reading and deleting cause. setUp snapshots the messages table and tearDown restores it, so one
 * test's edits do not leak into the next.
 */
package com.example.ecsywy.merchant;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ecsywy.Host;
import com.example.ecsywy.R;
import com.example.ecsywy.event.NewMessageEvent;
import com.example.ecsywy.mvp.home.biz.MainBiz;
import com.example.ecsywy.mvp.info_list.InfoListActivity;
import com.example.ecsywy.mvp.info_list.MessageInfoActivity;
import com.example.ecsywy.mvp.info_list.bean.MessageInfo;
import com.example.ecsywy.mvp.info_list.adapter.MessageInfoAdapter;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static com.example.ecsywy.merchant.MerchantSupport.idleUntil;
import static com.example.ecsywy.merchant.MerchantSupport.row;
import static com.example.ecsywy.merchant.MerchantSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfoListTest {
    private Host host;
    /**
     * Unread counts from NewMessageEvent in arrival order; the tests only ask whether a value has
     * appeared, never at which position.
     */
    private final List<Integer> counts = new ArrayList<>();

    /**
     * EventBus calls this for each NewMessageEvent posted while this instance is registered, on
     * the posting thread by default.
     */
    @Subscribe
    public void onNewMessage(NewMessageEvent e) {
        counts.add(e.messageCount);
    }

    @Before
    public void setUp() {
        host = new Host();
        // The snapshot is taken before anything changes, so restore undoes reads, deletes and the
        // 22 rows the paging test adds.
        MerchantSupport.keep("messages");
        MerchantSupport.loginClerk();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus outlives the test, so an instance left registered would keep
        // collecting counts in later tests.
        EventBus.getDefault().unregister(this);
        MerchantSupport.restore();
    }

    /** The home's last tile starts the list with no extras. */
    private InfoListActivity open() {
        InfoListActivity a = (InfoListActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), InfoListActivity.class));
        // Page state 1 is loading; after it the list holds rows, an empty view or an error, so
        // assertions see settled data.
        idleUntil(() -> MerchantSupport.pageState(a) != 1);
        return a;
    }

    private static MessageInfoAdapter adapter(InfoListActivity a) {
        return (MessageInfoAdapter) ((RecyclerView) a.findViewById(R.id.rv_content)).getAdapter();
    }

    private static int unread(InfoListActivity a) {
        int n = 0;
        // IsRead 0 is unread; counted from the adapter's data, so it reflects what the screen
        // holds, not the server.
        for (MessageInfo m : adapter(a).getData()) if (m.IsRead == 0) n++;
        return n;
    }

    /**
     * Presses the positive button of the newest dialog, the one that the read-all or delete-all
     * tap just opened.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsNewestFirstOpensDetailMarkingItReadAndReadsAll() {
        InfoListActivity a = open();
        // The seeded clerk has three messages, two of them unread, and the first row is message 3,
        // whose detail is checked below.
        assertEquals(3, adapter(a).getData().size());
        assertEquals("订单待确认", adapter(a).getItem(0).Title);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_bottom_btn).getVisibility());
        assertEquals(2, unread(a));

        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_content);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_item).performClick();
        MessageInfoActivity detail = host.runUntil(MessageInfoActivity.class);
        // Waits on the server row, because opening the detail marks the message read through an
        // asynchronous call.
        idleUntil(() -> row("messages", "Id", 3).get("IsRead").getAsInt() == 1);
        assertEquals("订单待确认", text(detail, R.id.tv_title));
        assertEquals("客户“越秀百货”有1笔订单待确认收款。", text(detail, R.id.tv_content));
        // the read service re-counts: one unread left, shown on the home tile
        idleUntil(() -> counts.contains(1));
        // A new MainBiz instance also reads 1, so the count is stored where any instance sees it,
        // not only carried in the event.
        assertEquals(1, new MainBiz(RuntimeEnvironment.getApplication()).getMessageCount());

        a.findViewById(R.id.tv_readAll).performClick();
        confirm();
        // The list update and the recount arrive separately, so both must hold before the server
        // rows are checked.
        idleUntil(() -> unread(a) == 0 && counts.contains(0));
        assertEquals(1, row("messages", "Id", 2).get("IsRead").getAsInt());
        assertEquals(0, new MainBiz(RuntimeEnvironment.getApplication()).getMessageCount());
    }

    @Test
    public void deletesAllOnlyAfterConfirm() {
        InfoListActivity a = open();
        a.findViewById(R.id.tv_deleteAll).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(3, ShopServer.get().where("messages", "ClerkId", 7).size());

        a.findViewById(R.id.tv_deleteAll).performClick();
        confirm();
        idleUntil(() -> adapter(a).getData().isEmpty());
        assertEquals(View.GONE, a.findViewById(R.id.layout_bottom_btn).getVisibility());
        assertTrue(ShopServer.get().where("messages", "ClerkId", 7).isEmpty());
        // Only clerk 7's rows go; clerk 8's single row stays, so delete-all is limited to the
        // logged-in clerk.
        assertEquals(1, ShopServer.get().where("messages", "ClerkId", 8).size());
        idleUntil(() -> counts.contains(0));
    }

    @Test
    public void pagesByTwentyOnPullAndLoadMore() {
        // Adds 22 read messages for clerk 7, Ids 100 to 121, each with an AddTime later than the
        // previous one; with the 3 seeded rows there are 25.
        for (int i = 0; i < 22; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("Id", 100 + i);
            m.addProperty("ClerkId", 7);
            m.addProperty("Title", "促销通知" + i);
            m.addProperty("Content", "第" + i + "期促销");
            m.addProperty("AddTime", String.format("2026-11-%02d 08:00:00", i + 1));
            m.addProperty("IsRead", 1);
            ShopServer.get().table("messages").add(m);
        }
        InfoListActivity a = open();
        assertEquals(20, adapter(a).getData().size());
        // scrolling to the footer asks for page 2
        ((RecyclerView) a.findViewById(R.id.rv_content)).scrollToPosition(20);
        idleUntil(() -> adapter(a).getData().size() == 25);
        // Page 1 gave 20 rows, page 2 the remaining 5; row 24 is the added message with the
        // earliest AddTime, so newest-first order holds across the page boundary.
        assertEquals("促销通知0", adapter(a).getItem(24).Title);

        // a pull (at the list's top) reloads page 1 only
        ((RecyclerView) a.findViewById(R.id.rv_content)).scrollToPosition(0);
        // Called directly rather than through the layout's listener; the list must drop back to
        // 20, so this reload replaces rows instead of appending them.
        a.requestInfoListData(false, true);
        idleUntil(() -> adapter(a).getData().size() == 20);
    }
}
