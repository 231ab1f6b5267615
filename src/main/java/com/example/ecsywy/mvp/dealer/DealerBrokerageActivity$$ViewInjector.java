/*
 * Butter Knife binding for DealerBrokerageActivity. It fills the activity's view fields by id, and
 * the details row and the transfer button both share the activity's onClick, which tells them
 * apart by view id.
 */
package com.example.ecsywy.mvp.dealer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;

// Generated code from Butter Knife. Do not modify!
public class DealerBrokerageActivity$$ViewInjector {
  /**
   * Each findRequiredView throws if the id is absent from the layout, and its quoted text names
   * the field or method in that error. Each result is then cast to the field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final com.example.ecsywy.mvp.dealer.DealerBrokerageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (android.support.v7.widget.Toolbar) view;
    // This view is both stored in a field and given a click listener, as its description string
    // says.
    view = finder.findRequiredView(source, R.id.linner_details, "field 'mLinnearDetail' and method 'onClick'");
    target.mLinnearDetail = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_brokerage, "field 'mTvBrokerage'");
    target.mTvBrokerage = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_total_withdraw, "field 'mTvTotalWithdraw'");
    target.mTvTotalWithdraw = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cash_withdraw, "field 'mTvCashWithdraw'");
    target.mTvCashWithdraw = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_transfer, "field 'mBtnTransfer' and method 'onClick'");
    target.mBtnTransfer = (android.widget.TextView) view;
    // The debouncing listener drops a repeat tap that arrives before the first is handled, so one
    // tap opens a single DealerCashActivity.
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
   * Clears the fields only. Listeners set in inject stay on their views.
   */
  public static void reset(com.example.ecsywy.mvp.dealer.DealerBrokerageActivity target) {
    target.mToolbar = null;
    target.mLinnearDetail = null;
    target.mTvBrokerage = null;
    target.mTvTotalWithdraw = null;
    target.mTvCashWithdraw = null;
    target.mBtnTransfer = null;
  }
}
