/*
 * Binds PurchaseListActivity's view fields to views looked up in source and routes clicks on the
 * start date, end date and cycle label to the activity's onClick. Each lookup goes through the
 * Finder with a description naming the field and method, which ButterKnife uses to report a
 * missing required view. Each found view is cast to its field's type before it is assigned. reset
 * nulls the same seven fields that inject fills.
 */
package com.example.ecsywy.mvp.purchase_list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;

public class PurchaseListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecsywy.mvp.purchase_list.PurchaseListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.et_start, "field 'mEtStart' and method 'onClick'");
    target.mEtStart = (EditText) view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_end, "field 'mEtEnd' and method 'onClick'");
    target.mEtEnd = (EditText) view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cycle, "field 'mTvCycle' and method 'onClick'");
    target.mTvCycle = (TextView) view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow'");
    target.mIvArrow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
  }

  /**
   * This must stay in step with inject: a field that inject sets but reset skips keeps its view
   * reference after reset.
   */
  public static void reset(com.example.ecsywy.mvp.purchase_list.PurchaseListActivity target) {
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mEtStart = null;
    target.mEtEnd = null;
    target.mTvCycle = null;
    target.mIvArrow = null;
    target.mRecyclerView = null;
  }
}
