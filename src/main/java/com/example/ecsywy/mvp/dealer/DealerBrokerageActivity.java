/*
 * Dealer brokerage screen. It shows balances from the Dealer held in MyApplication and links to a
 * checkout-details screen and a cash-transfer screen. The dealer is read in initIntent and shown
 * in initView. When a DealerCashSuccessEvent arrives it is read again and the same text fields are
 * refreshed.
 */
package com.example.ecsywy.mvp.dealer;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.event.DealerCashSuccessEvent;
import com.example.ecsywy.mvp.merchant.bean.Dealer;
import com.example.ecsywy.utils.MoneyUtil;
import com.grasp.tint.SystemBarTintManager;

import org.greenrobot.eventbus.Subscribe;

public class DealerBrokerageActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.linner_details)
    LinearLayout mLinnearDetail;

    @InjectView(R.id.tv_brokerage)
    TextView mTvBrokerage;

    @InjectView(R.id.tv_total_withdraw)
    TextView mTvTotalWithdraw;

    @InjectView(R.id.tv_cash_withdraw)
    TextView mTvCashWithdraw;

    @InjectView(R.id.btn_transfer)
    TextView mBtnTransfer;


    /**
     * A reference to the application's current Dealer. It is replaced in both initIntent and the
     * event handler, so the displayed figures follow the latest copy.
     */
    private Dealer dealer;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dealer_brokerage;
    }

    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar.setTitle("经销佣金");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });
        initViewByDealer();

    }

    /**
     * Brokerage is written to both the brokerage and cash-withdraw views, while TotalBrokerage
     * fills the total-withdraw view. If dealer is null, the views keep their layout text.
     */
    private void initViewByDealer() {
        if (dealer != null) {
            mTvBrokerage.setText(MoneyUtil.convertMoneyFormat(dealer.Brokerage));
            mTvTotalWithdraw.setText(MoneyUtil.convertMoneyFormat(dealer.TotalBrokerage));
            mTvCashWithdraw.setText(MoneyUtil.convertMoneyFormat(dealer.Brokerage));
        }
    }

    @OnClick({R.id.linner_details, R.id.btn_transfer})
    public void onClick(View view) {
        Intent intent;
        // The details row opens DealerCheckoutActivity and the transfer button opens
        // DealerCashActivity. Ids not in the switch do nothing.
        switch (view.getId()) {
            case R.id.linner_details:
                intent = new Intent(mContext, DealerCheckoutActivity.class);
                startActivityWithAnimation(intent);
                break;

            case R.id.btn_transfer:
                intent = new Intent(mContext, DealerCashActivity.class);
                startActivityWithAnimation(intent);
                break;

        }

    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-out exit animation after finishing, with no enter animation for the
        // screen underneath.
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        dealer = MyApplication.getInstance().getDealer();
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    /**
     * A successful cash-out changes the balances, so the dealer is read again from MyApplication
     * rather than taken from the event. All three figures are then redrawn.
     */
    @Subscribe
    public void onUpdateDealerBrokerageEvent(DealerCashSuccessEvent event){
        dealer= MyApplication.getInstance().getDealer();
        initViewByDealer();
    }

    @Override
    protected int getRootView() {
        return 0;
    }
}
