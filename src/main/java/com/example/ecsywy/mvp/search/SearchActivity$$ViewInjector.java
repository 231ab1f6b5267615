/*
 * Binds SearchActivity's toolbar and search field from a layout source and wires the search button
 * to the activity's no-argument onClick; reset clears the two field references afterwards.
 */
package com.example.ecsywy.mvp.search;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;

public class SearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecsywy.mvp.search.SearchActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // lacking any of these views stops binding.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap on the button starts one
    // search.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  public static void reset(com.example.ecsywy.mvp.search.SearchActivity target) {
    target.mToolbar = null;
    target.mEtSearch = null;
  }
}
