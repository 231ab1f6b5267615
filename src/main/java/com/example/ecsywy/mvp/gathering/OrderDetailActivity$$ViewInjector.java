/*
 * Wires OrderDetailActivity's layout to the activity. inject looks up seventeen views through the
 * Finder, casts each to its field's type and stores it. It also attaches a click handler to the
 * confirm-deliver button, which has no field of its own. reset nulls the same seventeen fields so
 * the activity stops referencing them, but it leaves the button's click listener in place. Each
 * lookup uses findRequiredView, so a layout missing any of these ids fails during inject instead
 * of leaving a null field.
 */
package com.example.ecsywy.mvp.gathering;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;
import com.example.ecsywy.widget.CustomViewPager;

/**
 * Compiler-generated class to use as a binding factory.
 */
public class OrderDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecsywy.mvp.gathering.OrderDetailActivity target, Object source) {
    View view;
    // The description string names the field in the error raised when the id is not found in
    // source.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.layout_order_status, "field 'mLayoutOrderStatus'");
    target.mLayoutOrderStatus = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvOrderStatus'");
    target.mTvOrderStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_payables, "field 'mTvOrderPayables'");
    target.mTvOrderPayables = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_selfExtraction, "field 'mTvSelfExtraction'");
    target.mTvSelfExtraction = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_address, "field 'mLayoutAddressee'");
    target.mLayoutAddressee = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_recipient, "field 'mTvRecipient'");
    target.mTvRecipient = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_addressee, "field 'mTvAddressee'");
    target.mTvAddressee = (TextView) view;
    view = finder.findRequiredView(source, R.id.recycler_product, "field 'mRvProduct'");
    target.mRvProduct = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.order_layout, "field 'mLayoutOrder'");
    target.mLayoutOrder = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.invoice_layout, "field 'mLayoutInvoice'");
    target.mLayoutInvoice = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_tab, "field 'mTabOrder'");
    target.mTabOrder = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.order_viewpager, "field 'mViewPagerOrder'");
    // The view under order_viewpager must be a CustomViewPager, or this cast throws
    // ClassCastException.
    target.mViewPagerOrder = (CustomViewPager) view;
    view = finder.findRequiredView(source, R.id.invoice_tab, "field 'mTabInvoice'");
    target.mTabInvoice = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.invoice_viewpager, "field 'mViewPagerInvoice'");
    target.mViewPagerInvoice = (CustomViewPager) view;
    view = finder.findRequiredView(source, R.id.layout_bottom_btn, "field 'mLayoutBottomBtn'");
    target.mLayoutBottomBtn = (RelativeLayout) view;
    // Looked up only to attach the listener; the activity keeps no reference to this button.
    view = finder.findRequiredView(source, R.id.btn_confirm_deliver, "method 'onClick'");
    // DebouncingOnClickListener collapses rapid repeated taps so that onClick does not run twice
    // for one burst of clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Forwards the clicked view so that onClick can switch on its id.
          target.onClick(p0);
        }
      });
  }

  /**
   * Must clear every field that inject assigns; a new binding added above needs its own null line
   * here.
   */
  public static void reset(com.example.ecsywy.mvp.gathering.OrderDetailActivity target) {
    target.mToolbar = null;
    target.mLayoutOrderStatus = null;
    target.mTvOrderStatus = null;
    target.mTvOrderPayables = null;
    target.mTvSelfExtraction = null;
    target.mLayoutAddressee = null;
    target.mTvRecipient = null;
    target.mTvPhone = null;
    target.mTvAddressee = null;
    target.mRvProduct = null;
    target.mLayoutOrder = null;
    target.mLayoutInvoice = null;
    target.mTabOrder = null;
    target.mViewPagerOrder = null;
    target.mTabInvoice = null;
    target.mViewPagerInvoice = null;
    target.mLayoutBottomBtn = null;
  }
}
