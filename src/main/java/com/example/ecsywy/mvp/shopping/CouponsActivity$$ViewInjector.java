/*
 * Binds CouponsActivity's coupon list, close label and page container from a layout source, and
 * routes close-label clicks to the activity's onClick(View); reset nulls the three fields.
 */
package com.example.ecsywy.mvp.shopping;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;

public class CouponsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecsywy.mvp.shopping.CouponsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    // The close label is both stored in a field and given the click listener; the clicked view p0
    // is passed on so onClick can dispatch by id.
    view = finder.findRequiredView(source, R.id.tv_close, "field 'mTvClose' and method 'onClick'");
    target.mTvClose = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // fl_page is the container the activity hides once coupons are shown.
    view = finder.findRequiredView(source, R.id.fl_page, "field 'mFlPage'");
    target.mFlPage = (FrameLayout) view;
  }

  public static void reset(com.example.ecsywy.mvp.shopping.CouponsActivity target) {
    target.mRecycler = null;
    target.mTvClose = null;
    target.mFlPage = null;
  }
}
