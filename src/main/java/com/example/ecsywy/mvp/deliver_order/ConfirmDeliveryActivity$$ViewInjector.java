/*
 * Binds ConfirmDeliveryActivity's annotated view fields to the views in its layout and wires its
 * two bottom buttons to the activity's onClick. inject looks up each view by id in the given
 * source, casts it to the field's type and assigns it. reset sets the same seven fields back to
 * null, so the activity's view references must be injected again before use.
 */
package com.example.ecsywy.mvp.deliver_order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;

public class ConfirmDeliveryActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.example.ecsywy.mvp.deliver_order.ConfirmDeliveryActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source; the quoted text names the field,
    // and the method where there is one, in that failure.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.layout_isDelivery, "field 'mLayoutIsDelivery'");
    target.mLayoutIsDelivery = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.cb_isDelivery, "field 'mCbIsDelivery'");
    target.mCbIsDelivery = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.recycler_product, "field 'mRvProduct'");
    target.mRvProduct = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_confirm_quantity, "field 'mTvConfirmQuantity' and method 'onClick'");
    target.mTvConfirmQuantity = (TextView) view;
    // Both buttons share target.onClick, which tells them apart by view id. The debouncing
    // listener ignores a second tap that arrives before the first has been handled, so a fast
    // double tap fires onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_confirm_delivery, "field 'mEdConfirmDelivery' and method 'onClick'");
    target.mEdConfirmDelivery = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * After reset, code such as the activity's completeRefresh must cope with a null mRefreshLayout.
   */
  public static void reset(com.example.ecsywy.mvp.deliver_order.ConfirmDeliveryActivity target) {
    target.mToolbar = null;
    target.mLayoutIsDelivery = null;
    target.mCbIsDelivery = null;
    target.mRefreshLayout = null;
    target.mRvProduct = null;
    target.mTvConfirmQuantity = null;
    target.mEdConfirmDelivery = null;
  }
}
