/*
 * Screen for confirming delivery of one order, identified by the order_num extra. Loading runs as
 * a chain of presenter callbacks: the order arrives in requstDeliverySuccess, and an order with
 * Status 10 then asks for its shipped quantity. A positive quantity then asks for the delivery
 * info, which is bound onto the order's product children before the adapter is refreshed. The
 * bottom buttons either save per-product delivery data or, after quantity checks and a confirm
 * dialog, commit the delivery; success posts OrderUpdateSuccessEvent and closes the screen after a
 * delay. mDeliverOrder is the shared state each step reads.
 */
package com.example.ecsywy.mvp.deliver_order;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.event.OrderUpdateSuccessEvent;
import com.example.ecsywy.mvp.deliver_order.adapter.DeliveryProductAdapter;
import com.example.ecsywy.mvp.deliver_order.adapter.IDeliveryProductListener;
import com.example.ecsywy.mvp.deliver_order.bean.DeliverInfo;
import com.example.ecsywy.mvp.deliver_order.bean.DeliverOrder;
import com.example.ecsywy.mvp.deliver_order.bean.DeliverProduct;
import com.example.ecsywy.mvp.deliver_order.presenter.ConfirmDeliveryPresenter;
import com.example.ecsywy.mvp.deliver_order.view.IConfirmDeliveryView;
import com.example.ecsywy.widget.CustomConfirmDialog;
import com.example.ecsywy.widget.RecycleViewDivider;
import com.grasp.tint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能:订单确认发货页面
 */
public class ConfirmDeliveryActivity extends BaseActivity implements IConfirmDeliveryView {
    //标题栏
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    //勾选是否发货
    @InjectView(R.id.layout_isDelivery)
    LinearLayout mLayoutIsDelivery;
    @InjectView(R.id.cb_isDelivery)
    CheckBox mCbIsDelivery;

    //刷新面板
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    //产品列表
    @InjectView(R.id.recycler_product)
    RecyclerView mRvProduct;
    /**
     * Holds the order's products; its data list and its quantity totals feed the save and confirm
     * buttons.
     */
    private DeliveryProductAdapter mAdapter;

    //底部操作
    @InjectView(R.id.tv_confirm_quantity)
    TextView mTvConfirmQuantity;
    @InjectView(R.id.tv_confirm_delivery)
    TextView mEdConfirmDelivery;

    /**
     * Order number read from the order_num intent extra; both the first load and each refresh send
     * it.
     */
    private String mOrderNum;
    private ConfirmDeliveryPresenter mPresenter;
    /**
     * The last order delivered by requstDeliverySuccess. It is null until then, so the button
     * handlers check it before acting.
     */
    private DeliverOrder mDeliverOrder;

    @Override
    protected void initView(ViewDataBinding binding) {
        mToolbar.setTitle("确认送货");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });

        // The adapter starts empty and gets its content through setDeliverOrder once the order
        // arrives.
        mAdapter = new DeliveryProductAdapter(this, R.layout.item_delivery_product, new ArrayList<>());
        // The presenter computes product prices and adapter messages become toasts, so the adapter
        // holds no pricing rules of its own.
        mAdapter.setOrderItemListener(new IDeliveryProductListener() {
            /**title:获取送货产品的价格
             */
            @Override
            public String getDeliveryProductPrice(DeliverProduct item) {
                return mPresenter.getDeliveryProductPrice(item);
            }

            @Override
            public void showMessage(String msg) {
                showToast(msg);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        //这里用线性显示 类似于listview
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRvProduct.setLayoutManager(layoutManager);
        mRvProduct.setHasFixedSize(true);
        mRvProduct.setNestedScrollingEnabled(false);
        mRvProduct.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.divide_gray_color)));
        mRvProduct.setAdapter(mAdapter);

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            //下拉刷新
            @Override
            public void onRefresh() {
                //加载中时不重复请求
                if (getPageState() == 1) {
                    // Page state 1 is the state showLoadingPage sets. A pull during a load
                    // therefore only stops the spinner and sends no second request.
                    completeRefresh();
                    return;
                }

                // true marks this as a pull refresh, unlike the false that initData sends for the
                // first load.
                mPresenter.requestOrderDeliveryData(mOrderNum, true);
            }
        });
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);

        mOrderNum = intent.getStringExtra("order_num");
    }

    @Override
    protected void initData() {
        super.initData();

        // Needs initPresenter to have created mPresenter and initIntent to have read mOrderNum
        // before this runs.
        mPresenter.requestOrderDeliveryData(mOrderNum, false);
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();

        //设置沉浸式（状态栏变色）
        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new ConfirmDeliveryPresenter(this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_confirm_delivery;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    /**
     * 功能:获取Activity上下文
     */
    @Override
    public Context getConfirmDeliveryContext() {
        return this.mContext;
    }

    //显示网络异常页面
    @Override
    public void showNetErrorPage() {
        // Shows the no-network toast first, then switches to the error page (state 2).
        showNetError();
        showErrorPage();
    }

    //显示网络异常
    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
    }

    //显示空页面
    @Override
    public void showEmptyPage() {
        showPageState(3);
    }

    //显示异常页面
    @Override
    public void showErrorPage() {
        showPageState(2);
    }

    //显示加载页面
    @Override
    public void showLoadingPage() {
        showPageState(1);
    }

    //显示正常页面
    @Override
    public void showNormalPage() {
        showPageState(0);
    }

    //显示信息
    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    //显示加载对话框
    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("数据同步中……");
    }

    //隐藏加载对话框
    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    //完成刷新动画
    @Override
    public void completeRefresh() {
        // The null check covers the field having been cleared by the injector's reset. Nothing is
        // done when no refresh animation is running.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            //停止刷新
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 功能:请求发货单数据成功回调
     */
    @Override
    public void requstDeliverySuccess(DeliverOrder deliverOrder) {
        // Keeps the order for the later callbacks and the buttons, and hands it to the adapter
        // even when it is null.
        this.mDeliverOrder = deliverOrder;
        mAdapter.setDeliverOrder(this.mDeliverOrder);
        // Only an order with Status 10 shows the unchecked checkbox row and continues the loading
        // chain. Any other status hides the row and stops here.
        if (mDeliverOrder != null && mDeliverOrder.Status == 10) {
            mCbIsDelivery.setChecked(false);
            mLayoutIsDelivery.setVisibility(View.VISIBLE);

            //请求发货数量
            mPresenter.requestShippedQuantity(mDeliverOrder.Id);
        } else {
            mLayoutIsDelivery.setVisibility(View.GONE);
        }
    }

    /**
     * 功能:请求发货数量成功回调
     */
    @Override
    public void requestShippedQuantitySuccess(int quantity) {
        // A positive shipped quantity moves on to the delivery info. Zero or less shows a notice
        // and closes the screen 3000 ms later, using the toolbar's handler for the delay.
        if (quantity > 0) {
            //请求发货信息
            mPresenter.requestDeliverInfo(mDeliverOrder.Id);
        } else {
            showMessage("当前订单暂无发货信息！");

            mToolbar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishActivityWithAnimaion();
                }
            }, 3000);
        }
    }

    /**
     * 功能:请求发货信息成功回调
     */
    @Override
    public void requestDeliverInfoSuccess(List<DeliverInfo> deliverInfos) {
        // Both lists are needed to pair products with delivery info. If either is null, the order
        // keeps its current data and the adapter is not refreshed.
        if (mDeliverOrder.children == null || deliverInfos == null)
            return;

        // The presenter matches the delivery info to the order's product children. Passing the
        // same order to the adapter again redraws the list with that data.
        mPresenter.onBindProductDeliver(mDeliverOrder.children, deliverInfos);
        mAdapter.setDeliverOrder(mDeliverOrder);
    }

    /**
     * 功能:保存配送信息成功
     */
    @Override
    public void saveDeliverySuccess(String msg) {
        showMessage(msg);
    }

    /**
     * 功能:确认送货成功回调
     */
    @Override
    public void confirmDeliverySuccess(String msg) {
        showMessage(msg);

        //事件通知
        EventBus.getDefault().post(new OrderUpdateSuccessEvent());

        // The update event has already been posted for subscribers, and the screen closes 3000 ms
        // after the toast.
        mToolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishActivityWithAnimaion();
            }
        }, 3000);
    }

    @Override
    public void getOrderMergePaySuccess(String url) {
        // The presenter-supplied url is appended unchanged after Constants.BASE_URL as the cashier
        // page's data query parameter.
        startWebUrlOrActivity(Constants.BASE_URL + "Pay/Cashier.aspx?data=" + url);

        // Before closing, the app-wide pay flag is set to 2, the stored order data is cleared, and
        // listeners get OrderUpdateSuccessEvent.
        MyApplication.getInstance().setPayFlag(2);
        MyApplication.getInstance().setOrderData(null);
        EventBus.getDefault().post(new OrderUpdateSuccessEvent());
        finishActivityWithAnimaion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.tv_confirm_quantity, R.id.tv_confirm_delivery})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm_quantity://保存发货信息
                if (mDeliverOrder != null) {
                    // Saving sends the order Id with the adapter's current product list, including
                    // any quantities entered in it.
                    mPresenter.saveOrderDelivery(mDeliverOrder.Id, mAdapter.getData());
                }
                break;
            case R.id.tv_confirm_delivery://确认送货操作
                if (mDeliverOrder != null) {
                    // The checks below run in order, and the first match stops the confirm.
                    // Example: shipped 5, delivery 3, Status 10, PayStatus 0 fails the second
                    // check (3 < 5, Status not 6, PayStatus not 1). The same order with delivery 7
                    // and PayStatus 1 passes the second and third checks and fails the fourth (7 >
                    // 5 with Status 10).
                    int shippedQuantity = mAdapter.getShippedQuantity();
                    int deliveryQuantity = mAdapter.getDeliveryQuantity();
                    // A delivery total of zero is rejected whatever the order status.
                    if (deliveryQuantity == 0) {
                        showToast("请先选择送货数量！");
                        return;
                    } else if (mDeliverOrder != null //部分发货且未付款不允许少送
                            && shippedQuantity > 0
                            && mDeliverOrder.Status != 6
                            && mDeliverOrder.PayStatus != 1
                            && deliveryQuantity < shippedQuantity) {
                        showToast("部分发货且未付款情况，不允许少送！");
                        return;
                    } else if (mDeliverOrder != null //已付款订单当前实际送货数不能大于当前应送货数量
                            && shippedQuantity > 0
                            && mDeliverOrder.Status == 6
                            && mDeliverOrder.PayStatus > 0
                            && deliveryQuantity > shippedQuantity) {
                        showToast("已付款订单当前实际送货数不能大于当前应送货数量！");
                        return;
                    } else if (mDeliverOrder != null //部分发货情况当前实际送货数不能大于当前应送货数量
                            && shippedQuantity > 0
                            && mDeliverOrder.Status == 10
                            && deliveryQuantity > shippedQuantity) {
                        showToast("部分发货情况当前实际送货数不能大于当前应送货数量！");
                        return;
                    }

                    // The dialog appears only after every check passes; cancelling it does
                    // nothing.
                    CustomConfirmDialog confirmDialog = new CustomConfirmDialog(mContext, "确认客户已收到货？");
                    confirmDialog.setOnCustomConfirmListener(new CustomConfirmDialog.OnCustomConfirmListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            // The first argument is true only for a Status 10 order whose checkbox
                            // is still unchecked; the order itself supplies the rest of the data.
                            mPresenter.commitDeliverySend(10 == mDeliverOrder.Status
                                    && !mCbIsDelivery.isChecked(), mDeliverOrder);
                        }
                    });
                    confirmDialog.show();
                }
                break;
        }
    }
}
