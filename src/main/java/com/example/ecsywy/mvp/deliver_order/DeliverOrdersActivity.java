/*
 * Shows the paged list of orders awaiting delivery, with keyword search, pull-to-refresh and
 * scroll-to-load-more. initView wires the widgets and the adapter, and initData asks for the first
 * page. Every request goes through requestDeliverOrdersData to the presenter, which answers
 * through the IDeliverOrdersView callbacks, mainly getDeliverOrders and loadMoreFail. mCurrentPage
 * and searchKey are shared by all request paths: the page goes up before a load-more, down after a
 * failed one, and back to 1 when a fresh list arrives. An OrderUpdateSuccessEvent from the event
 * bus reloads the first page.
 */
package com.example.ecsywy.mvp.deliver_order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.event.OrderUpdateSuccessEvent;
import com.example.ecsywy.mvp.deliver_order.adapter.DeliverOrdersAdapter;
import com.example.ecsywy.mvp.deliver_order.adapter.IDeliverOrderListener;
import com.example.ecsywy.mvp.deliver_order.presenter.DeliverOrdersPresenter;
import com.example.ecsywy.mvp.deliver_order.view.IDeliverOrdersView;
import com.example.ecsywy.mvp.gathering.OrderDetailActivity;
import com.example.ecsywy.mvp.quick_order.bean.Order;
import com.example.ecsywy.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待送货订单界面
 */

public class DeliverOrdersActivity extends BaseActivity implements IDeliverOrdersView {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.edt_search)
    EditText mEdtSearch;
    @InjectView(R.id.iv_search_clear)
    ImageView mSearchClear;
    @InjectView(R.id.btn_search)
    ImageButton mBtnSearch;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.recycler)
    RecyclerView mRecyclerView;

    /**
     * Kept so the adapter listener can ask it for item prices. It is also the presenter returned
     * to the base class.
     */
    private DeliverOrdersPresenter mPresenter;
    /**
     * Same list object the adapter holds, from construction and after each setNewData or retry.
     */
    private List<Order> mDeliverOrders;
    private DeliverOrdersAdapter mAdapter;
    /**
     * Set only by the search button or cleared by the clear icon, and sent with every request, so
     * refreshes and further pages keep the current filter.
     */
    private String searchKey = "";
    /**
     * Number of the last page requested. It is 1 after a fresh list and grows by one per
     * load-more.
     */
    private int mCurrentPage = 1;

    @Override
    protected void initView(ViewDataBinding mViewDataBinding) {

        mToolbar.setTitle("待送货订单列表");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            @SuppressLint("WrongConstant")
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field holds text, including when the
                // text is set from code.
                if (!TextUtils.isEmpty(s.toString())) {
                    mSearchClear.setVisibility(View.VISIBLE);
                } else {
                    mSearchClear.setVisibility(View.GONE);
                }
            }
        });

        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Send, Go and Done IME actions, and a hardware Enter key-down, all run the search
                // through the same button click path that reads the field into searchKey.
                // Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnSearch.performClick();
                        }
                    });
                    return true;
                }
                return false;
            }
        });

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 正在加载页面时不再重复请求
                if (getPageState() == 1) {
                    // Page state 1 is the one showLoadingPage sets. While it shows, the refresh
                    // spinner is stopped and no second request is sent.
                    completRefreshing();
                } else {
                    requestDeliverOrdersData(false, true);
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        //RecyclerView滚动的时候重新开启条目动画
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // mAdapter is assigned further down in initView, but the listener only reads it
                // once scrolling starts. This turns the item animation back on when the adapter
                // reports it disabled.
                if (!mAdapter.getOpenAnimationEnable()) {
                    mAdapter.openLoadAnimation();
                }

            }
        });

        // The adapter starts with an empty list, and mDeliverOrders points at that same list.
        mAdapter = new DeliverOrdersAdapter(mContext, R.layout.item_deliver_order, mDeliverOrders = new ArrayList<Order>());
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL,
                1, getResources().getColor(R.color.tab_unselect)));
        //逐个加载订单条目动画
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.onAttachedToRecyclerView(mRecyclerView);
        //不只在第一次显示时执行动画
        mAdapter.isFirstOnly(false);
        mAdapter.setDeliverOrdersListener(new IDeliverOrderListener() {
            @Override
            public String getOrderItemPrice(Order order) {
                return mPresenter.getOrderPrice(order);
            }

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                // The detail screen gets the tapped order's OddNumber and the type "adjust". The
                // position is looked up in the adapter's current data.
                intent.putExtra("order_num", mAdapter.getItem(position).OddNumber);
                intent.putExtra("type", "adjust");
                startActivityWithAnimation(intent);
            }
        });
        mAdapter.setEnableLoadMore(true);
        //上滑加载更多数据
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more requests move to the next page and leave pull-refresh off.
                requestDeliverOrdersData(true, false);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // First load: page 1, with the loading state chosen by the presenter rather than the
        // refresh spinner.
        requestDeliverOrdersData(false, false);
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    protected BasePresenter initPresenter() {
        return mPresenter = new DeliverOrdersPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_deliver_orders;
    }

    @Override
    public void getDeliverOrders(List<Order> deliverOrders, int count, boolean isLoadMore) {
        //防止NPE
        if (deliverOrders == null){
            deliverOrders = new ArrayList<>();
        }

        // A load-more result is appended. Any other result replaces the whole list and resets the
        // page counter.
        if (isLoadMore) {
            // mDeliverOrders is the adapter's own list, so addData appends to both.
            mAdapter.addData(deliverOrders);
        } else {
            mCurrentPage = 1;
            mDeliverOrders = deliverOrders;
            mAdapter.setNewData(mDeliverOrders);
        }

        // The number of loaded orders is checked against the total count. For example, with count 25,
        // load-more stays open while fewer than 25 items are shown and ends once 25 are.
        if (mDeliverOrders != null && mAdapter.getData().size() >= count) {
            //数据全部加载完毕
            mAdapter.loadMoreEnd();
        } else if (isLoadMore) {
            //成功获取更多数据
            mAdapter.loadMoreComplete();
        } else {
            // A fresh list shorter than count keeps load-more switched on for the remaining pages.
            mAdapter.setEnableLoadMore(true);
        }

        // The empty page is chosen from the adapter's item count after the update, so an empty
        // first page shows the empty-delivery message.
        if (mAdapter.getItemCount() > 0) {
            showNormalPage();
        } else {
            showEmptyPage();
        }
    }

    @OnClick({R.id.btn_search, R.id.iv_search_clear})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_search:
                //点击搜索
                searchKey = mEdtSearch.getText().toString().trim();
                requestDeliverOrdersData(false, false);
                break;
            case R.id.iv_search_clear:
                //清除搜索内容
                searchKey = "";
                mEdtSearch.setText(searchKey);
                break;
        }
    }

    @Override
    public Context getDeliverOrdersContext() {
        return mContext;
    }

    /**
     * 重新加载数据
     */
    @Override
    protected void retryLoading() {
        super.retryLoading();
        // The old items are dropped before page 1 is requested again, so stale rows are not shown
        // during the retry.
        mAdapter.setNewData(mDeliverOrders = new ArrayList<>());
        requestDeliverOrdersData(false, false);
    }

    @Override
    public void showLoadMoreNetError() {
        showToast(getString(R.string.notnet_error));
        // The toast shows first, and the failure is applied 500 ms later. loadMoreFail then steps
        // the page counter back so the same page can be requested again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //加载更多失败
                loadMoreFail();
            }
        }, 500);
    }

    @Override
    public void showNetErrorPage() {
        // When orders are already listed, a network error keeps them visible and relies on the
        // toast; only an empty list switches to the error state 2.
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            showNormalPage();
        } else {
            showPageState(2);
        }
    }

    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showErrorPage() {
        showPageState(2);
    }

    @Override
    public void showEmptyPage() {
        showPageState(3, getString(R.string.empty_delivery_data));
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
    public void completRefreshing() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void loadMoreComplete(boolean isEnd) {
        // isEnd marks the last page: the adapter stops offering load-more instead of waiting for
        // the next scroll.
        if (isEnd) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void loadMoreFail() {
        // The failed page was not loaded, so the next load-more asks for it again.
        mCurrentPage--;
        mAdapter.loadMoreFail();
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("数据同步中……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    /**
     * @param isLoadMore 是否为上滑加载更多
     * @param isPull     是否为下拉刷新
     */
    private void requestDeliverOrdersData(boolean isLoadMore, boolean isPull) {
        // Only load-more advances the page. A refresh, search, retry or order update asks for page 1,
        // and the counter is reset when that page arrives.
        if (isLoadMore) {
            mCurrentPage++;
        }
        // Animation is switched back on so the newly delivered rows fade in.
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Worked example: after the first page, mCurrentPage is 1. A load-more raises it to 2 and
        // sends 2. If that fails, it drops back to 1, so the next load-more sends 2 again. Any
        // other request sends 1.
        mPresenter.getGatheringOrders(isLoadMore, isPull, isLoadMore ? mCurrentPage : 1, searchKey);
    }

    /**
     * 接收自定义事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onReceiveMessage(@NonNull OrderUpdateSuccessEvent event) {
        //修改订单成功，则重新获取待送货订单列表
        requestDeliverOrdersData(false, false);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays push_right_out on this screen as it leaves, with no entry animation for the screen
        // beneath.
        overridePendingTransition(R.anim.push_right_out, 0);
    }
}
