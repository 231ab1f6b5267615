/*
 * Wires StoreListActivity's view fields and click handlers to views found through a ButterKnife
 * Finder in source. inject looks up each view by id, casts it to its field type and stores it on
 * the target. Four of the views also get a listener that forwards clicks to target.onClick. reset
 * clears all ten fields again.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;

public class StoreListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StoreListActivity target, Object source) {
    View view;
    // findRequiredView is given a description naming the field (and handler) being bound, which
    // ButterKnife puts in its error when the id is not found. The cast on the next line fails if
    // the view has another type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.layout_all_store, "field 'mLayoutAllStore' and method 'onClick'");
    target.mLayoutAllStore = (LinearLayout) view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap reaches
    // onClick once. onClick tells the four views apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_all_store, "field 'mTvAllStore'");
    target.mTvAllStore = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow'");
    target.mIvArrow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_locate, "field 'mBtnLocate' and method 'onClick'");
    target.mBtnLocate = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onClick'");
    target.mBtnSearch = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEditSearch'");
    target.mEditSearch = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'mImgClear' and method 'onClick'");
    target.mImgClear = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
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
   * Only the ten field references are nulled; listeners set by inject stay on their views.
   */
  public static void reset(StoreListActivity target) {
    target.mToolbar = null;
    target.mLayoutAllStore = null;
    target.mTvAllStore = null;
    target.mIvArrow = null;
    target.mBtnLocate = null;
    target.mBtnSearch = null;
    target.mEditSearch = null;
    target.mImgClear = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
