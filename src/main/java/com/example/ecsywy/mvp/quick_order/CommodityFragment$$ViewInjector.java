/*
 * Binds a CommodityFragment's recycler, swipe-refresh and root frame: inject finds each one by id
 * in the source and casts it into the matching field, and reset sets the same three fields back to
 * null.
 */
package com.example.ecsywy.mvp.quick_order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.example.ecsywy.R;

public class CommodityFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommodityFragment target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, and its message names the field given here.
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.fl_root, "field 'mFlRoot'");
    target.mFlRoot = (FrameLayout) view;
  }

  public static void reset(CommodityFragment target) {
    target.mRecycler = null;
    target.mSwipeRefresh = null;
    target.mFlRoot = null;
  }
}
