/*
 * Binds the store home screen's views to the activity's fields and routes its four button clicks
 * to the activity. inject looks up each required view in source through the finder, casts it and
 * stores it in the target. It then attaches a click listener to each button. reset clears the
 * stored references again.
 */
package com.example.ecsywy.mvp.storelist;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;
import com.example.ecsywy.widget.SquareDraweeView;

// Generated code from Butter Knife. Do not modify!
public class StoreHomeActivity$$ViewInjector {
  /**
   * Each findRequiredView call names the field or method it serves, and that name feeds the
   * finder's error text when an id is not found. The casts assume the layout's views have the
   * field types.
   */
  public static void inject(ButterKnife.Finder finder, final StoreHomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.simple_view, "field 'mDraweeView'");
    target.mDraweeView = (SquareDraweeView) view;
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'mTvContact'");
    target.mTvContact = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.follow_recycler, "field 'mRvFollow'");
    target.mRvFollow = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.btn_phone, "method 'onClick'");
    // All four buttons share one forwarding listener type that calls target.onClick. onClick tells
    // the buttons apart by view id, so a new button also needs a case there.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_signin, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_location, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_follow, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the seven view fields are nulled. Click listeners stay attached to their views and still
   * hold target.
   */
  public static void reset(StoreHomeActivity target) {
    target.mToolbar = null;
    target.mDraweeView = null;
    target.mTvContact = null;
    target.mTvPhone = null;
    target.mTvAddress = null;
    target.mRefreshLayout = null;
    target.mRvFollow = null;
  }
}
