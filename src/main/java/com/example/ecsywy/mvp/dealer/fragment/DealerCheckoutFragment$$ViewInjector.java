/*
 * Binds the three views that the checkout fragment marks with @InjectView to its fields: inject
 * looks each one up by id in source and casts it, and reset clears the fields again when the views
 * are released.
 */
package com.example.ecsywy.mvp.dealer.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.example.ecsywy.R;

public class DealerCheckoutFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DealerCheckoutFragment target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the id is absent, so the layout
        // must contain all three ids.
        view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
        target.mRecycler = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
        target.mSwipeRefresh = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.fl_root, "field 'mFlRoot'");
        target.mFlRoot = (FrameLayout) view;
    }

    public static void reset(DealerCheckoutFragment target) {
        target.mRecycler = null;
        target.mSwipeRefresh = null;
        target.mFlRoot = null;
    }
}
