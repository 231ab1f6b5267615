/*
 * Binds AchievementActivity's views from a layout source. inject looks up each required view by
 * id, casts it, stores it in the matching target field, and then attaches the detail click
 * handler; reset clears the stored fields again. The target's fields are set directly, so they
 * cannot be private.
 */
package com.example.ecsywy.mvp.achievement;

import android.view.View;

import butterknife.ButterKnife;

import com.example.ecsywy.R;

public class AchievementActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecsywy.mvp.achievement.AchievementActivity target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent from the
    // source, so a layout missing any of these views breaks injection at once.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'mTvAmount'");
    target.mTvAmount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_nodraw_amount, "field 'mTvNoDrawAmount'");
    target.mTvNoDrawAmount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_total_sale_achieve, "field 'mTvTotalSaleAchieve'");
    target.mTvTotalSaleAchieve = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_month_sale_achieve, "field 'mTvMonthSaleAchieve'");
    target.mTvMonthSaleAchieve = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_quarter_sale_achieve, "field 'mTvQuarterSaleAchieve'");
    target.mTvQuarterSaleAchieve = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_year_sale_achieve, "field 'mTvYearSaleAchieve'");
    target.mTvYearSaleAchieve = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_total_manage_achieve, "field 'mTvTotalManageAchieve'");
    target.mTvTotalManageAchieve = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_month_manage_achieve, "field 'mTvMonthManageAchieve'");
    target.mTvMonthManageAchieve = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_quarter_manage_achieve, "field 'mTvQuarterManageAchieve'");
    target.mTvQuarterManageAchieve = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_year_manage_achieve, "field 'mTvYearManageAchieve'");
    target.mTvYearManageAchieve = (android.widget.TextView) view;
    // The debouncing listener drops rapid repeat taps, so target.onClick runs once per burst. This
    // view is only looked up here, not kept in a field.
    view = finder.findRequiredView(source, R.id.tv_show_detail, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the click listener on tv_show_detail stays attached to its view.
   */
  public static void reset(com.example.ecsywy.mvp.achievement.AchievementActivity target) {
    target.mToolbar = null;
    target.mTvAmount = null;
    target.mTvNoDrawAmount = null;
    target.mTvTotalSaleAchieve = null;
    target.mTvMonthSaleAchieve = null;
    target.mTvQuarterSaleAchieve = null;
    target.mTvYearSaleAchieve = null;
    target.mTvTotalManageAchieve = null;
    target.mTvMonthManageAchieve = null;
    target.mTvQuarterManageAchieve = null;
    target.mTvYearManageAchieve = null;
  }
}
