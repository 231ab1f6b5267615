/*
 * Lets a dealer move an amount out of their brokerage balance. The screen shows the current
 * balance, checks the typed amount and passes it to DealerCashPresenter. initIntent takes the
 * Dealer from MyApplication, and initView reads it, so the balance text stays unset if no Dealer
 * was loaded by then. When the presenter reports success through transferSuccess, the Dealer's
 * balance is lowered and passed back to MyApplication. The view is then refreshed and a
 * DealerCashSuccessEvent is posted on EventBus.
 */
package com.example.ecsywy.mvp.dealer;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.event.DealerCashSuccessEvent;
import com.example.ecsywy.mvp.dealer.presenter.DealerCashPresenter;
import com.example.ecsywy.mvp.dealer.view.IDealerCashView;
import com.example.ecsywy.mvp.merchant.bean.Dealer;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.utils.ToastUtils;
import com.grasp.tint.SystemBarTintManager;

import org.greenrobot.eventbus.EventBus;

public class DealerCashActivity extends BaseActivity implements IDealerCashView {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.tv_brokerage)
    TextView mTvBrokerage;
    @InjectView(R.id.edit_cash_withdraw)
    EditText mEditCashBrokerage;

    /**
     * Assigned in initPresenter. onClick uses it to start the transfer.
     */
    private DealerCashPresenter mPresenter;
    /**
     * Shared Dealer from MyApplication. transferSuccess changes its Brokerage in place and passes
     * it to setDealer.
     */
    private Dealer dealer;

    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar.setTitle("佣金提现");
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
     * Leaves the balance text as it is when no Dealer is held.
     */
    private void initViewByDealer() {
        if (dealer != null) {
            mTvBrokerage.setText(MoneyUtil.convertMoneyFormat(dealer.Brokerage));
        }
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
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    @OnClick(R.id.btn_confirm_cash)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm_cash:
                String cashMoney = mEditCashBrokerage.getText().toString();
                // An empty field, or text that Double cannot parse such as "1.2.3", only shows the
                // prompt toast. Valid input is ignored when no Dealer is held.
                if (TextUtils.isEmpty(cashMoney) || parseAmount(cashMoney) == null) {
                    ToastUtils.showNormalToast(mContext, "请输入转入金额");
                } else if (dealer != null) {
                    // An amount above the balance is not sent. The field is reset to the formatted
                    // balance and the limit is toasted: typing 80 with Brokerage 50.0 puts the
                    // formatted 50.0 back. An amount equal to the balance goes through.
                    if (Double.valueOf(cashMoney) > dealer.Brokerage) {
                        mEditCashBrokerage.setText(MoneyUtil.convertMoneyFormat(dealer.Brokerage));
                        ToastUtils.showNormalToast(mContext, "最多可转入" + dealer.Brokerage + "元");
                    } else {
                        mPresenter.transferBrokerage(Double.valueOf(cashMoney));
                    }
                }
                break;
        }
    }

    /**
     * Returns null instead of throwing, so onClick can treat unparseable text like empty text.
     */
    private Double parseAmount(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }


    @Override
    public void transferSuccess(double money) {
        showToast("转入成功");
        // Subtracts the moved amount but never goes below zero. With a balance of 50, moving 30
        // leaves 20, and moving 60 leaves 0 rather than -10.
        if (money <= dealer.Brokerage) {
            dealer.Brokerage-=money;
        } else {
            dealer.Brokerage = 0;
        }
        // Stores the updated Dealer, so later reads from MyApplication see the new balance.
        MyApplication.getInstance().setDealer(dealer);
        mEditCashBrokerage.setText("");
        initViewByDealer();
        // Posted last, after the local balance, the field and the label are updated.
        EventBus.getDefault().post(new DealerCashSuccessEvent(money));
    }

    @Override
    protected BasePresenter initPresenter() {
        // Assigns the field as well as returning it, so onClick can call transferBrokerage on the
        // concrete presenter type.
        return mPresenter = new DealerCashPresenter(mContext, this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dealer_cash;
    }

    @Override
    protected int getRootView() {
        return 0;
    }


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the slide-out animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    public void showNetErrorToast() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void showSweetLoadingDialog() {
        showSweetAlertDialog("拼命加载中……");
    }

    @Override
    public void dismissSweetLoadingDialog() {
        dismissSweetAlertDialog();
    }
}
