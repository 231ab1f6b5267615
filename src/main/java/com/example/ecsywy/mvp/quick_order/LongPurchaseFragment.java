/*
 * Lists past purchase orders in a paged, pull-to-refresh list of mixed item types and lets the
 * user open an order or buy it again. requestPurchaseData asks PurchasePresenter for a page. The
 * presenter replies through the IPurchaseView callbacks, which fill or extend the adapter and then
 * let completLoadMore decide from the reported total whether more pages remain.
 * updateShoppingCartNum posts cart events and then closes the host activity, while
 * updateProductNum posts quantity changes tagged with this class name for other screens.
 * mCurrentPage is shared by the request and success paths.
 */
package com.example.ecsywy.mvp.quick_order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BasePageFragment;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.event.UpdateCartEvent;
import com.example.ecsywy.mvp.category.event.ShoppingCartEvent;
import com.example.ecsywy.mvp.gathering.OrderDetailActivity;
import com.example.ecsywy.mvp.goods.event.UpdateProductEvent;
import com.example.ecsywy.mvp.quick_order.adapter.ILongPurchaseListener;
import com.example.ecsywy.mvp.quick_order.adapter.LongPurchaseAdapter;
import com.example.ecsywy.mvp.quick_order.bean.Order;
import com.example.ecsywy.mvp.quick_order.bean.OrderItem;
import com.example.ecsywy.mvp.quick_order.presenter.PurchasePresenter;
import com.example.ecsywy.mvp.quick_order.view.IPurchaseView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类名: LongPurchaseFragment
 * 功能: [快速进货 - 订单]
 */
public class LongPurchaseFragment extends BasePageFragment implements IPurchaseView {

    /**
     * Looked up with findViewById in initView rather than injected, so these stay null until
     * initView runs.
     */
    RecyclerView mRecycler;
    SwipeRefreshLayout mRefreshLayout;
    PurchasePresenter mPresenter;
    LongPurchaseAdapter mAdapter;
    /**
     * Last page merged into the list; it is reset to 1 as soon as a first-page request is made and
     * moves on when a load-more succeeds.
     */
    int mCurrentPage = 1;

    public static LongPurchaseFragment newInstance() {
        Bundle args = new Bundle();
        LongPurchaseFragment fragment = new LongPurchaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRecycler = (RecyclerView) view.findViewById(R.id.recycler);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRecycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The adapter is seeded with mPresenter.getPurchaseOrderList(), so initPresenter must
        // already have set mPresenter.
        mRecycler.setAdapter(mAdapter = new LongPurchaseAdapter(mPresenter.getPurchaseOrderList()));
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(false);

        mAdapter.setLongPurchaseListener(new ILongPurchaseListener() {

            @Override
            public void onStartDetail(Order order) {
                Intent intent = new Intent(_mActivity, OrderDetailActivity.class);
                intent.putExtra("order_num", order.OddNumber);
                startActivityWithAnimation(intent);
            }

            @Override
            public void onAgainBuy(Order order) {
                // Buying again needs a non-null order with a non-zero Id and at least one item;
                // anything else only shows a toast.
                if (order != null && order.Id != 0
                        && order.OrderItems != null && !order.OrderItems.isEmpty()) {
                    mPresenter.buyAgain(order.OrderItems, order.FKId, order.Id);
                } else {
                    showToast("获取订单数据异常,加入进货车失败");
                }
            }

            @Override
            public String getOrderItemPrice(OrderItem orderItem) {
                return mPresenter.getOrderItemPrice(orderItem);
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestPurchaseData(true, false);
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While page state 1 is shown, a pull just stops the spinner instead of starting a
                // second request.
                if (getPageState() == 1) {//加载中
                    completRefreshing();
                    return;
                }
                requestPurchaseData(false, true);
            }
        });
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The first scroll state change after the load animation was closed turns it back
                // on.
                if (!mAdapter.getOpenAnimationEnable()) {
                    mAdapter.openLoadAnimation();
                }
            }
        });
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new PurchasePresenter(this);
        return mPresenter;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_quick_order_order;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public Context getPurchaseContext() {
        return _mActivity;
    }

    @Override
    public void requestDataSuucess(List<MultiItemEntity> purchaseList, int total, boolean isLoadMore) {
        if (purchaseList == null) {
            purchaseList = new ArrayList<>();
        }
        if (isLoadMore) {
            // The page counter moves on a load-more success even when the page came back empty.
            mCurrentPage++;
            if (!purchaseList.isEmpty()) {
                mAdapter.addData(purchaseList);
            }
        } else {
            // A first-page or refresh success replaces all items; mCurrentPage was already reset
            // to 1 when the request was made.
            mAdapter.setNewData(purchaseList);
            if (mAdapter.getItemCount() > 0) {
                showNormalPage();
            } else {
                showEmptyPage();
            }
        }
        // Runs on both paths, so after every success the load-more footer is settled against the
        // server total.
        completLoadMore(total);
    }

    @Override
    public void requestDataFailed(String error, boolean isLoadMore) {
        showToast(error);
        if (!isLoadMore) {
            if (mAdapter.getItemCount() > 0) {
                showNormalPage();
            } else {
                showErrorPage();
            }
        } else {
            // A failed load-more keeps the page state and only marks the footer as failed.
            loadMoreFailed();
        }
    }

    @Override
    public void updateShoppingCartNum(int cartCount) {
        //通知更新商品/购物车重新请求,带回商品数量
        EventBus.getDefault().post(new ShoppingCartEvent(cartCount));
        EventBus.getDefault().post(new UpdateCartEvent());
        // After posting the cart count and a cart reload, the host activity is finished.
        finishActivityWithAnimaion();
    }

    @Override
    public void updateProductNum(int productId, int supplierId, int productNum) {
        // Tagged with this class name; CommodityFragment's onReceiveMessage skips only events
        // carrying its own name, so it applies this one.
        EventBus.getDefault().post(new UpdateProductEvent(this.getClass().getName(), supplierId, productId, productNum));
    }

    @Override
    public void showEmptyPage() {
        // Clears the adapter too, so no old items stay behind the empty state.
        mAdapter.setNewData(new ArrayList<MultiItemEntity>());
        showPageState(3);
    }

    @Override
    public void showLoadingPage() {
        showPageState(1);
    }

    @Override
    public void showErrorPage() {
        showPageState(2);
    }

    @Override
    public void showNormalPage() {
        showPageState(0);
    }

    @Override
    public void showError(String error) {
        showToast(error);
        // Stops the pull spinner, then shows state 2 when there is no adapter or no item and state
        // 0 otherwise.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            showPageState(2);
        } else {
            showPageState(0);
        }
    }

    @Override
    public void showNetErrorPage() {
        showToast(getString(R.string.notnet_error));
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            showNormalPage();
        } else {
            showErrorPage();
        }
    }

    @Override
    public void showErrorMessage(String error) {
        showToast(error);
    }

    @Override
    public void showSuccessMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("数据同步中...");
    }

    @Override
    public void completRefreshing() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void completLoadMore(int mRequestTotal) {
        // More pages remain only while the adapter's count for item type 0 is below the total; for
        // example 20 of 45 keeps loading, while 45 of 45 ends it. With no adapter, loading ends.
        if (mAdapter != null && mAdapter.getItemCountByType(0) < mRequestTotal) {
            loadMoreComplete();
        } else {
            loadMoreEnd();
        }
    }

    @Override
    public void loadMoreComplete() {
        // These three forward every call to the adapter, with no isLoading check.
        mAdapter.loadMoreComplete();
    }

    @Override
    public void loadMoreEnd() {
        mAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFailed() {
        mAdapter.loadMoreFail();
    }

    @Override
    public void showNetErrorToast() {
        showToast("亲,你的网络不给力哟!");
    }

    @Override
    public void showLoadMoreNetError() {
        showToast(getString(R.string.notnet_error));
        // The footer is marked failed 500 ms after the toast, on a Handler bound to the calling
        // thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreFailed();
            }
        }, 500);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads the first page when tab flag 4 is set or the list is empty, clearing the flag
        // first.
        if (MyApplication.getInstance().getUpdateTabArray(4) || mAdapter.getItemCount() == 0) {
            MyApplication.getInstance().setUpdateTabArray(4, false);
        	requestPurchaseData(false, false);
        }
    }
    
    public void requestPurchaseData(boolean isLoadMore, boolean isRefresh) {
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        int pageIndex = 1;
        if (isLoadMore) {
            pageIndex = mCurrentPage + 1;
        } else {
            // A first-page or refresh request resets the counter at once, before any reply; a
            // load-more from page 3 asks for 4 and leaves the counter at 3 until it succeeds.
            mCurrentPage = pageIndex;
        }
        mPresenter.requestPurchaseData(isLoadMore, isRefresh, pageIndex);
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // A retry is a fresh first-page load, neither load-more nor refresh.
        requestPurchaseData(false, false);
    }
   
}
