/*
 * Binds the views of the order confirmation screen to the fields of an OrderActivity and routes
 * the clickable ones to its single onClick method. inject looks up each id through the finder on
 * the given source, casts the view to the field's declared type and stores it. For the clickable
 * views it also attaches a debouncing listener that calls onClick. reset later clears the same
 * fields to null. inject must run after the layout holding these ids is in place, since every
 * lookup is a required one.
 */
package com.example.ecsywy.mvp.order;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;
import com.example.ecsywy.widget.NonScrollGridView;

public class OrderActivity$$ViewInjector {
  /**
   * The finder hides where views are searched (an activity, a view or a dialog), and source is the
   * object searched. The quoted description in each lookup is what ButterKnife puts in the error
   * it raises when a required id is not found in the layout, so a missing id fails here rather
   * than as a null field later.
   */
  public static void inject(ButterKnife.Finder finder, final OrderActivity target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener below applies to the view
    // found by the lookup just before it.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.btn_other_address, "field 'mBtnOtherAddress' and method 'onClick'");
    target.mBtnOtherAddress = (Button) view;
    // ButterKnife's DebouncingOnClickListener keeps one enabled flag shared by all its instances.
    // A click arriving before that flag is re-enabled on the main thread is dropped, so a quick
    // double tap on any of these buttons reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // Every clickable view funnels into the same target.onClick, which tells them apart by
          // view id, so the switch there must cover each id wired here.
          target.onClick(p0);
        }
      });
    // Plain field bindings with no listener; the cast fails at once if the layout uses a different
    // widget type for the id.
    view = finder.findRequiredView(source, R.id.tv, "field 'mTv'");
    target.mTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.grid_pay_mode, "field 'mGridPayMode'");
    target.mGridPayMode = (NonScrollGridView) view;
    view = finder.findRequiredView(source, R.id.btn_no_need, "field 'mBtnNoNeed' and method 'onClick'");
    target.mBtnNoNeed = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_common, "field 'mBtnCommon' and method 'onClick'");
    target.mBtnCommon = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_increment, "field 'mBtnIncrement' and method 'onClick'");
    target.mBtnIncrement = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linear_invoice, "field 'mLinearInvoice'");
    target.mLinearInvoice = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.linear_invoicetype, "field 'mLinearInvoiceType'");
    target.mLinearInvoiceType = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.recycler_order, "field 'mRecyclerOrder'");
    target.mRecyclerOrder = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.radioGroup_logistics, "field 'mRadioGroupLogistics'");
    target.mRadioGroupLogistics = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.radio_selfExtraction, "field 'mRadioSelfExtraction'");
    target.mRadioSelfExtraction = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_address, "field 'mRadioAddress'");
    target.mRadioAddress = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.tv_invoice, "field 'mTvInvoice'");
    target.mTvInvoice = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_coupons, "field 'mCouponLayout'");
    target.mCouponLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.linear_coupons_amount, "field 'mCouponAmountLayout'");
    target.mCouponAmountLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_coupons, "field 'mTvCoupons'");
    target.mTvCoupons = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_coupons_amount, "field 'mTvCouponAmount'");
    target.mTvCouponAmount = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_remarks, "field 'mEtRemark'");
    target.mEtRemark = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_total_freight, "field 'mTvTotalFreight'");
    target.mTvTotalFreight = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_discount_price, "field 'mTvDiscountPrice'");
    target.mTvDiscountPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_discount_tax, "field 'mTvDiscountTax'");
    target.mTvDiscountTax = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_integral, "field 'mLayoutIntegral'");
    target.mLayoutIntegral = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'mTvIntegral'");
    target.mTvIntegral = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_integralPrice, "field 'mTvIntegralPrice'");
    target.mTvIntegralPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.cb_integral, "field 'mCbIntegral'");
    target.mCbIntegral = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.layout_useIntegral, "field 'mLayoutUseIntegral'");
    target.mLayoutUseIntegral = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_integral, "field 'mEtUseIntegral'");
    target.mEtUseIntegral = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_accountIntegral, "field 'mTvAccountIntegral'");
    target.mTvAccountIntegral = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_payment, "field 'mTvPayment'");
    target.mTvPayment = (TextView) view;
    // The commit view is both stored and clickable; the activity later toggles its clickable state
    // while a submission is in flight.
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onClick'");
    target.mTvCommit = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The add-address view gets only a listener and no field, which is why reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_add_address, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears each field that inject assigned so the activity no longer holds its views. The click
   * listeners attached in inject are left on the views.
   */
  public static void reset(OrderActivity target) {
    target.mToolbar = null;
    target.mBtnOtherAddress = null;
    target.mTv = null;
    target.mGridPayMode = null;
    target.mBtnNoNeed = null;
    target.mBtnCommon = null;
    target.mBtnIncrement = null;
    target.mLinearInvoice = null;
    target.mLinearInvoiceType = null;
    target.mRecyclerOrder = null;
    target.mRadioGroupLogistics = null;
    target.mRadioSelfExtraction = null;
    target.mRadioAddress = null;
    target.mTvInvoice = null;
    target.mCouponLayout = null;
    target.mCouponAmountLayout = null;
    target.mTvCoupons = null;
    target.mTvCouponAmount = null;
    target.mEtRemark = null;
    target.mTvTotalPrice = null;
    target.mTvTotalFreight = null;
    target.mTvDiscountPrice = null;
    target.mTvDiscountTax = null;
    target.mLayoutIntegral = null;
    target.mTvIntegral = null;
    target.mTvIntegralPrice = null;
    target.mCbIntegral = null;
    target.mLayoutUseIntegral = null;
    target.mEtUseIntegral = null;
    target.mTvAccountIntegral = null;
    target.mTvPayment = null;
    target.mTvCommit = null;
  }
}
