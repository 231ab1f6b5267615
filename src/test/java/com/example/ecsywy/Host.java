package com.example.ecsywy;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.okhttp.RetrofitClient;
import com.example.ecsywy.utils.DBHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: starts the stand-in shop server, launches the manifest's
 * launcher activity and starts each activity and service the app asks for (Robolectric only
 * records them), while running the main looper so the app's code goes where it goes.
 */
public class Host {
    public final List<Activity> started = new ArrayList<>();
    private final Map<String, ServiceController<?>> services = new HashMap<>();

    public Host() {
        ShopServer.start();
        fresh();
        try {
            // subscribers and receivers of earlier runs' activities go, and clicks are not debounced across runs
            set(EventBus.class, "defaultInstance", null);
            set(LocalBroadcastManager.class, "mInstance", null);
            set(DebouncingOnClickListener.class, "enabled", true);
            RetrofitClient.resetInstance(app());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Made twice: a singleton that keeps another from its constructor (AccountBiz's UserBiz) gets the
     * new one. Tests call it again after a login, as the app's singletons are first made after it.
     */
    public static void fresh() {
        freshSingletons();
        freshSingletons();
    }

    /**
     * A device starts each run in a new process; Robolectric keeps the app's classes (and so its Biz
     * singletons, made with the first test's application) from test to test. Each host makes them
     * anew with the current application.
     */
    private static void freshSingletons() {
        try {
            Field context = BaseBiz.class.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
            set(DBHelper.class, "db", null);
            File root = new File(Host.class.getClassLoader().getResource("com/example/ecsywy/BaseBiz.class").toURI()).getParentFile();
            for (File f : Files.walk(root.toPath()).map(Path::toFile).toArray(File[]::new)) {
                String name = f.getName();
                if (!name.endsWith("$SingletonHolder.class")) {
                    continue;
                }
                String cls = root.toPath().getParent().getParent().getParent().relativize(f.toPath()).toString()
                        .replace(File.separatorChar, '.').replace(".class", "");
                Class<?> outer = Class.forName(cls.substring(0, cls.indexOf('$')));
                try {
                    // sets the context the holder builds its instance with
                    outer.getMethod("getInstance", Context.class).invoke(null, RuntimeEnvironment.getApplication());
                } catch (NoSuchMethodException ignored) {
                }
                Field instance = Class.forName(cls).getDeclaredField("INSTANCE");
                instance.setAccessible(true);
                instance.set(null, outer.getConstructor(Context.class).newInstance(RuntimeEnvironment.getApplication()));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the activity the manifest names as MAIN/LAUNCHER. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo info = found.get(0);
        return start(main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name)));
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            started.add(c.get());
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the app for about {@code ms} of its clock; returns the newest activity. */
    public Activity run(long ms) {
        ShadowApplication shadowApp = shadowOf(app());
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent service;
            while ((service = shadowApp.getNextStartedService()) != null) {
                startService(service);
            }
            Intent next;
            while ((next = shadowApp.getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    start(next);
                }
            }
            try {
                // the app clock runs at most twice as fast as real time, so replies arrive before its timeouts
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return top();
    }

    /** Runs until an activity of the given class is started (at most 20 s of the app's clock). */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T runUntil(Class<T> cls) {
        for (int i = 0; i < 200; i++) {
            Activity a = run(100);
            if (cls.isInstance(a)) {
                return (T) a;
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName() + ", top: " + top());
    }

    public Activity top() {
        return started.isEmpty() ? null : started.get(started.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<?> c = services.get(name);
        try {
            if (c == null) {
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, c);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        c.withIntent(intent).startCommand(0, services.size());
    }
}
