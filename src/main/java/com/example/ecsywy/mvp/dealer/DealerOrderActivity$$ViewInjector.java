/*
 * Assigns the toolbar, SwipeRefreshLayout and order RecyclerView of DealerOrderActivity from the
 * views in source, each by its own id. reset sets them back to null. Each lookup is required, so a
 * missing id makes inject fail with the named field.
 */
package com.example.ecsywy.mvp.dealer;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.example.ecsywy.R;

public class DealerOrderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, DealerOrderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.rv_order, "field 'mRvOrder'");
    target.mRvOrder = (RecyclerView) view;
  }

  public static void reset(DealerOrderActivity target) {
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mRvOrder = null;
  }
}
