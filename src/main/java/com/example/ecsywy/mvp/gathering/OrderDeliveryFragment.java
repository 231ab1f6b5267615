/*
 * Shows the logistics records of one order as a list, or a no-delivery message when there are
 * none. The order id does not come from the arguments. It arrives in an OrderDetail event on the
 * EventBus, which the fragment joins in initView and leaves in onDestroy. The first time the
 * fragment becomes visible with a known id, it asks OrderDeliveryPresenter for the records. The
 * presenter answers through the IOrderDeliveryView callbacks, and orderDeliverySuccess fills the
 * adapter and swaps which of the two views is visible. Tapping a record opens a trace page for its
 * carrier and tracking number.
 */
package com.example.ecsywy.mvp.gathering;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.example.ecsywy.BasePageFragment;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.mvp.gathering.adapter.IOrderDeliverListener;
import com.example.ecsywy.mvp.gathering.adapter.OrderDeliverAdapter;
import com.example.ecsywy.mvp.gathering.bean.OrderDeliver;
import com.example.ecsywy.mvp.gathering.bean.OrderDetail;
import com.example.ecsywy.mvp.gathering.presenter.OrderDeliveryPresenter;
import com.example.ecsywy.mvp.gathering.view.IOrderDeliveryView;
import com.example.ecsywy.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单物流信息
 */
public class OrderDeliveryFragment extends BasePageFragment implements IOrderDeliveryView {

    @InjectView(R.id.tv_no_delivery)
    TextView mTvNoDelivery;
    @InjectView(R.id.recycler_delivery)
    RecyclerView mRvDelivery;
    private OrderDeliverAdapter mAdapter;
    private OrderDeliveryPresenter mPresenter;
    /**
     * Zero until an OrderDetail event with at least one OrderInfo arrives; every request below is
     * skipped while it is not positive.
     */
    private int orderId;
    /**
     * Stays true until the first request is sent, so returning to the page does not reload;
     * retryLoading does not check it.
     */
    private boolean isInit = true;

    /**
     * The arguments bundle is empty: callers pass nothing, and the order id comes from the event
     * instead.
     */
    public static OrderDeliveryFragment newInstance() {
        Bundle args = new Bundle();
        OrderDeliveryFragment fragment = new OrderDeliveryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initInstanceState(Bundle savedInstanceState) {
        super.initInstanceState(savedInstanceState);
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Keeps the typed presenter in mPresenter while also returning it to the base class.
        return mPresenter = new OrderDeliveryPresenter(this);
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_order_delivery;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Registered here, before the detail event is needed; onDestroy unregisters it.
        registerEventBus();

        //  设置适配器信息
        mAdapter = new OrderDeliverAdapter(new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRvDelivery.setLayoutManager(layoutManager);
        mRvDelivery.setHasFixedSize(true);
        mRvDelivery.setNestedScrollingEnabled(false);
        mRvDelivery.addItemDecoration(new RecycleViewDivider(_mActivity, 0, 0, getResources().getColor(R.color.white)));
        mAdapter.setOrderDeliverListener(new IOrderDeliverListener() {
            @Override
            public void onStartLogistic(OrderDeliver orderDeliver) {
                // The trace URL is BASE_URL plus the carrier name and tracking number, appended as
                // query values exactly as they are.
                if (orderDeliver != null) {
                    // 启动物流详情查看
                    startWebUrlOrActivity(Constants.BASE_URL + "Trade/Trace.aspx?name=" + orderDeliver.LogisticsName + "&code=" + orderDeliver.LogisticsOdd);
                }
            }
        });
        mRvDelivery.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        //  关闭时动画
        _mActivity.overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Example: if the event set orderId to 42 before the first visibility, this sends one
        // request and clears isInit. If orderId is still 0, isInit stays true and the next
        // visibility tries again.
        if (isInit && orderId > 0) {
            isInit = false;
            mPresenter.requestOrderDeliveryData(orderId);
        }
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // Retries ignore isInit but still need a positive order id.
        if (orderId > 0) {
            mPresenter.requestOrderDeliveryData(orderId);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull OrderDetail event) {
        // Takes the Id of the first OrderInfo; an event with no OrderInfo leaves orderId as it
        // was.
        if (event != null && event.OrderInfo != null && !event.OrderInfo.isEmpty()) {
            orderId = event.OrderInfo.get(0).Id;
        }
    }

    @Override
    public Context getOrderDeliveryContext() {
        return _mActivity;
    }

    @Override
    public void showNetErrorPage() {
        showNetError();
        showErrorPage();
    }

    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showEmptyPage() {
        // Page states are numbered 0 normal, 1 loading, 2 error and 3 empty, as paired by these
        // four methods.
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
    public void showNormalPage() {
        showPageState(0);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("数据同步中……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void orderDeliverySuccess(List<OrderDeliver> orderDelivers) {
        if (orderDelivers != null && !orderDelivers.isEmpty()) {
            // The presenter converts the records into the entries the adapter takes, and these
            // replace its previous data.
            mAdapter.setNewData(mPresenter.getMultiItemEntitysByOrderDeliver(orderDelivers));
            mTvNoDelivery.setVisibility(View.GONE);
            mRvDelivery.setVisibility(View.VISIBLE);
        } else {
            // A null or empty list shows the no-delivery text and hides the list, but leaves
            // whatever data the adapter already had.
            mTvNoDelivery.setVisibility(View.VISIBLE);
            mRvDelivery.setVisibility(View.GONE);
        }
    }
}
