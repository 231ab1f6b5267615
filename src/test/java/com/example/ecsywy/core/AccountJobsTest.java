/*
 * Robolectric tests of the account screen, each logging in through CoreRun and opening
 * AccountActivity from the main screen. Tests that change the clerk's record through CoreRun.clerk
 * restore it in finally blocks, so later tests still see the seeded values. Results are awaited
 * with CoreRun.until on texts or toasts, since the profile, the avatar upload and the password
 * change all go through the server.
 */
package com.example.ecsywy.core;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.ecsywy.Host;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.account.AccountActivity;
import com.example.ecsywy.mvp.home.MainActivity;
import com.example.ecsywy.mvp.login.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screen: profile from the server, avatar, password, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * JUnit makes a new instance for each test method, so CoreRun.host() is called once per test.
     */
    private final Host host = CoreRun.host();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The run after starting the account screen returns an activity, which is cast because the
     * account screen is expected on top.
     */
    private AccountActivity open(String user, String password) {
        MainActivity main = CoreRun.login(host, user, password);
        host.start(new Intent(main, AccountActivity.class));
        return (AccountActivity) host.run(1000);
    }

    @Test
    public void profileComesFromTheServerAndAPickedImageBecomesTheAvatar() throws Exception {
        JsonObject clerk = CoreRun.clerk("zhangwei");
        String mobile = clerk.get("Mobile").getAsString();
        // Giving the server record a new mobile number makes the check prove that the profile
        // shown comes from the server.
        clerk.addProperty("Mobile", "13811112222");
        try {
            final AccountActivity account = open("zhangwei", "zw123456");
            CoreRun.until(() -> text(account, R.id.user_phone).equals("13811112222"));
            assertEquals("zhangwei", text(account, R.id.user_account));
            assertEquals("张伟", text(account, R.id.user_name));
            assertEquals("正常", text(account, R.id.user_status));

            // Writes a 40 by 40 JPEG into the public pictures folder so the image picker has an
            // item at grid position 0.
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            pictures.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(pictures, "face.jpg"))) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            account.findViewById(R.id.simple_view).performClick();
            Activity picker = host.run(500);
            // The picker's grid is found by type, with a depth-first search from the window's
            // decor view.
            GridView grid = (GridView) find(picker.getWindow().getDecorView());
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            assertTrue(picker.isFinishing());
            // Robolectric does not deliver activity results by itself, so the picker's result
            // intent is passed back to the account screen by hand.
            shadowOf(account).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            CoreRun.until(() -> ShadowToast.showedToast("头像设置成功"));
            // The uploaded avatar's path on the server record starts with images/up/.
            assertTrue(clerk.get("Face").getAsString().startsWith("images/up/"));
        } finally {
            // Restores the mobile number even if an assertion failed, since the record is shared
            // with other tests.
            clerk.addProperty("Mobile", mobile);
        }
    }

    /**
     * Depth-first search for the first GridView under v, returning null if there is none.
     */
    private static View find(View v) {
        if (v instanceof GridView) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void changePasswordShowsErrorsThenSucceeds() {
        JsonObject clerk = CoreRun.clerk("lina");
        try {
            AccountActivity account = open("lina", "ln654321");
            account.findViewById(R.id.btn_update_pass).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_old_pass)).setText("ln654321");
            ((EditText) dialog.findViewById(R.id.et_new_pass)).setText("ln111111");
            ((EditText) dialog.findViewById(R.id.et_confirm_pass)).setText("ln222222");
            dialog.findViewById(R.id.btn_confirm).performClick();
            // The toast is asserted at once, without waiting, so the mismatch must be caught
            // before any request.
            assertEquals("您两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

            ((EditText) dialog.findViewById(R.id.et_old_pass)).setText("not-it");
            ((EditText) dialog.findViewById(R.id.et_confirm_pass)).setText("ln111111");
            // The new-password field still holds the first attempt's value, and only the old and
            // confirm fields were changed. The server then rejects the wrong old password.
            dialog.findViewById(R.id.btn_confirm).performClick();
            CoreRun.until(() -> ShadowToast.showedToast("原密码错误"));

            // The dialog is opened again and fetched as the newest dialog before the successful
            // attempt.
            account.findViewById(R.id.btn_update_pass).performClick();
            dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_old_pass)).setText("ln654321");
            ((EditText) dialog.findViewById(R.id.et_new_pass)).setText("ln111111");
            ((EditText) dialog.findViewById(R.id.et_confirm_pass)).setText("ln111111");
            dialog.findViewById(R.id.btn_confirm).performClick();
            CoreRun.until(() -> ShadowToast.showedToast("密码修改成功"));
            assertEquals("ln111111", clerk.get("Password").getAsString());
            // After the change, the stored clerk_token must equal the token now on the server
            // record.
            assertEquals(clerk.get("Token").getAsString(),
                    account.getSharedPreferences("b2b_preference", Context.MODE_PRIVATE).getString("clerk_token", ""));
        } finally {
            // Puts the seeded password back so other tests can still log in as this clerk.
            clerk.addProperty("Password", "ln654321");
        }
    }

    @Test
    public void logoutReturnsToLoginWithTheServicesStopped() {
        AccountActivity account = open("zhangwei", "zw123456");
        AlarmManager alarms = (AlarmManager) account.getSystemService(Context.ALARM_SERVICE);
        // Logging in schedules an alarm, and logout must cancel it.
        assertTrue(shadowOf(alarms).getNextScheduledAlarm() != null);
        account.findViewById(R.id.btn_exit_login).performClick();
        Dialog confirm = CoreRun.dialogWith("你确定要退出登录吗?");
        CoreRun.click(confirm, "确定");
        host.run(1000);
        LoginActivity login = host.runUntil(LoginActivity.class);
        // The login screen must start with both the new-task and clear-task flags, so the back
        // stack is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getIntent().getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(account.isFinishing());
        // getInt returns 0 both when user_id is set to 0 and when it is removed.
        assertEquals(0, account.getSharedPreferences("b2b_preference", Context.MODE_PRIVATE).getInt("user_id", 0));
        host.run(1000);
        // The extra run gives the stop time to cancel the scheduled alarm.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
