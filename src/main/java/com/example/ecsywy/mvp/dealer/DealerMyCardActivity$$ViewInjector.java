/*
 * Fills the toolbar, avatar, user-name label, store-name label and QR image fields of
 * DealerMyCardActivity from the views in source, matching each by id. reset clears all of them.
 * The two SquareDraweeView fields come from different ids, simple_view for mDraweeView and
 * iv_qr_view for mQRDraweeView, so mixing up those ids would swap the two images.
 */
package com.example.ecsywy.mvp.dealer;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.ecsywy.R;
import com.example.ecsywy.widget.SquareDraweeView;

public class DealerMyCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, DealerMyCardActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.simple_view, "field 'mDraweeView'");
    target.mDraweeView = (SquareDraweeView) view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUserName'");
    target.mTvUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_storename, "field 'mTvStoreName'");
    target.mTvStoreName = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_qr_view, "field 'mQRDraweeView'");
    target.mQRDraweeView = (SquareDraweeView) view;
  }

  /**
   * Nulls all five fields, so the activity no longer holds the views.
   */
  public static void reset(DealerMyCardActivity target) {
    target.mToolbar = null;
    target.mDraweeView = null;
    target.mTvUserName = null;
    target.mTvStoreName = null;
    target.mQRDraweeView = null;
  }
}
