/*
 * Binds the activity's toolbar, refresh layout and WebView fields to the views that carry their
 * ids, and can clear them again. The inject method looks each view up in source, so it can only
 * run once that layout has been inflated. The reset method nulls the same five fields so the
 * activity no longer holds any of these views.
 */
package com.example.ecsywy.mvp.merchant;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.ecsywy.R;
import com.tencent.smtt.sdk.WebView;

public class MerchantWebActivity$$ViewInjector {
    /**
     * findRequiredView fails, naming the quoted field, when an id is not in the layout. A layout
     * that drops one of these ids therefore breaks here, not at first use.
     */
    public static void inject(ButterKnife.Finder finder, final MerchantWebActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar_left_back, "field 'mToolbarBack'");
        target.mToolbarBack = (ImageView) view;
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
        target.mToolbarTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.toolbar_right_close, "field 'mToolbarClose'");
        target.mToolbarClose = (ImageView) view;
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mRefreshLayout'");
        target.mRefreshLayout = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
        target.mWebView = (WebView) view;
    }

    public static void reset(MerchantWebActivity target) {
        target.mToolbarBack = null;
        target.mToolbarTitle = null;
        target.mToolbarClose = null;
        target.mRefreshLayout = null;
        target.mWebView = null;
    }
}
