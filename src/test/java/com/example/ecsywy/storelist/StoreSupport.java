package com.example.ecsywy.storelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.Host;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.login.LoginActivity;
import com.example.ecsywy.mvp.home.MainActivity;
import com.example.ecsywy.mvp.quick_order.biz.CollectionBiz;
import com.example.ecsywy.mvp.storelist.StoreListActivity;
import com.example.ecsywy.mvp.storelist.biz.StoreListBiz;
import com.example.ecsywy.utils.DBHelper;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the store screens: log in, open the store list as the home grid does, wait for replies. */
final class StoreSupport {

    private StoreSupport() {
    }

    /** Runs the main looper (its clock stands still, so no timeout fires) until cond holds; at most 10 s. */
    static void idleUntil(BooleanSupplier cond) {
        idleUntil(cond, () -> "");
    }

    static void idleUntil(BooleanSupplier cond, java.util.function.Supplier<Object> state) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("condition not met " + state.get());
    }

    /** Puts the device (AMap location stand-in) at the given place. */
    static void at(double lat, double lng) {
        System.setProperty("amap.lat", String.valueOf(lat));
        System.setProperty("amap.lng", String.valueOf(lng));
    }

    /**
     * From the app's start: clerk zhangwei logs in on the login screen, then the home grid's tile
     * "客 户" (type 1), "代下单" (2) or "送 货" (4) opens the store list, which locates and loads.
     */
    static StoreListActivity openStoreList(Host host, int type) {
        return openStoreList(host, type, () -> { });
    }

    /** The same, with beforeTile run between the login and the tap on the tile. */
    static StoreListActivity openStoreList(Host host, int type, Runnable beforeTile) {
        host.launch();
        LoginActivity login = host.runUntil(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("zhangwei");
        ((EditText) login.findViewById(R.id.et_password)).setText("zw123456");
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = host.runUntil(MainActivity.class);
        // as in the app, the store screens' biz objects are made after the login
        Host.fresh();
        beforeTile.run();
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        View tile = grid.getAdapter().getView(type == 2 ? 3 : type == 4 ? 7 : 0, null, grid);
        ((ViewGroup) main.findViewById(R.id.fl_container)).addView(tile);
        tile.findViewById(R.id.ripple_view).performClick();
        StoreListActivity list = host.runUntil(StoreListActivity.class);
        idleUntil(() -> pageState(list) != 1);
        return list;
    }

    /** The next activity the app asked to start (left for the caller to start). */
    static Intent nextStarted(String className) {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(next), next.getComponent() != null && next.getComponent().getClassName().equals(className));
        return next;
    }

    static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /** The view of the list's row at position, scrolled into sight. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static int pageState(BaseActivity a) {
        try {
            Method m = BaseActivity.class.getDeclaredMethod("getPageState");
            m.setAccessible(true);
            return (Integer) m.invoke(a);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** A row added to a table of the stand-in server (the caller removes it again). */
    static JsonObject addRow(String table, JsonObject row) {
        ShopServer.get().table(table).add(row);
        return row;
    }

    static JsonObject server(String table, String field, Object value) {
        return ShopServer.get().find(table, field, value);
    }
}
