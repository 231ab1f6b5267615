/*
 * Binds and clears the four view fields of WelcomeActivity. inject looks up each required view by
 * resource id through the ButterKnife finder and casts it into the matching field, and reset sets
 * the same four fields back to null.
 */
package com.example.ecsywy.mvp.welcome;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.ecsywy.R;
import com.example.ecsywy.widget.loadingview.LoadingView;

public class WelcomeActivity$$ViewInjector {
  /**
   * The description string names the target field, so ButterKnife's error for a view missing from
   * the layout says which field could not be bound.
   */
  public static void inject(ButterKnife.Finder finder, final com.example.ecsywy.mvp.welcome.WelcomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linear_load, "field 'mLinearLoad'");
    target.mLinearLoad = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.progress_load, "field 'mLoadProgress'");
    target.mLoadProgress = (LoadingView) view;
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'mTvProgress'");
    target.mTvProgress = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_support, "field 'mTvSupport'");
    target.mTvSupport = (TextView) view;
  }

  /**
   * Drops the activity's references to its views once they are no longer needed.
   */
  public static void reset(com.example.ecsywy.mvp.welcome.WelcomeActivity target) {
    target.mLinearLoad = null;
    target.mLoadProgress = null;
    target.mTvProgress = null;
    target.mTvSupport = null;
  }
}
