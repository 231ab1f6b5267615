/*
 * Shows the brokerage details as pages from DealerFragmentAdapter in a ViewPager linked to a
 * TabLayout. The screen also has a toolbar whose back arrow finishes the activity and a tinted
 * status bar. It has no presenter of its own, and getRootView points at fl_container.
 */
package com.example.ecsywy.mvp.dealer;

import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.InjectView;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.dealer.adapter.DealerFragmentAdapter;
import com.grasp.tint.SystemBarTintManager;

public class DealerCheckoutActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.tab)
    TabLayout mTab;
    @InjectView(R.id.viewpager)
    ViewPager mViewPager;

    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar.setTitle("佣金明细");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });

        // These two blank tabs do not last: setupWithViewPager removes all tabs and rebuilds them
        // from the adapter's pages and titles.
        mTab.addTab(mTab.newTab());
        mTab.addTab(mTab.newTab());
        DealerFragmentAdapter adapter = new DealerFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive, so swiping back does not
        // recreate them.
        mViewPager.setOffscreenPageLimit(2);
        // Must run after setAdapter, because the tabs are built from the adapter that is set at
        // this point.
        mTab.setupWithViewPager(mViewPager);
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
        return R.layout.activity_dealer_checkout;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }



    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the slide-out animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.push_right_out, 0);
    }
}
