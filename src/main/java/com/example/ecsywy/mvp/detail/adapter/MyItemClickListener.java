/*
 * Reports a tapped row's view and its adapter position.
 */
package com.example.ecsywy.mvp.detail.adapter;

import android.view.View;

public interface MyItemClickListener {

    void onItemClick(View v, int position);
}
