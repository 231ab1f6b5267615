/*
 * Butter Knife binding for DealerActivity. It looks up each annotated view in the source by id,
 * casts it into the activity's fields, and routes clicks on the withdraw layout to the activity's
 * onClick.
 */
package com.example.ecsywy.mvp.dealer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;

// Generated code from Butter Knife. Do not modify!
public class DealerActivity$$ViewInjector {
  /**
   * findRequiredView throws if an id is missing from the layout, using the quoted text to name the
   * field or method. A wrong cast fails with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.example.ecsywy.mvp.dealer.DealerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.simple_view, "field 'mDraweeView'");
    target.mDraweeView = (com.example.ecsywy.widget.SquareDraweeView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mDealerName'");
    target.mDealerName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_level, "field 'mDealerLevel'");
    target.mDealerLevel = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_superior, "field 'mDealerSupperior'");
    target.mDealerSupperior = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_withdraw, "field 'mDealerWithdraw'");
    target.mDealerWithdraw = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = (android.widget.GridView) view;
    view = finder.findRequiredView(source, R.id.layout_withdraw, "method 'onClick'");
    // DebouncingOnClickListener ignores a second click posted before the first is handled, so one
    // tap cannot open the brokerage screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared. The click listener stays on the withdraw view.
   */
  public static void reset(com.example.ecsywy.mvp.dealer.DealerActivity target) {
    target.mToolbar = null;
    target.mDraweeView = null;
    target.mDealerName = null;
    target.mDealerLevel = null;
    target.mDealerSupperior = null;
    target.mDealerWithdraw = null;
    target.mGridView = null;
  }
}
