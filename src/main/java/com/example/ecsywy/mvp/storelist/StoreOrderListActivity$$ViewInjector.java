/*
 * Binds the order list screen's views by resource id into the activity's fields, and sends clicks
 * on the status header, the search-clear icon and the search button to the activity's onClick.
 * inject looks up each view with findRequiredView, casts it to the field's type and stores it.
 * reset nulls the same eleven fields again.
 */
package com.example.ecsywy.mvp.storelist;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;

public class StoreOrderListActivity$$ViewInjector {

  /**
   * Each view is found before it is cast, so a view of the wrong class fails with a
   * ClassCastException at binding time rather than later. The description string names the field,
   * and where one exists the click method, that the id serves.
   */
  public static void inject(ButterKnife.Finder finder, final StoreOrderListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.layout_all_order, "field 'mLayoutAllorder' and method 'onClick'");
    target.mLayoutAllorder = (LinearLayout) view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // the main thread has moved on, so a quick double tap calls onClick once. The listener
    // captures target, which is why target is final.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_all_order, "field 'mTvAllOrder'");
    target.mTvAllOrder = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow'");
    target.mIvArrow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.edt_search, "field 'mEdtSearch'");
    target.mEdtSearch = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'mSearchClear' and method 'onClick'");
    target.mSearchClear = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onClick'");
    target.mBtnSearch = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.rv_content, "field 'mRvContent'");
    target.mRvContent = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.layout_bottom_btn, "field 'mLayoutBottom'");
    target.mLayoutBottom = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = (TextView) view;
  }

  /**
   * Clears every field that inject set, in the same order. The click listeners stay attached to
   * the views themselves.
   */
  public static void reset(StoreOrderListActivity target) {
    target.mToolbar = null;
    target.mLayoutAllorder = null;
    target.mTvAllOrder = null;
    target.mIvArrow = null;
    target.mEdtSearch = null;
    target.mSearchClear = null;
    target.mBtnSearch = null;
    target.mRvContent = null;
    target.mRefreshLayout = null;
    target.mLayoutBottom = null;
    target.mTvTotalPrice = null;
  }
}
