/*
 * Binds the cash-out screen's views to the fields of DealerCashActivity and sends its confirm
 * button's clicks to target.onClick. reset clears those fields again. Every lookup is required, so
 * if the layout in source lacks one of these ids, inject fails, and the description string names
 * the missing field.
 */
package com.example.ecsywy.mvp.dealer;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;

public class DealerCashActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DealerCashActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.tv_brokerage, "field 'mTvBrokerage'");
    target.mTvBrokerage = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_cash_withdraw, "field 'mEditCashBrokerage'");
    target.mEditCashBrokerage = (EditText) view;
    // The button is looked up only to attach the listener, and no field keeps it.
    // DebouncingOnClickListener drops quick repeat clicks, so a fast double tap reaches onClick
    // once.
    view = finder.findRequiredView(source, R.id.btn_confirm_cash, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls the three view fields, but the click listener stays on the button view.
   */
  public static void reset(DealerCashActivity target) {
    target.mToolbar = null;
    target.mTvBrokerage = null;
    target.mEditCashBrokerage = null;
  }
}
