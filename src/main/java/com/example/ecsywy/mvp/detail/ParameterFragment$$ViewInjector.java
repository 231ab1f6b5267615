/*
 * Binds the views of a ParameterFragment: inject looks up the empty-text view and the recycler in
 * the source by id and stores them in the fragment's fields, and reset sets both back to null.
 */
package com.example.ecsywy.mvp.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.ecsywy.R;

public class ParameterFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecsywy.mvp.detail.ParameterFragment target, Object source) {
    View view;
    // The text given here names the field in the error raised when the id is not found in the
    // source.
    view = finder.findRequiredView(source, R.id.tv_empyt, "field 'mTvEmpty'");
    target.mTvEmpty = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = (android.support.v7.widget.RecyclerView) view;
  }

  public static void reset(com.example.ecsywy.mvp.detail.ParameterFragment target) {
    target.mTvEmpty = null;
    target.mRecycler = null;
  }
}
