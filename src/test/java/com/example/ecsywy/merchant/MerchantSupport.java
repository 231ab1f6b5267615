/*
 * Static helpers shared by the merchant tests: log in through the app's UserBiz, wait on the main
 * looper, snapshot and restore ShopServer tables, and reach views and private members. Log-ins
 * block the caller: each starts the app's asynchronous call, then idleUntil runs the main looper
 * until the callback has set a flag. keep and restore share the static saved map, so a test calls
 * keep in setUp before touching tables and restore in tearDown; restore empties the map so the
 * next test starts with none.
 */
package com.example.ecsywy.merchant;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.Host;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.login.biz.OnLoginListener;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the merchant and message screens: log in through the app, wait, find texts, keep server tables. */
final class MerchantSupport {
    /**
     * Snapshots by table name; static, so they last until restore clears them, and a second keep
     * of one table replaces its earlier copy.
     */
    private static final Map<String, List<JsonObject>> saved = new HashMap<>();

    private MerchantSupport() {
    }

    /** Runs the main looper until cond holds; at most 10 s. */
    static void idleUntil(BooleanSupplier cond) {
        // 500 rounds of an idle plus a 20 ms sleep give about 10 s; the sleep lets work on other
        // threads finish and post back to the looper.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after each idle, so even a condition that already holds costs one idle.
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping rather than giving up early.
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("condition not met");
    }

    /** Clerk zhangwei logs in as the login screen does. */
    static void loginClerk() {
        Host.fresh();
        final boolean[] done = {false};
        UserBiz.getInstance(RuntimeEnvironment.getApplication()).clerkLogin("zhangwei", "zw123456", new OnLoginListener() {
            @Override
            public void loginSuccess(String token) {
                done[0] = true;
            }

            @Override
            public void loginFailed(String error) {
                // A failure throws inside the callback instead of setting done, so the test fails
                // rather than waiting out the 10 s.
                throw new AssertionError(error);
            }
        });
        idleUntil(() -> done[0]);
    }

    /** The clerk then logs in for store 101 (越秀百货), as the store list does. */
    static void loginStore() {
        // The store login needs the clerk session first; 101 is the store whose data the web tests
        // check.
        loginClerk();
        final boolean[] done = {false};
        UserBiz.getInstance(RuntimeEnvironment.getApplication()).storeLogin(101, new MyResponseListener<Store>() {
            @Override
            public void onResponse(Store response) {
                done[0] = true;
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        idleUntil(() -> done[0]);
    }

    /** Keeps copies of the tables' rows; {@link #restore()} puts them back. */
    static void keep(String... tables) {
        for (String t : tables) {
            List<JsonObject> copy = new ArrayList<>();
            // Deep copies, so later edits to the live rows do not reach the snapshot.
            for (JsonObject row : ShopServer.get().table(t)) copy.add(row.deepCopy());
            saved.put(t, copy);
        }
    }

    static void restore() {
        for (Map.Entry<String, List<JsonObject>> e : saved.entrySet()) {
            List<JsonObject> rows = ShopServer.get().table(e.getKey());
            // The same list object is cleared and refilled, since ShopServer hands out its live
            // list and other code may hold it.
            rows.clear();
            rows.addAll(e.getValue());
        }
        saved.clear();
    }

    static JsonObject row(String table, String field, Object value) {
        return ShopServer.get().find(table, field, value);
    }

    /** The first view under root showing exactly this text, or null. */
    static TextView findText(View root, String text) {
        // Depth-first, pre-order search; the whole text must match, so a view containing more text
        // is skipped.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static boolean shows(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text) != null;
    }

    static int pageState(com.example.ecsywy.BaseActivity a) {
        try {
            // Looked up on BaseActivity itself, because getDeclaredMethod does not search
            // superclasses and subclasses do not declare it.
            java.lang.reflect.Method m = com.example.ecsywy.BaseActivity.class.getDeclaredMethod("getPageState");
            m.setAccessible(true);
            return (Integer) m.invoke(a);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setField(Object o, String name, Object value) {
        try {
            // Only fields declared by the object's own class are found; an inherited one raises
            // NoSuchFieldException, rethrown as IllegalStateException.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
