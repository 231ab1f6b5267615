/*
 * Binds the activity's view fields to views looked up by id in the given source. It also wires the
 * search clear icon, the search button, the select-all checkbox and the payment text so that a
 * click on any of them calls the activity's single onClick, which then branches on the view id.
 * reset is the counterpart that drops those field references; the activity calls it through
 * ButterKnife.reset when it is destroyed.
 */
package com.example.ecsywy.mvp.gathering;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;
import com.example.ecsywy.widget.SquareDraweeView;

public class GatheringOrdersActivity$$ViewInjector
{
  /**
   * Each lookup goes through findRequiredView, so a layout lacking any of these ids fails during
   * injection with the quoted field description rather than leaving a null field. The layout must
   * therefore already be in place on source before this runs.
   */
  public static void inject(ButterKnife.Finder finder, final GatheringOrdersActivity target, Object source)
  {
    target.mToolbar = ((Toolbar)finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"));
    target.mDraweeView = ((SquareDraweeView)finder.findRequiredView(source, R.id.logo_view, "field 'mDraweeView'"));
    target.mTvStoreName = ((TextView)finder.findRequiredView(source, R.id.tv_storename, "field 'mTvStoreName'"));
    target.mTvStoreLevel = ((TextView)finder.findRequiredView(source, R.id.tv_storelevel, "field 'mTvStoreLevel'"));
    target.mEdtSearch = ((EditText)finder.findRequiredView(source, R.id.edt_search, "field 'mEdtSearch'"));
    // The view is kept in a local because it serves both as the field value and as the target of
    // the click listener.
    View searchClearView = finder.findRequiredView(source, R.id.iv_search_clear, "field 'mSearchClear' and method 'onClick'");
    target.mSearchClear = ((ImageView)searchClearView);
    // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap reaches onClick
    // once instead of starting two searches or two payments.
    searchClearView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    View searchView = finder.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onClick'");
    target.mBtnSearch = ((ImageButton)searchView);
    searchView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    target.mRecycler = ((RecyclerView)finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'"));
    target.mRefreshLayout = ((SwipeRefreshLayout)finder.findRequiredView(source, R.id.swipe_refresh, "field 'mRefreshLayout'"));
    View allView = finder.findRequiredView(source, R.id.cb_all, "field 'mCbAll' and method 'onClick'");
    target.mCbAll = ((CheckBox)allView);
    allView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    target.mTvPrice = ((TextView)finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'"));
    target.mTvTotal = ((TextView)finder.findRequiredView(source, R.id.tv_total, "field 'mTvTotal'"));
    View paymentView = finder.findRequiredView(source, R.id.tv_payment, "field 'mTvPayment' and method 'onClick'");
    target.mTvPayment = ((TextView)paymentView);
    paymentView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
  }
  
  /**
   * Only the field references are cleared. The click listeners set in inject stay attached to the
   * views.
   */
  public static void reset(GatheringOrdersActivity target)
  {
    target.mToolbar = null;
    target.mDraweeView = null;
    target.mTvStoreName = null;
    target.mTvStoreLevel = null;
    target.mEdtSearch = null;
    target.mSearchClear = null;
    target.mBtnSearch = null;
    target.mRecycler = null;
    target.mRefreshLayout = null;
    target.mCbAll = null;
    target.mTvPrice = null;
    target.mTvTotal = null;
    target.mTvPayment = null;
  }
}
