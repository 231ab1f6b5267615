/*
 * Looks up the toolbar of DealerSettingActivity by id and stores it in mToolbar; reset sets the
 * field back to null.
 */
package com.example.ecsywy.mvp.dealer;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.example.ecsywy.R;

public class DealerSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, DealerSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
  }

  public static void reset(DealerSettingActivity target) {
    target.mToolbar = null;
  }
}
