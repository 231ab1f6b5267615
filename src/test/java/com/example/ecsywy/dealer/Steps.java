package com.example.ecsywy.dealer;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.Host;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.achievement.biz.AchievementBiz;
import com.example.ecsywy.mvp.dealer.biz.DealerBiz;
import com.example.ecsywy.mvp.home.MainActivity;
import com.example.ecsywy.mvp.home.biz.MainBiz;
import com.example.ecsywy.mvp.login.LoginActivity;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.utils.DBHelper;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** What a user does on the screens of the achievement and dealer tests. */
final class Steps {
    private Steps() {
    }

    /** From the app's start: the login screen with this clerk, up to the home screen. */
    static MainActivity login(Host host, String user, String password) {
        host.launch();
        LoginActivity login = host.runUntil(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return host.runUntil(MainActivity.class);
    }

    /** The grid tile (home or dealer centre) whose name starts with name, or null. */
    static View tile(Activity a, String name) {
        GridView grid = (GridView) a.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (((TextView) tile.findViewById(R.id.tv_name)).getText().toString().startsWith(name)) {
                return tile;
            }
        }
        return null;
    }

    /** Taps a tile and lets its ripple finish; returns the activity that opens. */
    static <T extends Activity> T tap(Host host, Activity a, String name, Class<T> opens) {
        tile(a, name).findViewById(R.id.ripple_view).performClick();
        return host.runUntil(opens);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Runs the app until the condition holds (at most 20 s of its clock). */
    static void until(Host host, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            host.run(100);
        }
        if (!condition.call()) {
            throw new AssertionError("condition not reached");
        }
        host.run(100); // lets the lists lay out what changed
    }

    /** A pull-to-refresh gesture: the spinner shows and the list's listener is told. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    /** Taps the retry button of the page-state view over the container. */
    static void retry(ViewGroup container) {
        ViewGroup state = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        for (int i = 0; i < state.getChildCount(); i++) {
            if (state.getChildAt(i) instanceof Button) {
                state.getChildAt(i).performClick();
            }
        }
    }
}
