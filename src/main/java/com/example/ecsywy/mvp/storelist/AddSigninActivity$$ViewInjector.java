/*
 * Binds the views of the sign-in screen's layout to AddSigninActivity's fields and sends their
 * clicks to its one onClick method. inject looks up each id through the Finder on the given
 * source, casts the view to the field's type and stores it on the target. Views that also take a
 * click get a DebouncingOnClickListener that forwards the tapped view to target.onClick. reset is
 * the counterpart that drops the stored view references.
 */
package com.example.ecsywy.mvp.storelist;

import android.view.View;

import butterknife.ButterKnife;

import com.example.ecsywy.R;

public class AddSigninActivity$$ViewInjector {
  /**
   * Each lookup passes a description naming the field or method being bound, so a missing id
   * produces an error that says which binding failed.
   */
  public static void inject(ButterKnife.Finder finder, final com.example.ecsywy.mvp.storelist.AddSigninActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field \'mToolbar\'");
    target.mToolbar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field \'mToolbar_title\'");
    target.mToolbar_title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_ok, "field \'mBtnOk\' and method \'onClick\'");
    target.mBtnOk = (android.widget.ImageButton) view;
    // All five click bindings hand the tapped view to the same target.onClick, which tells them
    // apart by the view's id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_time, "field \'mTvTime\'");
    target.mTvTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field \'mTvAddress\' and method \'onClick\'");
    target.mTvAddress = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_location, "field \'mBtnLocation\' and method \'onClick\'");
    target.mBtnLocation = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_signin_record, "field \'mEdtSignin\'");
    target.mEdtSignin = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.tv_correlate, "field \'mTvCorrelate\' and method \'onClick\'");
    target.mTvCorrelate = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_total_length, "field \'mTvTotalLength\'");
    target.mTvTotalLength = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.photo_recycler, "field \'mRvPhoto\'");
    target.mRvPhoto = (android.support.v7.widget.RecyclerView) view;
    // The camera button is bound only for its click and has no field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_camera, "method \'onClick\'");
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
   * Nulls the ten view fields set by inject; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(com.example.ecsywy.mvp.storelist.AddSigninActivity target) {
    target.mToolbar = null;
    target.mToolbar_title = null;
    target.mBtnOk = null;
    target.mTvTime = null;
    target.mTvAddress = null;
    target.mBtnLocation = null;
    target.mEdtSignin = null;
    target.mTvCorrelate = null;
    target.mTvTotalLength = null;
    target.mRvPhoto = null;
  }
}
