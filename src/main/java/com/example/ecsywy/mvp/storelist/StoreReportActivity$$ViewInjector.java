/*
 * Binds the report screen's ten view fields. inject looks up each view by resource id in the given
 * source and casts it into the matching field of the activity. reset sets the same fields back to
 * null, so the two methods must list the same fields.
 */
package com.example.ecsywy.mvp.storelist;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.ecsywy.R;
import com.example.ecsywy.widget.NonScrollGridView;
import com.example.ecsywy.widget.SquareDraweeView;

public class StoreReportActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, with the quoted field name as the description, so a
   * missing id is reported against the field it was meant for. Each cast assumes the layout
   * declares a view of the field's type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.example.ecsywy.mvp.storelist.StoreReportActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.simple_view, "field 'mDraweeView'");
    target.mDraweeView = (SquareDraweeView) view;
    view = finder.findRequiredView(source, R.id.tv_storename, "field 'mTvStoreName'");
    target.mTvStoreName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_storelevel, "field 'mTvStoreLevel'");
    target.mTvStoreLevel = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'mTvIntegral'");
    target.mTvIntegral = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_advance_deposit, "field 'mTvAdvanceDeposit'");
    target.mTvAdvanceDeposit = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_credit_limit, "field 'mTvCreditLimit'");
    target.mTvCreditLimit = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_current_year, "field 'mTvCurrentYear'");
    target.mTvCurrentYear = (TextView) view;
    view = finder.findRequiredView(source, R.id.rv_month, "field 'mRvMonth'");
    target.mRvMonth = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = (NonScrollGridView) view;
  }

  /**
   * Nulls every field that inject set, so the activity drops its view references; any field added
   * to inject needs a matching line here.
   */
  public static void reset(com.example.ecsywy.mvp.storelist.StoreReportActivity target) {
    target.mToolbar = null;
    target.mDraweeView = null;
    target.mTvStoreName = null;
    target.mTvStoreLevel = null;
    target.mTvIntegral = null;
    target.mTvAdvanceDeposit = null;
    target.mTvCreditLimit = null;
    target.mTvCurrentYear = null;
    target.mRvMonth = null;
    target.mGridView = null;
  }
}
