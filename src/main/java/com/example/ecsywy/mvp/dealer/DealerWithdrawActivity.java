/*
 * A withdrawal screen that shows a back-navigable toolbar titled for applying to withdraw, tints
 * the status bar, and takes the current dealer from the application instance. The overridden
 * base-class hooks supply the layout id and set up the toolbar, the dealer and the status bar
 * tint.
 */
package com.example.ecsywy.mvp.dealer;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.InjectView;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.merchant.bean.Dealer;
import com.grasp.tint.SystemBarTintManager;

public class DealerWithdrawActivity extends BaseActivity {
    /**
     * Filled by the generated injector from the toolbar id; initToolBar dereferences it, so it
     * must be bound before initView runs.
     */
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    private Dealer dealer;
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dealer_withdraw;
    }

    @Override
    protected void initView(ViewDataBinding bind) {
        initToolBar();
    }

    private void initToolBar() {
        mToolbar.setTitle("申请提现");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The back arrow closes the screen through the base class's animated finish rather than a
        // plain finish call.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivityWithAnimaion();
            }
        });
    }

    private void initViewByDealer(){
        if (dealer != null){

        }
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // The intent is passed only to the superclass; the dealer comes from the application
        // singleton instead.
        dealer = MyApplication.getInstance().getDealer();
    }

    @Override
    protected int getRootView() {
        return 0;
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        // Colours the status bar with the dark primary colour after the superclass setup.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() to replace the default transition: push_right_out is passed
        // as the enter animation and 0 as the exit animation.
        overridePendingTransition(R.anim.push_right_out, 0);
    }
}
