/*
 * Hosts the quick-order screen: a toolbar with a back arrow and a ViewPager of four fragments,
 * tabbed by TITLES. The activity has no presenter of its own. It opens on the second page, the
 * frequently bought products.
 */
package com.example.ecsywy.mvp.quick_order;

import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.category.FirstCategoryFragment;
import com.grasp.tint.SystemBarTintManager;

/**
 * 快速下单：分类、常购商品、收藏、采购订单四页，各页加载、分页并加入购物车。
 */
public class QuickOrderActivity extends BaseActivity {
    /**
     * Index i is the title of the fragment that getItem returns for position i, and the array
     * length sets the page count, so a new tab needs both an entry here and a case below.
     */
    private static final String[] TITLES = {"分类", "常购商品", "我的收藏", "采购订单"};

    @Override
    protected BasePresenter initPresenter() {
        // null because the activity itself has no presenter.
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_quick_order;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    @Override
    protected void initView(ViewDataBinding bind) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("快速下单");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of four keeps every page alive, since at most three pages lie on either side of
        // the current one, so switching tabs never destroys and reloads a page.
        viewPager.setOffscreenPageLimit(TITLES.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return FirstCategoryFragment.newInstance(0);
                    case 1:
                        return CommodityFragment.newInstance();
                    case 2:
                        return CollectionFragment.newInstance();
                    default:
                        // Position 3, and any other position, gives the purchase-order page.
                        return LongPurchaseFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab)).setupWithViewPager(viewPager);
        // Opens on 常购商品 rather than the category tab at index 0.
        viewPager.setCurrentItem(1);
    }
}
