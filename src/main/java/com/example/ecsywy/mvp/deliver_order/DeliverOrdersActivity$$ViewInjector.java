/*
 * Binds the delivery-orders screen's views to the activity's fields. inject looks up each view by
 * id in source through the finder and casts it to its field's type. The clear and search buttons
 * get debounced click listeners that both forward to the activity's onClick, which tells them
 * apart by view id. reset nulls the same six fields, dropping the view references that inject set.
 */
package com.example.ecsywy.mvp.deliver_order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;

public class DeliverOrdersActivity$$ViewInjector {
  /**
   * The string passed with each lookup names the field, and the method where one is bound, for the
   * finder's report when a required view is absent.
   */
  public static void inject(ButterKnife.Finder finder, final DeliverOrdersActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.edt_search, "field 'mEdtSearch'");
    target.mEdtSearch = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'mSearchClear' and method 'onClick'");
    target.mSearchClear = (ImageView) view;
    // The debouncing listener drops a rapid repeat tap instead of calling onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onClick'");
    target.mBtnSearch = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
  }

  public static void reset(DeliverOrdersActivity target) {
    target.mToolbar = null;
    target.mEdtSearch = null;
    target.mSearchClear = null;
    target.mBtnSearch = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
