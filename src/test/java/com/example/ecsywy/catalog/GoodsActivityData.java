/*
 * Reads the Goods at a position from the spec chooser's GoodsAdapter, so a test can inspect and
 * change its quantity.
 */
package com.example.ecsywy.catalog;

import android.support.v7.widget.RecyclerView;

import com.example.ecsywy.mvp.goods.adapter.GoodsAdapter;
import com.example.ecsywy.mvp.goods.bean.Goods;

final class GoodsActivityData {
    private GoodsActivityData() {
    }

    static Goods goods(RecyclerView list, int position) {
        return ((GoodsAdapter) list.getAdapter()).getData().get(position);
    }
}
