/*
 * Lists the dealer's orders in an expandable RecyclerView, with DealerOrderPresenter doing the
 * loading. initData asks the presenter for orders, and the result comes back through
 * getDealerOrderList, which picks the empty or the normal page. Tapping an order asks the
 * presenter for that order's products. When they arrive through getDealerOrderProductList, they go
 * to the presenter's getProductMultiItems and the adapter expands the tapped row. Pull-to-refresh
 * and retryLoading both reload the list, and completeRefreshing stops the pull spinner.
 */
package com.example.ecsywy.mvp.dealer;

import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.InjectView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.dealer.adapter.DealerOrderAdapter;
import com.example.ecsywy.mvp.dealer.adapter.IOnOrderItemClickListener;
import com.example.ecsywy.mvp.dealer.bean.DealerOrder;
import com.example.ecsywy.mvp.dealer.bean.DealerOrderProduct;
import com.example.ecsywy.mvp.dealer.presenter.DealerOrderPresenter;
import com.example.ecsywy.mvp.dealer.view.IDealerOrderView;
import com.example.ecsywy.widget.RecycleViewDivider;
import com.grasp.tint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class DealerOrderActivity extends BaseActivity implements IDealerOrderView {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.rv_order)
    RecyclerView mRvOrder;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Created in initPresenter, and every load on this screen goes through it.
     */
    private DealerOrderPresenter mPresenter;
    /**
     * Starts with an empty list in initView, and getDealerOrderList later swaps in the real items.
     */
    private DealerOrderAdapter mOrderAdapter;

    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar.setTitle("经销订单");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page state 1 = loading
                if (getPageState() == 1) {
                    // While a page load is showing, the pull only stops its spinner and starts no
                    // second request.
                    completeRefreshing();
                } else {
                    // Passes true here, while initData and retryLoading pass false.
                    mPresenter.getDealerOrders(true);
                }
            }
        });

        mRvOrder.setLayoutManager(new LinearLayoutManager(mContext));
        mRvOrder.setAdapter(mOrderAdapter = new DealerOrderAdapter(new ArrayList<MultiItemEntity>()));
        mRvOrder.addItemDecoration(new RecycleViewDivider(mContext, 0, 10, getResources().getColor(R.color.divide_gray_color)));
        mOrderAdapter.setOnOrderItemClickListener(new IOnOrderItemClickListener() {
            @Override
            public void onItemClickListener(int position, DealerOrder dealerOrder) {
                // The position is carried through the presenter so that the reply expands the same
                // row that was tapped.
                mPresenter.getDealerOrderProducts(position, dealerOrder);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        //初始化拿到订单列表
        mPresenter.getDealerOrders(false);
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    @Override
    protected BasePresenter initPresenter() {
        return mPresenter = new DealerOrderPresenter(mContext, this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dealer_order;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    public void getDealerOrderList(List<MultiItemEntity> orderList) {
        // A null list is treated like an empty one and shows the empty page. setNewData is not
        // called then, so the adapter keeps whatever rows it held before.
        if (orderList == null || orderList.isEmpty()) {
            showEmptyPage();
        } else {
            showNormalPage();
            mOrderAdapter.setNewData(orderList);
        }
    }

    @Override
    public void getDealerOrderProductList(int position, DealerOrder dealerOrder, List<DealerOrderProduct> dealerOrderProducts) {
        // The presenter handles the products first, then the adapter expands the row at position.
        mPresenter.getProductMultiItems(dealerOrder, dealerOrderProducts);
        mOrderAdapter.expandOrderItem(position);
    }

    @Override
    public void completeRefreshing() {
        // Does nothing unless the spinner is showing, so it can be called after any load.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // Reloads with false, the same call that initData makes for the first load.
        mPresenter.getDealerOrders(false);
    }

    @Override
    public void showNetErrorToast() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    /**
     * The showPageState codes used by these four methods are 0 normal, 1 loading, 2 error and 3
     * empty. onRefresh compares getPageState against 1.
     */
    @Override
    public void showEmptyPage() {
        showPageState(3);
    }

    @Override
    public void showLoadingPage() {
        showPageState(1);
    }

    @Override
    public void showNormalPage() {
        showPageState(0);
    }

    @Override
    public void showErrorPage() {
        showPageState(2);
    }
}
