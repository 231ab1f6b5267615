/*
 * Binds InfoListActivity's four view fields and its two click handlers from a view source, as
 * ButterKnife does for InjectView and OnClick annotations. inject looks up each id with
 * findRequiredView, which fails with the quoted field or method description when the id is absent.
 * reset clears the four fields but leaves the click listeners on the views.
 */
package com.example.ecsywy.mvp.info_list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;

public class InfoListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InfoListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.rv_content, "field 'mRvContent'");
    target.mRvContent = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.layout_bottom_btn, "field 'mLayoutBottom'");
    target.mLayoutBottom = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_readAll, "method 'onClick'");
    // Both buttons route to the same onClick, which tells them apart by view id;
    // DebouncingOnClickListener drops a click that follows too quickly on an earlier one.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_deleteAll, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(InfoListActivity target) {
    target.mToolbar = null;
    target.mRvContent = null;
    target.mRefreshLayout = null;
    target.mLayoutBottom = null;
  }
}
