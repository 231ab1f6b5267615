/*
 * Shop-settings screen that shows a titled toolbar, whose back arrow finishes the activity, and a
 * tinted status bar. initIntent reads the Dealer from MyApplication into a field. The layout is
 * activity_dealer_setting, and no presenter is attached.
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

public class DealerSettingActivity extends BaseActivity {


    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Set from MyApplication in initIntent.
     */
    private Dealer dealer;

    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar.setTitle("店铺设置");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });
    }

    private void initViewByDealer() {
        if (dealer != null) {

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

    @Override
    protected BasePresenter initPresenter() {
        // Returning null means no presenter is attached to this screen.
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dealer_setting;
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
}
