/*
 * Binds the category screen's views to the activity's fields and sends their clicks to one
 * handler. inject finds each required view by id inside source, casts it to the field's declared
 * type and stores it on target. Ten of those views also get a click listener that forwards to
 * target.onClick, which then switches on the view id. reset undoes only the field half by setting
 * every bound field back to null. inject must run once the layout exists in source, because every
 * lookup is required.
 */
package com.example.ecsywy.mvp.category;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

public class CategoryActivity$$ViewInjector
{
    /**
     * The local view is reused for each lookup. The text passed to findRequiredView names the
     * field or method the id serves, and ButterKnife puts it in the error it raises when the id is
     * missing from source. The cast that follows throws ClassCastException if the layout gives an
     * id a different widget type.
     */
    public static void inject(ButterKnife.Finder finder, final CategoryActivity target, Object source)
    {
        View view = finder.findRequiredView(source, R.id.toolbar, "field \'mToolbar\'");
        target.mToolbar = (Toolbar)view;
        view = finder.findRequiredView(source, R.id.rv_type, "field \'mRvType\'");
        target.mRvType = (RecyclerView)view;
        view = finder.findRequiredView(source, R.id.rv_content, "field \'mRvContent\'");
        target.mRvContent = (RecyclerView)view;
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field \'mRefreshLayout\'");
        target.mRefreshLayout = (SwipeRefreshLayout)view;
        view = finder.findRequiredView(source, R.id.linear_search, "field \'mLinearSearch\' and method \'onClick\'");
        target.mLinearSearch = (LinearLayout)view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after the
        // first one, so a quick double tap runs onClick once. doClick passes the clicked view on,
        // so the shared handler can tell the sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_layout, "field \'mIvChangeLayout\' and method \'onClick\'");
        target.mIvChangeLayout = (ImageView)view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cart_count, "field \'mTvCartCount\'");
        target.mTvCartCount = (TextView)view;
        view = finder.findRequiredView(source, R.id.et_search, "field \'mEtSearch\'");
        target.mEtSearch = (EditText)view;
        view = finder.findRequiredView(source, R.id.iv_search, "field \'mIvSearch\' and method \'onClick\'");
        target.mIvSearch = (ImageView)view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
        // The tab strip, the drawer and the screening list are stored as plain fields without
        // click bindings; the activity wires their behaviour itself.
        view = finder.findRequiredView(source, R.id.sort_tab, "field \'mTabLayout\'");
        target.mTabLayout = (TabLayout)view;
        view = finder.findRequiredView(source, R.id.drawer_layout, "field \'mDrawerLayout\'");
        target.mDrawerLayout = (DrawerLayout)view;
        view = finder.findRequiredView(source, R.id.screen_layout, "field \'mScreenLayout\' and method \'onClick\'");
        target.mScreenLayout = (LinearLayout)view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_screen, "field \'mTvScreen\'");
        target.mTvScreen = (TextView)view;
        view = finder.findRequiredView(source, R.id.iv_screen, "field \'mIvScreen\'");
        target.mIvScreen = (ImageView)view;
        view = finder.findRequiredView(source, R.id.rv_screen, "field \'mRvScreen\'");
        target.mRvScreen = (RecyclerView)view;
        // All three floating menu items forward to the same onClick. Whether an id does anything
        // depends on the cases that handler contains.
        view = finder.findRequiredView(source, R.id.menu_item_linear, "field \'mMenuItemLinear\' and method \'onClick\'");
        target.mMenuItemLinear = (FloatingActionButton)view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.menu_item_grid, "field \'mMenuItemGrid\' and method \'onClick\'");
        target.mMenuItemGrid = (FloatingActionButton)view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.menu_item_flow, "field \'mMenuItemFlow\' and method \'onClick\'");
        target.mMenuItemFlow = (FloatingActionButton)view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.menu, "field \'mMenu\'");
        target.mMenu = (FloatingActionMenu)view;
        // fl_cart, tv_reset and tv_confirm are bound only for their clicks. The activity has no
        // field for them, so reset has nothing to clear for these three.
        view = finder.findRequiredView(source, R.id.fl_cart, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_reset, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_confirm, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
    }
    
    /**
     * Sets each field that inject filled back to null, so the activity stops referencing the
     * views. The click listeners stay attached to the views themselves.
     */
    public static void reset(CategoryActivity target)
    {
        target.mToolbar = null;
        target.mRvType = null;
        target.mRvContent = null;
        target.mRefreshLayout = null;
        target.mLinearSearch = null;
        target.mIvChangeLayout = null;
        target.mTvCartCount = null;
        target.mEtSearch = null;
        target.mIvSearch = null;
        target.mTabLayout = null;
        target.mDrawerLayout = null;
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
