/*
 * Binds each view field of an OrderInfoFragment to the matching view id in its layout, and clears
 * those fields again. inject looks up twenty-five ids through the finder against the given source
 * and casts each result to the field's type, TextView or LinearLayout. reset sets the same
 * twenty-five fields to null. The fragment's fields must not be private, since both methods assign
 * them directly from this class.
 */
package com.example.ecsywy.mvp.gathering;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.ecsywy.R;

public class OrderInfoFragment$$ViewInjector
{
  /**
   * The finder decides how the source is searched, so the same code serves whatever object the
   * caller passes as source. findRequiredView does not return null; it throws when an id is
   * absent, and the quoted field name goes into that error message. A layout lacking any of these
   * ids therefore fails here, not later when the field is first used.
   */
  public static void inject(ButterKnife.Finder finder, OrderInfoFragment target, Object source)
  {
    target.mTvOrderNo = ((TextView)finder.findRequiredView(source, R.id.order_no, "field 'mTvOrderNo'"));
    target.mTvMember = ((TextView)finder.findRequiredView(source, R.id.tv_member, "field 'mTvMember'"));
    target.mTvOrderMember = ((TextView)finder.findRequiredView(source, R.id.order_member, "field 'mTvOrderMember'"));
    target.mTvOrderType = ((TextView)finder.findRequiredView(source, R.id.order_type, "field 'mTvOrderType'"));
    target.mTvOrderSource = ((TextView)finder.findRequiredView(source, R.id.order_source, "field 'mTvOrderSource'"));
    target.mTvOrderPaystatus = ((TextView)finder.findRequiredView(source, R.id.order_paystatus, "field 'mTvOrderPaystatus'"));
    target.mTvOrderPaymode = ((TextView)finder.findRequiredView(source, R.id.order_paymode, "field 'mTvOrderPaymode'"));
    target.mTvOrderTime = ((TextView)finder.findRequiredView(source, R.id.order_time, "field 'mTvOrderTime'"));
    // The three ids paytime_info, tax_info and adjust_info are cast to LinearLayout, so the layout
    // must declare those views as LinearLayout or a subclass, or the cast throws
    // ClassCastException.
    target.mLayoutPayTime = ((LinearLayout)finder.findRequiredView(source, R.id.paytime_info, "field 'mLayoutPayTime'"));
    target.mTvOrderPaytime = ((TextView)finder.findRequiredView(source, R.id.order_paytime, "field 'mTvOrderPaytime'"));
    target.mTvOrderRemark = ((TextView)finder.findRequiredView(source, R.id.order_remark, "field 'mTvOrderRemark'"));
    target.mTvOrderPromotion = ((TextView)finder.findRequiredView(source, R.id.order_promotion, "field 'mTvOrderPromotion'"));
    target.mTvOrderProductAmount = ((TextView)finder.findRequiredView(source, R.id.order_product_amount, "field 'mTvOrderProductAmount'"));
    target.mTvOrderCoupons = ((TextView)finder.findRequiredView(source, R.id.order_coupons, "field 'mTvOrderCoupons'"));
    target.mTvOrderDiscount = ((TextView)finder.findRequiredView(source, R.id.order_discount, "field 'mTvOrderDiscount'"));
    target.mTvOrderFreight = ((TextView)finder.findRequiredView(source, R.id.order_freight, "field 'mTvOrderFreight'"));
    target.mLayoutTaxInfo = ((LinearLayout)finder.findRequiredView(source, R.id.tax_info, "field 'mLayoutTaxInfo'"));
    target.mTvTaxAmount = ((TextView)finder.findRequiredView(source, R.id.tax_amount, "field 'mTvTaxAmount'"));
    target.mLayoutAdjustInfo = ((LinearLayout)finder.findRequiredView(source, R.id.adjust_info, "field 'mLayoutAdjustInfo'"));
    target.mTvOriginalAmount = ((TextView)finder.findRequiredView(source, R.id.original_amount, "field 'mTvOriginalAmount'"));
    target.mTvAdjustAmount = ((TextView)finder.findRequiredView(source, R.id.adjust_amount, "field 'mTvAdjustAmount'"));
    target.mTvAdjustCause = ((TextView)finder.findRequiredView(source, R.id.adjust_cause, "field 'mTvAdjustCause'"));
    target.mTvOrderAmount = ((TextView)finder.findRequiredView(source, R.id.order_amount, "field 'mTvOrderAmount'"));
    target.mTvOrderPaidMoney = ((TextView)finder.findRequiredView(source, R.id.order_paidMoney, "field 'mTvOrderPaidMoney'"));
    target.mTvOrderPayables = ((TextView)finder.findRequiredView(source, R.id.order_payables, "field 'mTvOrderPayables'"));
  }

  /**
   * Drops every reference that inject set, so the fragment no longer holds views of a torn-down
   * layout. After this, any use of these fields before the next inject finds null.
   */
  public static void reset(OrderInfoFragment target)
  {
    target.mTvOrderNo = null;
    target.mTvMember = null;
    target.mTvOrderMember = null;
    target.mTvOrderType = null;
    target.mTvOrderSource = null;
    target.mTvOrderPaystatus = null;
    target.mTvOrderPaymode = null;
    target.mTvOrderTime = null;
    target.mLayoutPayTime = null;
    target.mTvOrderPaytime = null;
    target.mTvOrderRemark = null;
    target.mTvOrderPromotion = null;
    target.mTvOrderProductAmount = null;
    target.mTvOrderCoupons = null;
    target.mTvOrderDiscount = null;
    target.mTvOrderFreight = null;
    target.mLayoutTaxInfo = null;
    target.mTvTaxAmount = null;
    target.mLayoutAdjustInfo = null;
    target.mTvOriginalAmount = null;
    target.mTvAdjustAmount = null;
    target.mTvAdjustCause = null;
    target.mTvOrderAmount = null;
    target.mTvOrderPaidMoney = null;
    target.mTvOrderPayables = null;
  }
}
