/*
 * Binds the activity's five view fields from a source: inject looks up each view by id through the
 * ButterKnife finder and casts it to that field's type, and reset sets the same five fields back
 * to null. The quoted field description is what the finder reports when it cannot find the view.
 */
package com.example.ecsywy.mvp.panic_buy;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.example.ecsywy.R;
import com.example.ecsywy.widget.BottomBar;

public class PanicBuyListActivity$$ViewInjector {

    /**
     * Every lookup is required, so a layout missing any of these ids makes the finder fail instead
     * of leaving a field null, and a view of the wrong class fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, PanicBuyListActivity target, Object source) {
        View view;
        //toolbar
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) view;
        //sort_tab
        view = finder.findRequiredView(source, R.id.sort_tab, "field 'mTabLayout'");
        target.mTabLayout = (TabLayout) view;
        //rv_content
        view = finder.findRequiredView(source, R.id.rv_content, "field 'mRvContent'");
        target.mRvContent = (RecyclerView) view;
        //swipe_refresh
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mRefreshLayout'");
        target.mRefreshLayout = (SwipeRefreshLayout) view;
        //bottom_bar
        view = finder.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar'");
        target.mBottomBar = (BottomBar) view;
    }

    public static void reset(PanicBuyListActivity target) {
        target.mToolbar = null;
        target.mTabLayout = null;
        target.mRvContent = null;
        target.mRefreshLayout = null;
        target.mBottomBar = null;
    }
}
