/*
 * Binds the eight @InjectView fields of ProductListActivity. inject looks up each view by its
 * resource ID in source through the ButterKnife Finder and casts it to the field's declared type,
 * and reset sets the same eight fields back to null. Each lookup carries a description naming its
 * field, so a missing ID can be reported against that field, while a view of the wrong class fails
 * at the cast. inject must run after the activity's layout is in place and before any bound field
 * is read.
 */
package com.example.ecsywy.mvp.product_list;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.ecsywy.R;

public class ProductListActivity$$ViewInjector {
  /**
   * Fields are assigned in declaration order, so the first failing lookup stops the binding and
   * leaves every later field unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.example.ecsywy.mvp.product_list.ProductListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.list_tab, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.rv_content, "field 'mRvContent'");
    target.mRvContent = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.linear_search, "field 'mLinearSearch'");
    target.mLinearSearch = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'mSearchClear'");
    target.mSearchClear = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_supplier_name, "field 'mTvSupplierName'");
    target.mTvSupplierName = (TextView) view;
  }

  /**
   * Clears every field that inject sets, so the target holds no view references afterwards.
   */
  public static void reset(com.example.ecsywy.mvp.product_list.ProductListActivity target) {
    target.mToolbar = null;
    target.mTabLayout = null;
    target.mRvContent = null;
    target.mRefreshLayout = null;
    target.mLinearSearch = null;
    target.mEtSearch = null;
    target.mSearchClear = null;
    target.mTvSupplierName = null;
  }
}
