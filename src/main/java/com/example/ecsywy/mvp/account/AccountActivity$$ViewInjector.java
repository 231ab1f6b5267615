/*
 * Binds AccountActivity's views and click handlers. inject looks up each view by resource id
 * through the ButterKnife finder, casts it and stores it in the matching activity field. It gives
 * the avatar, logout and change-password views debouncing listeners, and each of these forwards
 * the click to the same target.onClick. reset later nulls every field that inject set, so the two
 * calls are meant to be used as a pair.
 */
package com.example.ecsywy.mvp.account;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.ecsywy.R;

public class AccountActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from source, and its third argument names the
   * field in that failure. Each cast throws if the layout holds a different widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.example.ecsywy.mvp.account.AccountActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.simple_view, "field 'userHead' and method 'onClick'");
    target.userHead = (com.example.ecsywy.widget.SquareDraweeView) view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap on the avatar
    // reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.comp_name, "field 'mTvCompName'");
    target.mTvCompName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_account, "field 'mTvUserAccount'");
    target.mTvUserAccount = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mTvUserName'");
    target.mTvUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_phone, "field 'mTvUserPhone'");
    target.mTvUserPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_email, "field 'mTvUserEmail'");
    target.mTvUserEmail = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_status, "field 'mTvUserStatus'");
    target.mTvUserStatus = (TextView) view;
    // The logout button shares target.onClick with the avatar and the password button, and onClick
    // tells them apart by view id.
    view = finder.findRequiredView(source, R.id.btn_exit_login, "field 'mBtnExitLogin' and method 'onClick'");
    target.mBtnExitLogin = (Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Third and last view given a listener; the others get field assignments only.
    view = finder.findRequiredView(source, R.id.btn_update_pass, "field 'mBtnUpdatePass' and method 'onClick'");
    target.mBtnUpdatePass = (Button) view;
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
   * Nulls every field that inject assigned, so the activity drops its view references; the click
   * listeners stay attached to the views themselves.
   */
  public static void reset(com.example.ecsywy.mvp.account.AccountActivity target) {
    target.mToolbar = null;
    target.userHead = null;
    target.mTvCompName = null;
    target.mTvTime = null;
    target.mTvUserAccount = null;
    target.mTvUserName = null;
    target.mTvUserPhone = null;
    target.mTvUserEmail = null;
    target.mTvUserStatus = null;
    target.mBtnExitLogin = null;
    target.mBtnUpdatePass = null;
  }
}
