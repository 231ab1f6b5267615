/*
 * Shows one tab of dealer checkout applications, filtered by a status passed in through
 * newInstance. Views are bound from the layout, and the fragment serves as IDealerCheckView for a
 * DealerCheckoutPresenter it creates; the presenter is asked for data on first visibility, on
 * pull-to-refresh and on retry, and the view methods here receive its results and page-state
 * changes. A non-empty list is shown in a DealerCheckoutAdapter, while an empty or null one
 * switches to the empty page. isInitLoad makes the first request happen only once, when the
 * fragment first becomes visible rather than when it is built.
 */
package com.example.ecsywy.mvp.dealer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.example.ecsywy.BasePageFragment;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.dealer.adapter.DealerCheckoutAdapter;
import com.example.ecsywy.mvp.dealer.bean.DealerCheckOutProduct;
import com.example.ecsywy.mvp.dealer.presenter.DealerCheckoutPresenter;
import com.example.ecsywy.mvp.dealer.view.IDealerCheckView;
import com.example.ecsywy.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class DealerCheckoutFragment extends BasePageFragment implements IDealerCheckView {

    @InjectView(R.id.recycler)
    RecyclerView mRecycler;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @InjectView(R.id.fl_root)
    FrameLayout mFlRoot;

    private DealerCheckoutPresenter mPresenter;
    private DealerCheckoutAdapter mAdapter;

    /**
     * Status filter sent with every presenter request; it stays 0 until initData reads the
     * argument.
     */
    private int checkoutStatus = 0;
    private boolean  isInitLoad=true;

    public static DealerCheckoutFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt("status", status);
        DealerCheckoutFragment fragment = new DealerCheckoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Kept in mPresenter so the refresh, visibility and retry paths can call it, while the
        // base class receives the same instance.
        mPresenter=new DealerCheckoutPresenter(_mActivity,this);
        return mPresenter;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_quick_order_collection;
    }

    @Override
    protected void initData() {
        super.initData();
        // Falls back to 0 when no status argument is stored; newInstance always stores one.
        checkoutStatus=getArguments().getInt("status",0);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mSwipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        mRecycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The adapter starts empty, and rows arrive through setNewData once the presenter replies.
        mRecycler.setAdapter(mAdapter = new DealerCheckoutAdapter(_mActivity, R.layout.item_dealer_checkout,new ArrayList<>()));
        mRecycler.addItemDecoration(new RecycleViewDivider(_mActivity, LinearLayoutManager.HORIZONTAL, 5, getResources().getColor(R.color.divide_gray_color)));
        mAdapter.openLoadAnimation(1);
        // Animations replay whenever items come back into view, not only on their first
        // appearance.
        mAdapter.isFirstOnly(false);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 1: loading page state
                if (getPageState()== 1) {
                    // While a load is already running, a pull only stops the spinner so that no
                    // second request starts; otherwise the presenter is asked with the refresh
                    // flag set to true.
                    completeRefreshing();
                } else {
                    mPresenter.getDealerCheckOuts(checkoutStatus,true);
                }
            }
        });

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once the user scrolls, the item animation is switched back on if it has been
                // turned off.
                if (!mAdapter.getOpenAnimationEnable()) {
                    mAdapter.openLoadAnimation();
                }
            }
        });
    }

    //初次加载请求数据
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (isInitLoad){
            isInitLoad=false;
            mPresenter.getDealerCheckOuts(checkoutStatus,false);
        }
    }

    @Override
    public Context getDealerCheckContext() {
        return _mActivity;
    }

    @Override
    public void getDealerCheckOutData(List<DealerCheckOutProduct> productList) {
        // Page state 0 goes with shown content; for example, two products set state 0 and replace
        // the adapter list, while zero or null products go to showEmptyPage.
        if (productList!=null&&!productList.isEmpty()){
            showPageState(0);
            mAdapter.setNewData(productList);
        }else {
            showEmptyPage();
        }
    }

    @Override
    public void showEmptyPage() {
        // Clears the old rows so stale items do not stay behind the empty page, whose state code
        // is 3.
        mAdapter.setNewData(new ArrayList<>());
        showPageState(3);
    }

    @Override
    public void showLoadingPage() {
        showPageState(1);
    }

    @Override
    public void showNetErrorPage() {
        showPageState(2);
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void showNetErrorToast() {
        showToast("亲,你的网络不给力哟!");
    }

    @Override
    public void completeRefreshing() {
        // The guard means a call when no refresh is in progress, such as after the first load, has
        // no effect.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the host activity's transition to the push-right-out animation when this fragment
        // is destroyed.
        _mActivity.overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // Retry reuses the non-refresh request, the same one the first load sends.
        mPresenter.getDealerCheckOuts(checkoutStatus,false);
    }

}
