/*
 * Robolectric tests for the merchant pay-result screen, the settings screen and the WeChat refresh
 * receiver, checked against rows in ShopServer tables. setUp makes a fresh Host, marks the
 * "orders" and "managers" tables with MerchantSupport.keep and logs a store in. tearDown calls
 * MerchantSupport.restore, which pairs with that keep call. submitted() puts order 9901 both in
 * the orders table and in MyApplication's order data, so the screen and the server describe the
 * same order. Each test taps views, waits with idleUntil for the asynchronous reply or toast, then
 * reads rows back to check what the server stored.
 */
package com.example.ecsywy.merchant;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.example.ecsywy.AppRegister;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.Host;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.mvp.login.LoginActivity;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.merchant.PaySuccessActivity;
import com.example.ecsywy.mvp.merchant.SettingActivity;
import com.example.ecsywy.mvp.order.bean.Address;
import com.example.ecsywy.mvp.order.bean.OrderData;
import com.example.ecsywy.widget.DrawCheckMarkView;
import com.google.gson.JsonObject;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

import static com.example.ecsywy.merchant.MerchantSupport.findText;
import static com.example.ecsywy.merchant.MerchantSupport.idleUntil;
import static com.example.ecsywy.merchant.MerchantSupport.row;
import static com.example.ecsywy.merchant.MerchantSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayResultSettingTest {
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
        // The tests write to these two tables: order cancellation writes to "orders" and the
        // password change writes to "managers".
        MerchantSupport.keep("orders", "managers");
        MerchantSupport.loginStore();
    }

    @After
    public void tearDown() {
        MerchantSupport.restore();
    }

    /** The order OrderActivity has just submitted (cash on delivery, not paid). */
    private PaySuccessActivity submitted() {
        // The row starts as Status 1 with PayStatus 0. The cancel test expects it to become 8, and
        // the shipped test overwrites it with 6 to get a refusal.
        JsonObject o = new JsonObject();
        o.addProperty("Id", 9901);
        o.addProperty("OddNumber", "DD20261220001");
        o.addProperty("StoreId", 101);
        o.addProperty("Status", 1);
        o.addProperty("PayStatus", 0);
        ShopServer.get().table("orders").add(o);
        Address a = new Address();
        a.Name = "陈明";
        a.Mobile = "13800000101";
        a.Province = "广东省";
        a.City = "广州市";
        a.Area = "越秀区";
        a.Address = "中山五路68号";
        // PayPrice 99.5 must appear as "99.50元", and PayType 1 must appear as the cash-on-delivery
        // label asserted below.
        OrderData data = new OrderData.Builder().PayPrice(99.5).PayType(1).AddressData(a).build();
        // OrderId and OddNumber must match the row's Id and OddNumber. The cancel request then
        // reaches row 9901, and the order-detail intent carries the same number.
        data.OrderId = "9901";
        data.OddNumber = "DD20261220001";
        // The activity is started with a bare intent that has no extras, so it reads the pay flag
        // and the order data from the application object. Both must therefore be set before
        // host.start.
        MyApplication.getInstance().setPayFlag(0);
        MyApplication.getInstance().setOrderData(data);
        return (PaySuccessActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class));
    }

    @Test
    public void submittedOrderShowsItsDataAndCancelsWithAReason() {
        PaySuccessActivity p = submitted();
        assertEquals("订单提交成功", text(p, R.id.toolbar_title));
        assertEquals("DD20261220001", text(p, R.id.tv_oddnum));
        assertEquals("99.50元", text(p, R.id.tv_payamount));
        assertEquals("货到付款", text(p, R.id.tv_paymodel));
        // The address line is built as name, then the mobile number in full-width parentheses,
        // then a newline, then province, city, area and street separated by single spaces.
        assertEquals("陈明（13800000101）\n广东省 广州市 越秀区 中山五路68号", text(p, R.id.tv_address));
        // The check-mark drawing must be the first child added to layout_draw_view.
        assertTrue(((android.view.ViewGroup) p.findViewById(R.id.layout_draw_view)).getChildAt(0) instanceof DrawCheckMarkView);

        p.findViewById(R.id.btn_cancelorder).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioGroup) d.findViewById(R.id.rg_reason)).check(R.id.rb_other);
        // Choosing the "other" reason while et_other is still empty must only give the prompt
        // toast. The text is typed afterwards, and the same button is pressed again.
        d.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入订单取消原因", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_other)).setText("门店重复下单");
        d.findViewById(R.id.btn_confirm).performClick();
        // The cancel request replies asynchronously, so the looper runs until the success toast
        // appears before the row is read.
        idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject o = row("orders", "Id", 9901);
        // A cancelled order gets Status 8. CancelCause stores the label of the chosen radio
        // button, and OtherCause stores the typed text.
        assertEquals(8, o.get("Status").getAsInt());
        assertEquals("其他原因", o.get("CancelCause").getAsString());
        assertEquals("门店重复下单", o.get("OtherCause").getAsString());
        // The screen finishes on a delay after the success toast, so 1600 ms of main-looper time
        // must pass before isFinishing turns true.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertTrue(p.isFinishing());
    }

    @Test
    public void shippedOrderCantBeCancelledAndOrderInfoOpensTheDetail() {
        PaySuccessActivity p = submitted();
        // The row is changed after the screen has loaded, so only the server knows the order has
        // moved on to Status 6.
        row("orders", "Id", 9901).addProperty("Status", 6);
        p.findViewById(R.id.btn_cancelorder).performClick();
        // Confirming with the default reason still sends the request, and the server answers with
        // the failure toast while Status stays 6.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        idleUntil(() -> "取消订单失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, row("orders", "Id", 9901).get("Status").getAsInt());

        p.findViewById(R.id.btn_orderinfo).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue as it returns it, so
        // each started activity can be read only once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.ecsywy.mvp.gathering.OrderDetailActivity", next.getComponent().getClassName());
        assertEquals("DD20261220001", next.getStringExtra("order_num"));
    }

    @Test
    public void settingsClearCacheSwitchPushChangeStorePasswordAndLogOut() {
        // LoginActivity is started only to get a BaseActivity. Its startWebUrlOrActivity turns the
        // Setting.aspx address into SettingActivity rather than a web page.
        BaseActivity from = (BaseActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        from.startWebUrlOrActivity(Constants.BASE_URL + "WebStore/Setting.aspx");
        SettingActivity s = host.runUntil(SettingActivity.class);
        assertEquals("系统设置", text(s, R.id.toolbar_title));
        // Before clearing, some size text must be shown. After the row is tapped, it reads "已清理".
        assertTrue(text(s, R.id.tv_cache_size).length() > 0);
        s.findViewById(R.id.layout_clear_cache).performClick();
        assertEquals("已清理", text(s, R.id.tv_cache_size));

        // a login leaves push stopped (UserBiz.exitClerkLogin); the box shows it
        CheckBox push = (CheckBox) s.findViewById(R.id.cb_message_push);
        assertEquals(!JPushInterface.isPushStopped(s), push.isChecked());
        // resumePush followed by setChecked(true) puts the box and the push state in step. The
        // first click then unchecks the box and stops push, and the second click restarts it.
        JPushInterface.resumePush(s);
        push.setChecked(true);
        push.performClick();
        assertTrue(JPushInterface.isPushStopped(s));
        assertEquals("您已关闭消息推送功能", ShadowToast.getTextOfLatestToast());
        push.performClick();
        assertTrue(!JPushInterface.isPushStopped(s));
        assertEquals("您已打开消息推送功能", ShadowToast.getTextOfLatestToast());

        // The old password typed here is that store's current one. The new password and its
        // confirmation must match for the managers row to change.
        s.findViewById(R.id.layout_change_pass).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_old_pass)).setText("store101");
        ((EditText) d.findViewById(R.id.et_new_pass)).setText("new101");
        ((EditText) d.findViewById(R.id.et_confirm_pass)).setText("new101");
        d.findViewById(R.id.btn_confirm).performClick();
        // Two waits are used because the row change and the toast can land in different looper
        // passes.
        idleUntil(() -> "new101".equals(row("managers", "StoreId", 101).get("Password").getAsString()));
        idleUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // Logging out needs the "确定" button of the confirm dialog and 600 ms of looper time. Only
        // after that is LoginActivity started, with exactly NEW_TASK and CLEAR_TASK and no other
        // flags.
        s.findViewById(R.id.btn_exit_login).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(!UserBiz.getInstance(s).isLogin());
    }

    @Test
    public void weChatRefreshBroadcastReachesAppRegister() {
        // setPackage limits the receiver query to this app. The loop ORs together whether any
        // matching receiver is AppRegister, and onReceive is then called directly to check it
        // handles the intent without throwing.
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        boolean declared = false;
        for (android.content.pm.ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(refresh.setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0))
            declared |= r.activityInfo.name.equals(AppRegister.class.getName());
        assertTrue(declared);
        new AppRegister().onReceive(RuntimeEnvironment.getApplication(), refresh);
    }
}
