/*
 * Binds AllFollowActivity's views: looks up each required view by id in source, casts it into the
 * matching field of target, and routes clicks on the add-record layout to target.onClick. inject
 * must run before the activity touches those fields, and reset clears them afterwards.
 */
package com.example.ecsywy.mvp.storelist;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;

public class AllFollowActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AllFollowActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.rv_content, "field 'mRvContent'");
    target.mRvContent = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.layout_add_record, "method 'onClick'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so rapid taps
    // reach onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(AllFollowActivity target) {
    // Only the three fields are cleared; the click listener stays on its view.
    target.mToolbar = null;
    target.mRvContent = null;
    target.mRefreshLayout = null;
  }
}
