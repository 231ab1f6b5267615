/*
 * Connects each view field of OrderInvoiceFragment to the view with the matching id under a given
 * source, and sets those fields back to null on reset. inject must run after the layout holding
 * these ids exists and before the fragment touches any of the fields. reset runs once those views
 * go away, so the fragment keeps no views that are no longer shown. The field list here must match
 * the @InjectView fields in the fragment one for one.
 */
package com.example.ecsywy.mvp.gathering;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.ecsywy.R;

public class OrderInvoiceFragment$$ViewInjector {
  /**
   * Each lookup goes through ButterKnife's findRequiredView, which fails with the quoted field
   * description when the id is absent under source. Each cast throws ClassCastException if the
   * layout declares a different widget type, so all 17 ids must exist in the layout with the
   * matching widget classes.
   */
  public static void inject(ButterKnife.Finder finder, final com.example.ecsywy.mvp.gathering.OrderInvoiceFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invoice_info, "field 'mLayoutInvoiceInfo'");
    target.mLayoutInvoiceInfo = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.invoice_type, "field 'mTvInvoiceType'");
    target.mTvInvoiceType = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.common_invoice, "field 'mLayoutCommonInvoice'");
    target.mLayoutCommonInvoice = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.increment_invoice, "field 'mLayoutIncrementInvoice'");
    target.mLayoutIncrementInvoice = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_invoice_code, "field 'mLayoutInvoiceCode'");
    target.mLayoutInvoiceCode = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.title_type, "field 'mTvTitleType'");
    target.mTvTitleType = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.invoice_title, "field 'mTvInvoiceTitle'");
    target.mTvInvoiceTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.invoice_code, "field 'mTvInvoiceCode'");
    target.mTvInvoiceCode = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.invoice_content, "field 'mTvInvoiceContent'");
    target.mTvInvoiceContent = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.company_name, "field 'mTvCompanyName'");
    target.mTvCompanyName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tax_code, "field 'mTvTaxCode'");
    target.mTvTaxCode = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.register_address, "field 'mTvRegisterAddress'");
    target.mTvRegisterAddress = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.register_phone, "field 'mTvRegisterPhone'");
    target.mTvRegisterPhone = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.open_bank, "field 'mTvOpenBank'");
    target.mTvOpenBank = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.bank_account, "field 'mTvBankAccount'");
    target.mTvBankAccount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.post_address, "field 'mTvPostAddress'");
    target.mTvPostAddress = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_no_invoice, "field 'mTvNoInvoice'");
    target.mTvNoInvoice = (android.widget.TextView) view;
  }

  /**
   * Nulls the same 17 fields that inject sets, so after this call any use of them by the fragment
   * throws NullPointerException until inject runs again.
   */
  public static void reset(com.example.ecsywy.mvp.gathering.OrderInvoiceFragment target) {
    target.mLayoutInvoiceInfo = null;
    target.mTvInvoiceType = null;
    target.mLayoutCommonInvoice = null;
    target.mLayoutIncrementInvoice = null;
    target.mLayoutInvoiceCode = null;
    target.mTvTitleType = null;
    target.mTvInvoiceTitle = null;
    target.mTvInvoiceCode = null;
    target.mTvInvoiceContent = null;
    target.mTvCompanyName = null;
    target.mTvTaxCode = null;
    target.mTvRegisterAddress = null;
    target.mTvRegisterPhone = null;
    target.mTvOpenBank = null;
    target.mTvBankAccount = null;
    target.mTvPostAddress = null;
    target.mTvNoInvoice = null;
  }
}
