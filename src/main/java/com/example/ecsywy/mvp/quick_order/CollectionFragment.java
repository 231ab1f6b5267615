/*
 * Shows the favourites list on CommodityFragment's screen. It loads pages through
 * CollectionPresenter and reloads when tab flag 2 is set.
 */
package com.example.ecsywy.mvp.quick_order;

import android.os.Bundle;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.quick_order.presenter.CollectionPresenter;

import java.util.List;

/**
 * 快速下单 - 我的收藏：与常购商品同一列表，数据取自收藏（刷新标记 2）。
 */
public class CollectionFragment extends CommodityFragment {
    private CollectionPresenter mCollectionPresenter;
    /**
     * Page last loaded; it only advances when a load-more succeeds.
     */
    private int mPage = 1;

    public static CollectionFragment newInstance() {
        CollectionFragment fragment = new CollectionFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected BasePresenter initPresenter() {
        // The cast holds only while the inherited initPresenter returns a CollectionPresenter for
        // this fragment.
        mCollectionPresenter = (CollectionPresenter) super.initPresenter();
        return mCollectionPresenter;
    }

    @Override
    public void requestCommodityData(boolean isLoadMore, boolean isPull) {
        if (!isLoadMore) {
            mPage = 1;
        }
        // Example: after the first page mPage is 1, a load-more asks for page 2, and success makes
        // mPage 2; a failed load-more leaves it at 1, so the retry asks for 2 again.
        mCollectionPresenter.requestCollectionData(isLoadMore, isPull, isLoadMore ? mPage + 1 : 1);
    }

    @Override
    public void requestDataSuucess(List<Product> commodityList, boolean isLoadMore) {
        super.requestDataSuucess(commodityList, isLoadMore);
        if (isLoadMore) {
            mPage++;
        }
    }

    @Override
    public void onSupportVisible() {
        if (MyApplication.getInstance().getUpdateTabArray(2)) {
            // Clearing the flag first stops later visits from reloading until it is set again.
            MyApplication.getInstance().setUpdateTabArray(2, false);
            requestCommodityData(false, false);
        }
        super.onSupportVisible();
    }
}
