/*
 * Binds the two views of OrderDeliveryFragment's layout to its annotated fields and later releases
 * them. inject looks up each id in source through the Finder, which fails if the id is absent,
 * then casts the view to the field's type. reset nulls both fields.
 */
package com.example.ecsywy.mvp.gathering;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.ecsywy.R;

/**
 * Compiler-generated class to use as a binding factory.
 */
public class OrderDeliveryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecsywy.mvp.gathering.OrderDeliveryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_no_delivery, "field 'mTvNoDelivery'");
    target.mTvNoDelivery = (TextView) view;
    view = finder.findRequiredView(source, R.id.recycler_delivery, "field 'mRvDelivery'");
    target.mRvDelivery = (RecyclerView) view;
  }

  public static void reset(com.example.ecsywy.mvp.gathering.OrderDeliveryFragment target) {
    target.mTvNoDelivery = null;
    target.mRvDelivery = null;
  }
}
