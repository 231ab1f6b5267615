/*
 * Binds AddFollowActivity's views for ButterKnife. inject looks up each required view by id in
 * source and casts it into the matching target field. It also wires btn_ok and btn_camera to the
 * single target.onClick. reset later drops the field references. Every id must already exist in
 * source, because findRequiredView fails on a missing view.
 */
package com.example.ecsywy.mvp.storelist;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;

public class AddFollowActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AddFollowActivity target, Object source) {
        View view;
        // The string is only the description used in the error raised when the id is absent.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) view;
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbar_title'");
        target.mToolbar_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
        target.mBtnOk = (ImageButton) view;
        // Clicks go through DebouncingOnClickListener and then reach the activity's onClick, which
        // switches on the view id.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                    View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.et_follow_record, "field 'mEdtRecord'");
        target.mEdtRecord = (EditText) view;
        view = finder.findRequiredView(source, R.id.tv_total_length, "field 'mTvTotalLength'");
        target.mTvTotalLength = (TextView) view;
        view = finder.findRequiredView(source, R.id.photo_recycler, "field 'mRvPhoto'");
        target.mRvPhoto = (RecyclerView) view;
        // btn_camera has no field, so only its listener is attached, and reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.btn_camera, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                    View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Nulls each injected field so the activity stops holding the views; the click listeners set
     * in inject are not removed here.
     */
    public static void reset(AddFollowActivity target) {
        target.mToolbar = null;
        target.mToolbar_title = null;
        target.mBtnOk = null;
        target.mEdtRecord = null;
        target.mTvTotalLength = null;
        target.mRvPhoto = null;
    }
}
