/*
 * Exercises the welcome and login screens from a cold start through Host and CoreRun. The welcome
 * test builds the activity by hand so it can hook a TextWatcher before the progress runs. The
 * login tests fill the fields, click, and read toasts and which screen Host reaches. The token
 * test logs in once, then changes the token on the server to show how a stored token is rejected.
 */
package com.example.ecsywy.core;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ecsywy.Host;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.home.MainActivity;
import com.example.ecsywy.mvp.login.LoginActivity;
import com.example.ecsywy.mvp.welcome.WelcomeActivity;
import com.example.ecsywy.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The app's start: welcome screen, login screen, login and auto-login against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private final Host host = CoreRun.host();

    @Test
    public void welcomeShowsItsProgressSwallowsBackAndWithoutTokenOpensLogin() {
        // The activity is only created, not started, so the watcher below is attached before any
        // progress text is set.
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).create();
        WelcomeActivity welcome = c.get();
        final List<String> seen = new ArrayList<>();
        ((TextView) welcome.findViewById(R.id.tv_progress)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int d) { }
            public void onTextChanged(CharSequence s, int a, int b, int d) { }
            public void afterTextChanged(Editable s) { seen.add(s.toString()); }
        });
        // The back key-down is consumed and returns true, and neither press finishes the screen.
        assertTrue(welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(welcome.isFinishing());
        c.start().resume().visible();
        // The screen was built outside Host, so it is added to host.started before runUntil.
        host.started.add(welcome);
        host.runUntil(LoginActivity.class);
        // retainAll drops every other text but keeps the order, so the check is that the three
        // steps appeared in this order.
        seen.retainAll(Arrays.asList("已加载30%", "已加载60%", "已加载100%"));
        assertEquals(Arrays.asList("已加载30%", "已加载60%", "已加载100%"), seen);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void loginHelpOpensItsDialogAndAnEmptyFieldIsAFormatError() {
        LoginActivity login = CoreRun.toLogin(host);
        login.findViewById(R.id.tv_help).performClick();
        assertNotNull(CoreRun.dialogWith(login.getString(R.string.code_alert)));
        CoreRun.click(CoreRun.dialogWith("取消"), "取消");

        ((EditText) login.findViewById(R.id.et_username)).setText("zhangwei");
        int dialogs = ShadowDialog.getShownDialogs().size();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.login_format_error), ShadowToast.getTextOfLatestToast());
        // No new dialog opens for the format error, and host.run still ends on the login screen.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertSame(login, host.run(1000));
    }

    @Test
    public void loginWithSeededClerkReachesHomeAndWrongPasswordShowsServerError() {
        LoginActivity login = CoreRun.toLogin(host);
        ((EditText) login.findViewById(R.id.et_username)).setText("zhangwei");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        host.run(2000);
        // The wrong password brings the server's message as a toast, and the login screen stays
        // open.
        assertTrue(ShadowToast.showedToast("用户名或密码错误"));
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.et_password)).setText("zw123456");
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = host.runUntil(MainActivity.class);
        assertTrue(login.isFinishing());
        // The header greets the clerk by name and shows today's date with its weekday.
        assertEquals("你好！张伟", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(DateUtils.getCurrentDateWithWeek(), ((TextView) main.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void storedTokenLogsInAgainAndARejectedOneLeadsToLogin() {
        CoreRun.login(host, "lina", "ln654321");
        host.start(new Intent(host.app(), WelcomeActivity.class));
        // With a stored token, the welcome screen goes straight to home without the login screen.
        host.runUntil(MainActivity.class);

        // Changing the token on the server makes the stored one fail. The next start then goes to
        // login, toasts that the login expired, and clears user_id to 0.
        CoreRun.clerk("lina").addProperty("Token", "replaced-on-the-server");
        WelcomeActivity welcome = (WelcomeActivity) host.start(new Intent(host.app(), WelcomeActivity.class));
        host.runUntil(LoginActivity.class);
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        assertTrue(welcome.isFinishing());
        assertEquals(0, host.app().getSharedPreferences("b2b_preference", 0).getInt("user_id", 0));
    }
}
