/*
 * Looks up the toolbar, tab strip and pager of DealerCheckoutActivity by id and assigns them to
 * its fields; reset sets the same three fields back to null. Each lookup is required, so a layout
 * without one of these ids fails in inject.
 */
package com.example.ecsywy.mvp.dealer;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.example.ecsywy.R;

public class DealerCheckoutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, DealerCheckoutActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  public static void reset(DealerCheckoutActivity target) {
    target.mToolbar = null;
    target.mTab = null;
    target.mViewPager = null;
  }
}
