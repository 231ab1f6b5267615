/*
 * Robolectric tests that drive the dealer centre screens the way a user would, through the shared
 * Host and the Steps helpers. Most tests begin with centre(), which logs in as a dealer and taps
 * the centre tile on the home grid, then taps further tiles or buttons and checks what the screens
 * show. After each tap the test advances the main looper or the host clock, so that delayed clicks
 * and asynchronous loads finish before the assertions run. The transfer test also reads the
 * dealers table from ShopServer, which shows that the app's request changed the stored balance.
 */
package com.example.ecsywy.dealer;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.example.ecsywy.Host;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.mvp.dealer.DealerActivity;
import com.example.ecsywy.mvp.dealer.DealerBrokerageActivity;
import com.example.ecsywy.mvp.dealer.DealerCashActivity;
import com.example.ecsywy.mvp.dealer.DealerCheckoutActivity;
import com.example.ecsywy.mvp.dealer.DealerMyCardActivity;
import com.example.ecsywy.mvp.dealer.DealerOrderActivity;
import com.example.ecsywy.mvp.dealer.DealerSettingActivity;
import com.example.ecsywy.mvp.dealer.DealerWithdrawActivity;
import com.example.ecsywy.mvp.dealer.fragment.DealerCheckoutFragment;
import com.example.ecsywy.mvp.merchant.MerchantWebActivity;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.widget.SquareDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall 360x1600 dp screen matters because Steps.tile scans only the grid's current child views
 * and Steps.text reads view holders, and both exist only for rows laid out inside the viewport.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DealerCentreTest {
    /**
     * JUnit creates a new test instance for each method, so every test gets its own Host and
     * starts the app from scratch.
     */
    private final Host host = new Host();

    /**
     * Logs in with the dealer account and taps the centre tile; if the login lands on a home
     * screen without that tile, Steps.tile returns null and this throws a NullPointerException.
     */
    private DealerActivity centre() {
        return Steps.tap(host, Steps.login(host, "zhangwei", "zw123456"), "经销中心", DealerActivity.class);
    }

    /** Taps a tile and returns the screen it asks for, without starting it. */
    private static Intent opens(DealerActivity a, String tile) {
        // The ripple view delivers its click only after its animation, so the looper is idled for
        // 300 ms before the started intent is read.
        Steps.tile(a, tile).findViewById(R.id.ripple_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Taking the next started intent also removes it from the queue, so each call to opens
        // sees only the intent from its own tap; the result is null if the tap started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads the title of the toolbar with id R.id.toolbar; fails if the screen has no such toolbar
     * or no title is set.
     */
    private static String title(android.app.Activity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /** Taps the transfer button (ButterKnife re-enables its clicks on the next loop). */
    private void confirm(DealerCashActivity c) {
        c.findViewById(R.id.btn_confirm_cash).performClick();
        // Without these 100 ms the next confirm click in the same test would be dropped, and the
        // toast checked after it would still be the previous one.
        host.run(100);
    }

    @Test
    public void centreShowsTheDealerAndItsTilesOpenTheirScreens() {
        // The header shows the dealer's name, level, superior (none here) and total withdrawn; the
        // two tiles asserted absent are hidden for this account.
        DealerActivity a = centre();
        assertEquals("张伟", Steps.text(a, R.id.tv_name));
        assertEquals("一级经销商", Steps.text(a, R.id.tv_level));
        assertEquals("您的上级：无", Steps.text(a, R.id.tv_superior));
        assertEquals("1280.50", Steps.text(a, R.id.tv_withdraw));
        assertNull(Steps.tile(a, "下级经销")); // FinalDealer 0
        assertNull(Steps.tile(a, "店铺设置"));
        assertEquals(DealerOrderActivity.class.getName(), opens(a, "经销订单").getComponent().getClassName());
        assertEquals(DealerBrokerageActivity.class.getName(), opens(a, "经销佣金").getComponent().getClassName());
        assertEquals(DealerMyCardActivity.class.getName(), opens(a, "我的名片").getComponent().getClassName());
        // The team and rank tiles open web pages, not native screens: both go to
        // MerchantWebActivity, with the page URL under the merchant_url extra.
        Intent team = opens(a, "分销团队");
        assertEquals(MerchantWebActivity.class.getName(), team.getComponent().getClassName());
        assertEquals(Constants.BASE_URL + "Dealer/Team.aspx", team.getStringExtra("merchant_url"));
        assertEquals(Constants.BASE_URL + "Dealer/Rank.aspx", opens(a, "团队排名").getStringExtra("merchant_url"));
        // The withdraw tile's intent is started through host.start only so that its toolbar title
        // can be read.
        assertEquals("申请提现", title(host.start(opens(a, "经销提现"))));
        // There is no setting tile, so the setting page's web URL is passed in directly; the
        // native DealerSettingActivity opening shows that this URL is routed to a screen and not
        // to the web view.
        a.startWebUrlOrActivity(Constants.BASE_URL + "Dealer/Setting.aspx");
        assertEquals("店铺设置", title(host.runUntil(DealerSettingActivity.class)));
    }

    @Test
    public void aClerkWhoIsNoDealerHasNoCentre() {
        // A clerk account with no dealer role gets a home grid without the centre tile, so
        // Steps.tile returns null.
        assertNull(Steps.tile(Steps.login(host, "lina", "ln654321"), "经销中心"));
    }

    @Test
    public void transferRefusesEmptyAndOverBalanceAmountsAndMovesAValidOne() throws Exception {
        DealerActivity a = centre();
        a.findViewById(R.id.layout_withdraw).performClick();
        final DealerBrokerageActivity b = host.runUntil(DealerBrokerageActivity.class);
        // The balance comes from the dealer object the app holds after login, so the amounts
        // expected below follow whatever the seed data holds.
        final double balance = MyApplication.getInstance().getDealer().Brokerage;
        assertEquals(MoneyUtil.convertMoneyFormat(balance), Steps.text(b, R.id.tv_brokerage));
        assertEquals("1280.50", Steps.text(b, R.id.tv_total_withdraw));
        b.findViewById(R.id.btn_transfer).performClick();
        DealerCashActivity c = host.runUntil(DealerCashActivity.class);
        EditText amount = (EditText) c.findViewById(R.id.edit_cash_withdraw);

        // An empty field is refused with the 'enter an amount' toast.
        confirm(c);
        assertEquals("请输入转入金额", ShadowToast.getTextOfLatestToast());
        // One yuan over the balance, e.g. 501.0 when the balance is 500.0, is refused; the toast
        // quotes the balance by plain double concatenation, and the field is reset to the
        // formatted balance.
        amount.setText(String.valueOf(balance + 1));
        confirm(c);
        assertEquals("最多可转入" + balance + "元", ShadowToast.getTextOfLatestToast());
        assertEquals(MoneyUtil.convertMoneyFormat(balance), amount.getText().toString());
        // A lone decimal point is treated like an empty field.
        amount.setText(".");
        confirm(c);
        assertEquals("请输入转入金额", ShadowToast.getTextOfLatestToast());

        amount.setText("100");
        confirm(c);
        // The expected balance after moving 100 is computed from the live balance, e.g. 500.0
        // gives the formatted value of 400.0.
        final String left = MoneyUtil.convertMoneyFormat(balance - 100);
        // The brokerage screen b is still in the back stack; waiting until its label shows the new
        // balance proves that the transfer result reaches the earlier screen too.
        Steps.until(host, () -> left.equals(Steps.text(b, R.id.tv_brokerage)));
        assertEquals("转入成功", ShadowToast.getTextOfLatestToast());
        assertEquals(left, Steps.text(c, R.id.tv_brokerage));
        // Dealer row Id 3 on the server must also be lower by exactly 100, within 0.001 because
        // the values are doubles.
        assertEquals(balance - 100, ShopServer.get().find("dealers", "Id", 3).get("Brokerage").getAsDouble(), 0.001);
    }

    @Test
    public void commissionDetailsListBothTabs() throws Exception {
        DealerBrokerageActivity b = Steps.tap(host, centre(), "经销佣金", DealerBrokerageActivity.class);
        b.findViewById(R.id.linner_details).performClick();
        DealerCheckoutActivity d = host.runUntil(DealerCheckoutActivity.class);
        TabLayout tab = (TabLayout) d.findViewById(R.id.tab);
        assertEquals(2, tab.getTabCount());
        assertEquals("待结算", tab.getTabAt(0).getText());
        assertEquals("已结算", tab.getTabAt(1).getText());
        // Each list is stored at the index given by its fragment's status argument, so tab 0 maps
        // to status 0 whatever order the fragment manager returns; a status outside 0..1 would
        // throw.
        final RecyclerView[] lists = new RecyclerView[2];
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            lists[f.getArguments().getInt("status")] = (RecyclerView) f.getView().findViewById(R.id.recycler);
            assertTrue(f instanceof DealerCheckoutFragment);
        }
        // The pending tab loads two entries, and the first shows its order number with the dealer
        // tier it paid as.
        Steps.until(host, () -> lists[0].getAdapter().getItemCount() == 2);
        assertEquals("作为三级经销返：DO20261210005", Steps.text(lists[0], 0, R.id.tv_checkno));
        assertEquals("¥6.40", Steps.text(lists[0], 0, R.id.tv_price));
        ((ViewPager) d.findViewById(R.id.viewpager)).setCurrentItem(1);
        // After switching pages, the test waits for the settled tab's list to fill as well.
        Steps.until(host, () -> lists[1].getAdapter().getItemCount() == 2);
        assertEquals("作为二级经销返：DO20261012004", Steps.text(lists[1], 0, R.id.tv_checkno));
    }

    @Test
    public void ordersShowTheirStatusAndExpandToTheirProducts() throws Exception {
        DealerOrderActivity o = Steps.tap(host, centre(), "经销订单", DealerOrderActivity.class);
        final RecyclerView list = (RecyclerView) o.findViewById(R.id.rv_order);
        // Three dealer orders load; the next checks show a cash amount, a points amount and three
        // different statuses.
        Steps.until(host, () -> list.getAdapter().getItemCount() == 3);
        assertEquals("订单号：DO20261208003", Steps.text(list, 0, R.id.tv_orderno));
        assertEquals("¥52.50", Steps.text(list, 0, R.id.tv_price));
        assertEquals("待结算", Steps.text(list, 0, R.id.tv_status));
        assertEquals("120积分", Steps.text(list, 1, R.id.tv_price));
        assertEquals("已失效", Steps.text(list, 1, R.id.tv_status));
        assertEquals("已结算", Steps.text(list, 2, R.id.tv_status));

        // Tapping an order inserts its detail row straight below it, so the count goes from 3 to 4
        // and the detail sits at position 1.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Steps.until(host, () -> list.getAdapter().getItemCount() == 4);
        // The extra 100 ms lets the inserted row bind before its texts are read.
        host.run(100);
        assertEquals("购买人：天河超市", Steps.text(list, 1, R.id.tv_buyer));
        // The formula and the amount agree: 525.00 × 0.20 = 105.00, and × 0.50 gives 52.50.
        assertEquals("525.00*0.20*0.50", Steps.text(list, 1, R.id.tv_brokerage_formula));
        assertEquals("52.50元", Steps.text(list, 1, R.id.tv_brokerage_amount));
        // A second tap on the same order collapses it at once; no waiting is needed before the
        // count is back to 3.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void myCardShowsTheNameAndTheQrImageOfTheShareLink() {
        DealerMyCardActivity m = Steps.tap(host, centre(), "我的名片", DealerMyCardActivity.class);
        assertEquals("张伟", Steps.text(m, R.id.tv_username));
        assertEquals("示例商贸平台", Steps.text(m, R.id.tv_storename));
        // The QR image URL nests the share link, with its referral code, as the unencoded source
        // parameter of the generator URL.
        String qr = Constants.BASE_URL + "QR.axd?action=generate.qr&source=" + Constants.BASE_URL + "Share/Code.aspx?r=ZW0007";
        // The image URL is not exposed directly, so the test looks for it in the string form of
        // the view's image controller.
        assertTrue(((SquareDraweeView) m.findViewById(R.id.iv_qr_view)).getController().toString().contains(qr));
    }
}
