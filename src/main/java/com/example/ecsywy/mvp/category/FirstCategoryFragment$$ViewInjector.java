/*
 * Binds each view the category fragment declares to its field and routes nine clickable views to
 * the fragment's single onClick. Each view is looked up by id in the given source through the
 * ButterKnife finder and cast to the field's type. reset undoes the binding by nulling the
 * seventeen view fields, so after it runs any code that touches these fields must expect null.
 */
package com.example.ecsywy.mvp.category;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class FirstCategoryFragment$$ViewInjector
{
    /**
     * Each lookup fails with the quoted description if the id is missing from source, so every one
     * of these views must exist in the inflated layout. target is final because the click
     * listeners below capture it.
     */
    public static void inject(ButterKnife.Finder finder, final FirstCategoryFragment target, Object source)
    {
        // The same local is reused for every lookup. A view gets its listener only after its field
        // is assigned, and the listener is set on whatever view the local holds at that moment.
        View findRequiredView = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
        target.mDrawerLayout = (DrawerLayout) findRequiredView;
        findRequiredView = finder.findRequiredView(source, R.id.rv_type, "field 'mRvType'");
        target.mRvType = (RecyclerView) findRequiredView;
        findRequiredView = finder.findRequiredView(source, R.id.rv_content, "field 'mRvContent'");
        target.mRvContent = (RecyclerView) findRequiredView;
        findRequiredView = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mRefreshLayout'");
        target.mRefreshLayout = (SwipeRefreshLayout) findRequiredView;
        findRequiredView = finder.findRequiredView(source, R.id.linear_search, "field 'mLinearSearch' and method 'onClick'");
        target.mLinearSearch = (LinearLayout) findRequiredView;
        // DebouncingOnClickListener drops further clicks on any debounced view until the main
        // thread re-enables them, so a quick double tap reaches onClick once. The tapped View is
        // passed through, and onClick tells the views apart by id.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        findRequiredView = finder.findRequiredView(source, R.id.iv_layout, "field 'mIvChangeLayout' and method 'onClick'");
        target.mIvChangeLayout = (ImageView) findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        findRequiredView = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'onClick'");
        target.mEtSearch = (EditText) findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        // mSearchClear and mTvScreen are cast straight from the lookup because they get no
        // listener here. The fragment wires mSearchClear's click itself in initView.
        target.mSearchClear = (ImageView) finder.findRequiredView(source, R.id.iv_search_clear, "field 'mSearchClear'");
        findRequiredView = finder.findRequiredView(source, R.id.sort_tab, "field 'mTabLayout'");
        target.mTabLayout = (TabLayout) findRequiredView;
        findRequiredView = finder.findRequiredView(source, R.id.screen_layout, "field 'mScreenLayout' and method 'onClick'");
        target.mScreenLayout = (LinearLayout) findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        target.mTvScreen = (TextView) finder.findRequiredView(source, R.id.tv_screen, "field 'mTvScreen'");
        findRequiredView = finder.findRequiredView(source, R.id.iv_screen, "field 'mIvScreen'");
        target.mIvScreen = (ImageView) findRequiredView;
        findRequiredView = finder.findRequiredView(source, R.id.rv_screen, "field 'mRvScreen'");
        target.mRvScreen = (RecyclerView) findRequiredView;
        findRequiredView = finder.findRequiredView(source, R.id.menu_item_linear, "field 'mMenuItemLinear' and method 'onClick'");
        target.mMenuItemLinear = (FloatingActionButton) findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        findRequiredView = finder.findRequiredView(source, R.id.menu_item_grid, "field 'mMenuItemGrid' and method 'onClick'");
        target.mMenuItemGrid = (FloatingActionButton) findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        findRequiredView = finder.findRequiredView(source, R.id.menu_item_flow, "field 'mMenuItemFlow' and method 'onClick'");
        target.mMenuItemFlow = (FloatingActionButton) findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        target.mMenu = (FloatingActionMenu) finder.findRequiredView(source, R.id.menu, "field 'mMenu'");
        // tv_reset and tv_confirm are bound only for their clicks and have no field, so reset has
        // nothing to clear for them.
        findRequiredView = finder.findRequiredView(source, R.id.tv_reset, "method 'onClick'");
        findRequiredView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        findRequiredView = finder.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        findRequiredView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls every field inject assigned, in the same order. Listeners already set on the views are
     * left attached.
     */
    public static void reset(FirstCategoryFragment target)
    {
        target.mDrawerLayout = null;
        target.mRvType = null;
        target.mRvContent = null;
        target.mRefreshLayout = null;
        target.mLinearSearch = null;
        target.mIvChangeLayout = null;
        target.mEtSearch = null;
        target.mSearchClear = null;
        target.mTabLayout = null;
        target.mScreenLayout = null;
        target.mTvScreen = null;
        target.mIvScreen = null;
        target.mRvScreen = null;
        target.mMenuItemLinear = null;
        target.mMenuItemGrid = null;
        target.mMenuItemFlow = null;
        target.mMenu = null;
    }
}
