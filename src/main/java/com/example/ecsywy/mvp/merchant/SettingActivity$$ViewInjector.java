/*
 * Binds SettingActivity's toolbar, cache-size label and push checkbox into its fields, and nulls
 * them again in reset. It registers no click listeners. Clicks on the settings rows reach
 * settingOnClick by another route.
 */
package com.example.ecsywy.mvp.merchant;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.ecsywy.R;

public class SettingActivity$$ViewInjector {
  /**
   * Each lookup fails if the id is missing from source, naming the field in the error message.
   */
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbar_title'");
    target.mToolbar_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'mTvCacheSize'");
    target.mTvCacheSize = (TextView) view;
    view = finder.findRequiredView(source, R.id.cb_message_push, "field 'mCbMessagePush'");
    target.mCbMessagePush = (CheckBox) view;
  }

  /**
   * Clears the four view fields.
   */
  public static void reset(SettingActivity target) {
    target.mToolbar = null;
    target.mToolbar_title = null;
    target.mTvCacheSize = null;
    target.mCbMessagePush = null;
  }
}
