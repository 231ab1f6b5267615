/*
 * Binds the views of AchievementDetailActivity's layout to its fields, then clears them again.
 * inject looks up each view by id through the ButterKnife finder and casts it into the matching
 * field. It also hooks the two date fields to the activity's onClick through a debouncing
 * listener. reset nulls the same five fields, so the activity no longer holds the views.
 */
package com.example.ecsywy.mvp.achievement;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;

public class AchievementDetailActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final AchievementDetailActivity target, Object source)
    {
        View view;
        // Every lookup uses findRequiredView, so a layout missing any of these ids fails here
        // instead of leaving a null field. The description string names the field and method in
        // that failure message.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (android.support.v7.widget.Toolbar) view;
        view = finder.findRequiredView(source, R.id.et_start, "field 'mEtStartTime' and method 'onClick'");
        target.mEtStartTime = (EditText) view;
        // Both date fields share one onClick, which tells them apart by view id. The debouncing
        // wrapper drops rapid repeat taps, so one burst of taps opens the date dialog only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.et_end, "field 'mEtEndTime' and method 'onClick'");
        target.mEtEndTime = (EditText) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mRefreshLayout'");
        target.mRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
        target.mRecyclerView = (android.support.v7.widget.RecyclerView) view;
    }

    public static void reset(AchievementDetailActivity target)
    {
        target.mToolbar = null;
        target.mEtStartTime = null;
        target.mEtEndTime = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
