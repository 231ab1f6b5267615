package com.example.ecsywy.gathering;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ecsywy.Host;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.deliver_order.biz.DeliverOrdersBiz;
import com.example.ecsywy.mvp.gathering.biz.GatheringListBiz;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.login.biz.OnLoginListener;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.utils.DBHelper;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the gathering/delivery tests: logins through the app's UserBiz, list rows, pulls, page states. */
class Shop {
    final Host host = new Host();

    /** Logs the seeded clerk 张伟 in and then into the store, as the login screen and the store list do. */
    Store login(int storeId) {
        final String[] token = {null};
        final Store[] store = {null};
        final UserBiz biz = UserBiz.getInstance(host.app());
        biz.clerkLogin("zhangwei", "zw123456", new OnLoginListener() {
            @Override
            public void loginSuccess(String t) {
                token[0] = t;
            }

            @Override
            public void loginFailed(String error) {
                token[0] = "";
            }
        });
        for (int i = 0; i < 100 && token[0] == null; i++) host.run(100);
        assertTrue("clerk login", token[0] != null && !token[0].isEmpty());
        if (storeId == 0) {
            Host.fresh();
            return null;
        }
        biz.storeLogin(storeId, new MyResponseListener<Store>() {
            @Override
            public void onResponse(Store data) {
                store[0] = data;
            }

            @Override
            public void onError(String error) {
            }
        });
        for (int i = 0; i < 100 && store[0] == null; i++) host.run(100);
        biz.saveStoreId(store[0].Id);
        Host.fresh();
        return store[0];
    }

    /** The rows of a list (its adapter's data). */
    static List<?> rows(Activity a, int recyclerId) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(recyclerId)).getAdapter()).getData();
    }

    /** The row view at position (laid out first). */
    static View row(RecyclerView r, int position) {
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, 480, Math.max(r.getMeasuredHeight(), 800));
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap, then the main looper runs what it posted (ButterKnife's debouncer lets the next tap through then). */
    static void click(View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the user's pull-down does: the layout's refresh listener. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    /** 0 normal, 1 loading, 2 error, 3 empty. */
    static int pageState(Activity a) throws Exception {
        Class<?> c = a.getClass();
        while (!c.getName().equals("com.example.ecsywy.BaseActivity")) c = c.getSuperclass();
        Method m = c.getDeclaredMethod("getPageState");
        m.setAccessible(true);
        return (Integer) m.invoke(a);
    }

    /** The next activity the app asked for (not yet started by the host). */
    Intent next() {
        return shadowOf(host.app()).getNextStartedActivity();
    }

    /** Runs the main looper (starting nothing) until the app asks for an activity; that request. */
    Intent awaitNext() throws InterruptedException {
        for (int i = 0; i < 50 && shadowOf(host.app()).peekNextStartedActivity() == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return next();
    }

    static JsonObject order(int id) {
        return ShopServer.get().find("orders", "Id", id);
    }

    /** n copies of an order of the stand-in's state under new ids and order numbers (for paging). */
    static void cloneOrders(int id, int n, int firstId) {
        for (int i = 0; i < n; i++) {
            JsonObject o = order(id).deepCopy();
            o.addProperty("Id", firstId + i);
            o.addProperty("OddNumber", "DD2099" + (firstId + i));
            ShopServer.get().table("orders").add(o);
        }
    }

    static void dropOrders(int fromId) {
        List<JsonObject> orders = ShopServer.get().table("orders");
        for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).get("Id").getAsInt() >= fromId) orders.remove(i);
    }
}
