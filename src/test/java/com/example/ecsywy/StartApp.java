/*
 * Drives the app through Host and reports each new activity. It keeps running the app until a
 * 3-second run starts no new activity. show prints the class and visible texts and saves a PNG of
 * the window. If the start.user property is set, the first LoginActivity gets the user and
 * password filled in and its button clicked.
 */
package com.example.ecsywy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a device would: the stand-in shop server, then the manifest's launcher
 * activity. Prints each screen's class and visible texts and writes a screenshot of it to
 * target/screens/. With -Dstart.user and -Dstart.password the login screen is filled in and sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.launch();
        // Counts the started activities already reported; the loop ends when a run leaves
        // host.started at this count.
        int shown = 0;
        boolean loggedIn = false;
        while (true) {
            host.run(3000);
            if (shown == host.started.size()) {
                break;
            }
            while (shown < host.started.size()) {
                // The post-increment numbers screens from 1, so the first file name starts with
                // 1-.
                Activity a = host.started.get(shown++);
                show(shown, a);
                String user = System.getProperty("start.user");
                // loggedIn ensures the form is filled only once, even if a LoginActivity appears
                // again. A missing password property sends an empty password.
                if (!loggedIn && user != null && a.getClass().getSimpleName().equals("LoginActivity")) {
                    loggedIn = true;
                    ((EditText) a.findViewById(R.id.et_username)).setText(user);
                    ((EditText) a.findViewById(R.id.et_password)).setText(System.getProperty("start.password", ""));
                    a.findViewById(R.id.btn_login).performClick();
                }
            }
        }
    }

    private static void show(int n, Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("screen " + n + ": " + a.getClass().getName() + (a.isFinishing() ? " (finished)" : ""));
        System.out.println("  " + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        // A window not yet laid out has zero size and can't back a bitmap, so it is printed but
        // not saved.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + a.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collect(View v, List<String> texts) {
        // INVISIBLE and GONE views are skipped along with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button are TextViews too, so typed input and button labels are listed,
        // depth first in child order.
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                texts.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
