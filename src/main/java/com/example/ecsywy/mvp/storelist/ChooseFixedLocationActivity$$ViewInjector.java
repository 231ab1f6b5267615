/*
 * Binds ChooseFixedLocationActivity's toolbar, map view and location list by id into target's
 * fields. Each view is required, so a layout lacking one of these ids fails inside inject. reset
 * sets all three back to null.
 */
package com.example.ecsywy.mvp.storelist;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.example.ecsywy.R;

public class ChooseFixedLocationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChooseFixedLocationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.mv_location, "field 'mContentMv'");
    target.mContentMv = (MapView) view;
    view = finder.findRequiredView(source, R.id.rv_location, "field 'mContentRv'");
    target.mContentRv = (RecyclerView) view;
  }

  public static void reset(ChooseFixedLocationActivity target) {
    target.mToolbar = null;
    target.mContentMv = null;
    target.mContentRv = null;
  }
}
