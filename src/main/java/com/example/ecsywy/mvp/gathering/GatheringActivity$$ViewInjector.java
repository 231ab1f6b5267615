/*
 * Binds GatheringActivity's six views by id into its fields and sends clicks on the clear icon and
 * search button to the activity's onClick. reset nulls the same six fields again.
 */
package com.example.ecsywy.mvp.gathering;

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

public class GatheringActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder,final GatheringActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that failure's message, so each binding either succeeds or stops injection.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.edt_search, "field 'mEdtSearch'");
    target.mEdtSearch = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'mSearchClear' and method 'onClick'");
    target.mSearchClear = (ImageView) view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the first is
    // handled, then forwards the view so onClick can switch on its id.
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
    view = finder.findRequiredView(source, R.id.stores_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
  }

  /**
   * Drops the view references that inject set; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(GatheringActivity target) {
    target.mToolbar = null;
    target.mEdtSearch = null;
    target.mSearchClear = null;
    target.mBtnSearch = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
