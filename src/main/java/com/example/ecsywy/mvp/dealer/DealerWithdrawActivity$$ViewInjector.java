/*
 * Binds the toolbar view from the layout into DealerWithdrawActivity.mToolbar, failing if that id
 * is missing, and clears the reference again on reset.
 */
package com.example.ecsywy.mvp.dealer;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.example.ecsywy.R;

public class DealerWithdrawActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DealerWithdrawActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
  }

  public static void reset(DealerWithdrawActivity target) {
    target.mToolbar = null;
  }
}
