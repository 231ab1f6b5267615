/*
 * Binds the order-result screen's views into PaySuccessActivity's package-visible fields and
 * connects its three buttons to the activity's onClick. reset clears those same fields again.
 */
package com.example.ecsywy.mvp.merchant;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.ecsywy.R;

public class PaySuccessActivity$$ViewInjector {
  /**
   * Each findRequiredView looks the id up in source and fails if the view is missing. The quoted
   * text names the field or method in that failure message. The cast that follows must match the
   * widget type in the layout, or a ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final PaySuccessActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbar_title'");
    target.mToolbar_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_draw_view, "field 'mLayoutDraw'");
    target.mLayoutDraw = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_paystatus, "field 'mTvPayStatus'");
    target.mTvPayStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_oddnum, "field 'mTvOddnum'");
    target.mTvOddnum = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_payamount, "field 'mTitlePayAmount'");
    target.mTitlePayAmount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_payamount, "field 'mTvPayAmount'");
    target.mTvPayAmount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_paymodel, "field 'mTvPaymodel'");
    target.mTvPaymodel = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_cancelorder, "method 'onClick'");
    // The debouncing listener drops clicks that follow one another too quickly, so a double tap
    // runs onClick once. All three buttons share the single onClick method, which branches on the
    // view id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_orderinfo, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_continueorder, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the nine view fields are nulled. The click listeners stay on the button views themselves.
   */
  public static void reset(PaySuccessActivity target) {
    target.mToolbar = null;
    target.mToolbar_title = null;
    target.mLayoutDraw = null;
    target.mTvPayStatus = null;
    target.mTvOddnum = null;
    target.mTitlePayAmount = null;
    target.mTvPayAmount = null;
    target.mTvPaymodel = null;
    target.mTvAddress = null;
  }
}
