package com.example.ecsywy.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ecsywy.Host;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.home.MainActivity;
import com.example.ecsywy.mvp.login.LoginActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the core jobs: logging in from the app's start, texts of views and dialogs, waiting. */
final class CoreRun {
    private CoreRun() {
    }

    static Host host() {
        return new Host();
    }

    /** From the app's start: the login screen filled in and sent; returns the home screen. */
    static MainActivity login(Host host, String user, String password) {
        LoginActivity login = toLogin(host);
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = host.runUntil(MainActivity.class);
        host.run(1000);
        return main;
    }

    static LoginActivity toLogin(Host host) {
        host.launch();
        return host.runUntil(LoginActivity.class);
    }

    static JsonObject clerk(String userName) {
        return ShopServer.get().find("clerks", "UserName", userName);
    }

    /** Runs the main looper (not starting what the app asks for) until the condition holds, at most 10 s. */
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    static Intent nextStarted(Activity a) {
        return shadowOf(a.getApplication()).getNextStartedActivity();
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The newest showing dialog with a view showing the text, or null. */
    static Dialog dialogWith(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && texts(shown.get(i).getWindow().getDecorView()).contains(text)) return shown.get(i);
        return null;
    }

    /** Clicks the view of the dialog that shows exactly this text. */
    static void click(Dialog d, String text) {
        View v = find(d.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no " + text);
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
