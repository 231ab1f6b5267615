/*
 * Binds each view of the shopping cart layout to the matching field of a ShoppingActivity and
 * sends clicks on three of those views to its onClick method. inject looks up each id with
 * findRequiredView. The description string passed with each lookup names the field and, where one
 * is bound, the method. reset nulls the same twelve fields, so the two lists have to change
 * together whenever a binding is added or removed.
 */
package com.example.ecsywy.mvp.shopping;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;
import com.example.ecsywy.widget.SquareDraweeView;

public class ShoppingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShoppingActivity target, Object source) {
    // One view variable is reused for every lookup, so each cast has to come straight after its
    // own findRequiredView call.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.logo_view, "field 'mDraweeView'");
    target.mDraweeView = (SquareDraweeView) view;
    view = finder.findRequiredView(source, R.id.tv_storename, "field 'mTvStoreName'");
    target.mTvStoreName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_storelevel, "field 'mTvStoreLevel'");
    target.mTvStoreLevel = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_coupon, "field 'mBtnCoupon' and method 'onClick'");
    target.mBtnCoupon = (Button) view;
    // The listener goes on the coupon button just found. The cart checkbox and the settlement text
    // get the same forwarding listener further down, and target.onClick tells the three apart by
    // view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tab, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.cart_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.cb_all, "field 'mCbAll' and method 'onClick'");
    target.mCbAll = (CheckBox) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTvTotal'");
    target.mTvTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_settlement, "field 'mTvSettlement' and method 'onClick'");
    target.mTvSettlement = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onClick(view);
        }
      });
  }

  /**
   * Clears every field that inject assigned, so any code on the target that runs after this must
   * expect null views.
   */
  public static void reset(ShoppingActivity target) {
    target.mToolbar = null;
    target.mDraweeView = null;
    target.mTvStoreName = null;
    target.mTvStoreLevel = null;
    target.mBtnCoupon = null;
    target.mTabLayout = null;
    target.mRecycler = null;
    target.mRefreshLayout = null;
    target.mCbAll = null;
    target.mTvPrice = null;
    target.mTvTotal = null;
    target.mTvSettlement = null;
  }
}
