/*
 * Loads the receivable coupons page by page through CouponListPresenter and shows them in a list
 * with pull-to-refresh and a load-more footer. The presenter answers through the ICouponListView
 * callbacks: requestDataSuucess either appends a page or replaces the list, and the failure and
 * network-error callbacks choose between a toast and the error page. mCurrentPage is the only
 * paging state: load-more asks for the page after it, and it changes only when a page arrives.
 * Tapping receive sends a logged-out user to LoginActivity; otherwise it goes to the presenter,
 * which reports back through receiveSuccess.
 */
package com.example.ecsywy.mvp.coupon_list;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.coupon_list.adapter.CouponListAdapter;
import com.example.ecsywy.mvp.coupon_list.bean.CouponResponse;
import com.example.ecsywy.mvp.coupon_list.presenter.CouponListPresenter;
import com.example.ecsywy.mvp.coupon_list.view.ICouponListView;
import com.example.ecsywy.mvp.login.LoginActivity;
import com.example.ecsywy.mvp.shopping.bean.Coupon;

import java.util.ArrayList;

/**
 * 领券中心：the coupons the store can receive, page by page; receiving needs a login.
 */
public class CouponListActivity extends BaseActivity implements ICouponListView {
    private CouponListPresenter mPresenter;
    private CouponListAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    /** The last page that arrived. */
    private int mCurrentPage = 1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_coupon_list;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    protected BasePresenter initPresenter() {
        // The presenter is stored in mPresenter as well as returned, because the listeners set in
        // initView and initData call it through that field.
        return mPresenter = new CouponListPresenter(this, this);
    }

    @Override
    protected void initView(ViewDataBinding bind) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("领券中心");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always reloads from page 1 as a non-load-more request, so on
                // success the list is replaced and mCurrentPage goes back to 1.
                mPresenter.requestCouponListData(1, false, true);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_coupons);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CouponListAdapter(this, R.layout.item_coupon_list, new ArrayList<Coupon>());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mCurrentPage grows only in requestDataSuucess, so a load-more that fails asks
                // for the same page again on the next attempt.
                mPresenter.requestCouponListData(mCurrentPage + 1, true, false);
            }
        });
        mAdapter.setReceiveListener(new CouponListAdapter.IReceiveListener() {
            @Override
            public void receiveCoupon(Coupon coupon, int position) {
                // A logged-out user is only sent to the login screen and the coupon is not
                // received, so they must tap receive again after logging in.
                if (!mPresenter.isLogin()) {
                    startActivityWithAnimation(new Intent(mContext, LoginActivity.class));
                } else {
                    mPresenter.receiveCoupon(coupon, position);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mPresenter.requestCouponListData(1, false, false);
    }

    @Override
    protected void retryLoading() {
        initData();
    }

    @Override
    public void requestDataSuucess(boolean isLoadMore, CouponResponse couponResponse) {
        ArrayList<Coupon> coupons = new ArrayList<>();
        // A null reply or null data is treated as an empty page, so the steps below still run and
        // decide the footer and the page state.
        if (couponResponse != null && couponResponse.data != null) {
            coupons.addAll(couponResponse.data);
        }
        if (isLoadMore) {
            // Example: with pages 1 and 2 shown, mCurrentPage is 2; page 3 arrives, mCurrentPage
            // becomes 3 and the next load-more asks for page 4.
            mCurrentPage++;
            mAdapter.addData(coupons);
        } else {
            mCurrentPage = 1;
            mAdapter.setNewData(coupons);
        }
        // Load-more stays open only while fewer rows are shown than the total count and this page
        // brought rows. For example, count 25 with 20 rows shown keeps the footer open. An empty
        // page ends it even when the count is not reached, so a wrong count does not make it
        // request pages without end.
        if (couponResponse != null && mAdapter.getData().size() < couponResponse.count && !coupons.isEmpty()) {
            loadMoreComplete();
        } else {
            loadMoreEnd();
        }
        // The page state is chosen only after the rows are set, so an empty first page shows the
        // empty page rather than an empty list.
        if (mAdapter.getData().isEmpty()) {
            showEmptyPage();
        } else {
            showNormalPage();
        }
    }

    @Override
    public void showNormalPage() {
        // These four methods map the page states to showPageState codes: 0 normal, 1 loading, 2
        // error, 3 empty.
        showPageState(0);
    }

    @Override
    public void showEmptyPage() {
        showPageState(3);
    }

    @Override
    public void showErrorPage() {
        showPageState(2);
    }

    @Override
    public void showLoadingPage() {
        showPageState(1);
    }

    @Override
    public void requestDataFailed(String msg) {
        showToast(msg);
        // Rows already shown stay on screen after a failure; the error page replaces the list only
        // when there is nothing to show.
        if (mAdapter.getData().isEmpty()) {
            showErrorPage();
        }
    }

    @Override
    public void completRefreshing() {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadMoreNetError() {
        showToast(R.string.notnet_error);
        loadMoreFailed();
    }

    @Override
    public void loadMoreFailed() {
        mAdapter.loadMoreFail();
    }

    @Override
    public void loadMoreComplete() {
        mAdapter.loadMoreComplete();
    }

    @Override
    public void loadMoreEnd() {
        mAdapter.loadMoreEnd();
    }

    @Override
    public void receiveSuccess(Coupon coupon, int position, String msg) {
        // PullCount is text, and null or empty counts as 0. The count is raised by one on the
        // local Coupon and the row is redrawn, without reloading the list. For example, "2"
        // becomes "3".
        int pulled = coupon.PullCount == null || coupon.PullCount.isEmpty() ? 0 : Integer.parseInt(coupon.PullCount);
        coupon.PullCount = String.valueOf(pulled + 1);
        mAdapter.notifyItemChanged(position);
        showToast("领取成功");
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("领取中……");
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void showNetErrorToast() {
        showToast(R.string.notnet_error);
    }

    @Override
    public void showNetErrorPage() {
        showToast(R.string.notnet_error);
        // The same rule as requestDataFailed applies: the toast always shows, and the error page
        // only when the list is empty.
        if (mAdapter.getData().isEmpty()) {
            showErrorPage();
        }
    }

    @Override
    public Context getCouponListContext() {
        return this;
    }
}
