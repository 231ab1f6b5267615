/*
 * Shows one order's detail screen: its status and amount due, the consignee or a self-pickup note,
 * the ordered items, and a tabbed pager of further pages. The order number and a type flag come
 * from the starting Intent. initData asks OrderDetailPresenter for the detail, and the presenter
 * answers through IOrderDetailView, ending in orderDetailSuccess. That method fills the views and
 * then posts the same OrderDetail on the EventBus, which OrderDeliveryFragment subscribes to for
 * the order id. An OrderUpdateSuccessEvent triggers the same request again, and the
 * confirm-deliver button opens ConfirmDeliveryActivity for this order.
 */
package com.example.ecsywy.mvp.gathering;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.event.OrderUpdateSuccessEvent;
import com.example.ecsywy.mvp.deliver_order.ConfirmDeliveryActivity;
import com.example.ecsywy.mvp.gathering.adapter.IOrderItemListener;
import com.example.ecsywy.mvp.gathering.adapter.OrderItemAdapter;
import com.example.ecsywy.mvp.gathering.adapter.OrderPagerAdapter;
import com.example.ecsywy.mvp.gathering.bean.Consignee;
import com.example.ecsywy.mvp.gathering.bean.OrderDetail;
import com.example.ecsywy.mvp.gathering.bean.OrderInfo;
import com.example.ecsywy.mvp.gathering.presenter.OrderDetailPresenter;
import com.example.ecsywy.mvp.gathering.view.IOrderDetailView;
import com.example.ecsywy.mvp.quick_order.bean.OrderItem;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.widget.CustomViewPager;
import com.example.ecsywy.widget.RecycleViewDivider;
import com.grasp.tint.SystemBarTintManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements IOrderDetailView {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.layout_order_status)
    LinearLayout mLayoutOrderStatus;
    @InjectView(R.id.tv_status)
    TextView mTvOrderStatus;
    @InjectView(R.id.tv_payables)
    TextView mTvOrderPayables;
    @InjectView(R.id.tv_selfExtraction)
    TextView mTvSelfExtraction;
    @InjectView(R.id.layout_address)
    LinearLayout mLayoutAddressee;
    @InjectView(R.id.tv_recipient)
    TextView mTvRecipient;
    @InjectView(R.id.tv_phone)
    TextView mTvPhone;
    @InjectView(R.id.tv_addressee)
    TextView mTvAddressee;
    @InjectView(R.id.recycler_product)
    RecyclerView mRvProduct;

    //    当前界面背景
    @InjectView(R.id.order_layout)
    LinearLayout mLayoutOrder;
    @InjectView(R.id.invoice_layout)
    LinearLayout mLayoutInvoice;

    //    界面分布组件
    @InjectView(R.id.order_tab)
    TabLayout mTabOrder;
    @InjectView(R.id.order_viewpager)
    CustomViewPager mViewPagerOrder;

    @InjectView(R.id.invoice_tab)
    TabLayout mTabInvoice;
    @InjectView(R.id.invoice_viewpager)
    CustomViewPager mViewPagerInvoice;

    @InjectView(R.id.layout_bottom_btn)
    RelativeLayout mLayoutBottomBtn;

    private OrderItemAdapter itemAdapter;
    private OrderPagerAdapter pagerAdapter;
    private OrderDetailPresenter mPresenter;

    //  获取订单号
    private String mOrderNum, mType;

    @Override
    protected BasePresenter initPresenter() {
        return mPresenter = new OrderDetailPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @Override
    protected void initView(ViewDataBinding bind) {
        // The back arrow calls finishActivityWithAnimaion, so leaving through the toolbar uses the
        // same animated exit as the timed close below.
        mToolbar.setTitle(getString(R.string.order_detail));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });
        itemAdapter = new OrderItemAdapter(this, R.layout.item_orderitem_content, new ArrayList<>());
        itemAdapter.setOrderItemListener(new IOrderItemListener() {
            @Override
            public void onStartProductDetail(OrderItem orderItem) {

            }

            @Override
            public String getOrderItemPrice(OrderItem orderItem) {
                // Item prices are formatted by the presenter, so the adapter holds no pricing rule
                // itself.
                return mPresenter.getOrderItemPrice(orderItem);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRvProduct.setLayoutManager(layoutManager);
        mRvProduct.setHasFixedSize(true);
        mRvProduct.setNestedScrollingEnabled(false);
        mRvProduct.addItemDecoration(new RecycleViewDivider(mContext, 0, 2, getResources().getColor(R.color.divide_gray_color)));
        mRvProduct.setAdapter(itemAdapter);

        //	设置ViewPager信息
        mTabOrder.addTab(mTabOrder.newTab());
        mTabOrder.addTab(mTabOrder.newTab());
        mTabOrder.addTab(mTabOrder.newTab());
        mViewPagerOrder.setAdapter(pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager()));
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not destroy and recreate page fragments.
        mViewPagerOrder.setOffscreenPageLimit(3);

        mViewPagerOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Requests a fresh layout pass after each page change, so the pager can be
                // measured again for the page now shown.
                mViewPagerOrder.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Links the tabs to the pager, so selecting a tab changes the page and swiping changes the
        // selected tab. The tab titles and count then follow OrderPagerAdapter.
        mTabOrder.setupWithViewPager(mViewPagerOrder);

        mLayoutOrder.setVisibility(View.VISIBLE);
        mLayoutInvoice.setVisibility(View.GONE);

    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // 获取用户所选订单号
        mOrderNum = intent.getStringExtra("order_num");
        mType = intent.getStringExtra("type");
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.requestOrderDetailData(mOrderNum);
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        // Tints the status bar with colorPrimaryDark, on top of whatever the base class sets up.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
//        设置状态栏颜色
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    @Override
    public void orderDetailSuccess(OrderDetail orderDetail) {
        // Rendering needs at least one OrderInfo and at least one OrderItem. If either is missing,
        // the screen reports no permission and closes.
        if (orderDetail != null && orderDetail.OrderInfo != null && !orderDetail.OrderInfo.isEmpty() &&
                orderDetail.OrderItem != null && !orderDetail.OrderItem.isEmpty()) {

            OrderInfo orderInfo = orderDetail.OrderInfo.get(0);
            // These are reset first, since a refresh reuses the views and an earlier result may
            // have shown the amount due or hidden the status row.
            mTvOrderPayables.setVisibility(View.GONE);
            mLayoutOrderStatus.setVisibility(View.VISIBLE);
            // The branches are tried in order. PayStatus 3, PayTypeId 2, Status 2 shows pending
            // payment plus Payables minus PaidMoney, for example 100 − 30 = 70. PayStatus 0,
            // PayTypeId 1, Status 3 fails the first test on PayTypeId and shows pending shipment.
            // PayStatus 1, Status 6 shows awaiting receipt. PayStatus 0, PayTypeId 2, Status 8
            // skips the first branch and shows voided. PayStatus 1, Status 9 matches none and
            // hides the status row.
            if ((orderInfo.PayStatus.equals("0") || orderInfo.PayStatus.equals("3")) && orderInfo.PayTypeId > 1 && orderInfo.Status != 8) {
                mTvOrderStatus.setText("待付款");
                if (orderInfo.PayStatus.equals("3")) {
                    mTvOrderPayables.setText("还需支付¥" + MoneyUtil.convertMoneyFormat(orderInfo.Payables - orderInfo.PaidMoney));
                    mTvOrderPayables.setVisibility(View.VISIBLE);
                }
            } else if (orderInfo.Status < 6 && (!orderInfo.PayStatus.equals("0") || orderInfo.PayTypeId == 1)) {
                mTvOrderStatus.setText("待发货");
            } else if (orderInfo.Status == 6) {
//                6　　已发货（待收货）
                mTvOrderStatus.setText("待收货");
            } else if (orderInfo.Status == 7) {
//                7　　已完成
                mTvOrderStatus.setText("已完成");
            } else if (orderInfo.Status == 8) {
//                8　　已作废
                mTvOrderStatus.setText("已作废");
            } else if (orderInfo.Status == 10) {
//                10  部分发货
                mTvOrderStatus.setText("部分发货");
            } else {
//                其他
                mLayoutOrderStatus.setVisibility(View.GONE);
            }
            // The confirm-deliver button appears only for status 6 or 10, and only when the screen
            // was opened with type adjust.
            if (orderInfo.Status == 6 || orderInfo.Status == 10) {
                if (!StringUtils.isEmpty(mType) && mType.equals("adjust")) {
                    mLayoutBottomBtn.setVisibility(View.VISIBLE);
                } else {
                    mLayoutBottomBtn.setVisibility(View.GONE);
                }
            } else {
                mLayoutBottomBtn.setVisibility(View.GONE);
            }
            // Replaces the item list as a whole, so a refresh does not append duplicates.
            itemAdapter.setNewData(orderDetail.OrderItem);

            if (orderDetail.Consignee != null && !orderDetail.Consignee.isEmpty()) {
                Consignee consignee = orderDetail.Consignee.get(0);
                // A consignee counts only if it has both a name and a mobile number; otherwise the
                // self-pickup note is shown instead of the address.
                if (consignee != null && !StringUtils.isEmpty(consignee.Name) && !StringUtils.isEmpty(consignee.Mobile)) {
                    mTvSelfExtraction.setVisibility(View.GONE);
                    mLayoutAddressee.setVisibility(View.VISIBLE);
                    mTvRecipient.setText(consignee.Name);
                    mTvPhone.setText(consignee.Mobile);

                    // The four address parts are joined with no separator.
                    mTvAddressee.setText(consignee.Province + consignee.City + consignee.Area + consignee.Address);
                } else {
                    mTvSelfExtraction.setVisibility(View.VISIBLE);
                    mLayoutAddressee.setVisibility(View.GONE);
                }
            } else {
                // With no consignee record, the self-pickup note is shown only when IsDelivery is
                // 0; any other value leaves both views as they were.
                if (orderInfo.IsDelivery == 0) {
                    mTvSelfExtraction.setVisibility(View.VISIBLE);
                    mLayoutAddressee.setVisibility(View.GONE);
                }
            }
            // Posted only after the views are filled. Since this is a plain post, only subscribers
            // registered at this moment receive it.
            EventBus.getDefault().post(orderDetail);
        } else {
            showMessage("您没有权限查看此订单信息！");
            // 延时三秒关闭
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishActivityWithAnimaion();
                }
            }, 3000);
        }
    }

    @Override
    public Context getOrderDetailContext() {
        return mContext;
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
        // Page states: 0 normal, 1 loading, 2 error and 3 empty, matching these four methods.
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
        showSweetAlertDialog("获取数据中……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @OnClick(R.id.btn_confirm_deliver)
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_confirm_deliver:
                // Passes this screen's order number under the same order_num key that this
                // activity reads from its own Intent.
                intent = new Intent(mContext, ConfirmDeliveryActivity.class);
                intent.putExtra("order_num", mOrderNum);
                startActivityWithAnimation(intent);
                break;
        }
    }

    //    订单状态更改通知刷新信息
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull OrderUpdateSuccessEvent event) {
        // Any update event reloads with the same order number. A successful reload runs
        // orderDetailSuccess again, which posts OrderDetail again for its subscribers.
        mPresenter.requestOrderDetailData(mOrderNum);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish, so the exit uses push_right_out with no enter animation
        // for the screen revealed.
        overridePendingTransition(R.anim.push_right_out, 0);
    }

}
