/*
 * Binds the views of CollectSuccessActivity. inject looks up each required view by id in source
 * through the ButterKnife finder, casts it to the field's type and stores it on the target. reset
 * sets the same eleven fields back to null. inject must run before the activity reads these
 * fields, and after reset they are null again.
 */
package com.example.ecsywy.mvp.merchant;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.ecsywy.R;

public class CollectSuccessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecsywy.mvp.merchant.CollectSuccessActivity target, Object source) {
    View view;
    // The quoted text names the field in the message ButterKnife reports when a required view is
    // absent. A view of another type makes the cast below throw ClassCastException.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbar_title'");
    target.mToolbar_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_draw_view, "field 'mLayoutDraw'");
    target.mLayoutDraw = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_paystatus, "field 'mTvPayStatus'");
    target.mTvPayStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_payamount, "field 'mTvPayAmount'");
    target.mTvPayAmount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_drawee, "field 'mTvDrawee'");
    target.mTvDrawee = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_oddnum, "field 'mTvOddnum'");
    target.mTvOddnum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_voucher_no, "field 'mTvVoucherNo'");
    target.mTvVoucherNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_paytime, "field 'mTvPaytime'");
    target.mTvPaytime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_paytype, "field 'mTvPaytype'");
    target.mTvPaytype = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_payee, "field 'mTvPayee'");
    target.mTvPayee = (TextView) view;
  }

  public static void reset(com.example.ecsywy.mvp.merchant.CollectSuccessActivity target) {
    // Clearing every injected field drops the activity's references to the views it was bound to.
    target.mToolbar = null;
    target.mToolbar_title = null;
    target.mLayoutDraw = null;
    target.mTvPayStatus = null;
    target.mTvPayAmount = null;
    target.mTvDrawee = null;
    target.mTvOddnum = null;
    target.mTvVoucherNo = null;
    target.mTvPaytime = null;
    target.mTvPaytype = null;
    target.mTvPayee = null;
  }
}
