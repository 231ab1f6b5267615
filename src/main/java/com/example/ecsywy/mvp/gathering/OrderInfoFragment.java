/*
 * Shows one order's details as a page fragment: number, member, type, source, payment state and
 * method, times, remark, promotions and the money breakdown. The order does not arrive through
 * arguments. onReceiveMessage takes it from an OrderDetail posted on EventBus, keeps the first
 * entry and redraws through initData, which does nothing while no order is held. The fragment
 * registers with EventBus in initView and unregisters in onDestroy. The presenter built in
 * initPresenter formats the product and order totals, and the IOrderInfoView methods at the end
 * are what it can call through the view it is given.
 */
package com.example.ecsywy.mvp.gathering;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.example.ecsywy.BasePageFragment;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.gathering.bean.OrderDetail;
import com.example.ecsywy.mvp.gathering.bean.OrderInfo;
import com.example.ecsywy.mvp.gathering.presenter.OrderInfoPresenter;
import com.example.ecsywy.mvp.gathering.view.IOrderInfoView;
import com.example.ecsywy.mvp.order.bean.PayType;
import com.example.ecsywy.utils.MoneyUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderInfoFragment extends BasePageFragment implements IOrderInfoView{

    /**
     * 订单号
     */
    @InjectView(R.id.order_no)
    TextView mTvOrderNo;
    /**
     * 会员名/支付账号
     */
    @InjectView(R.id.tv_member)
    TextView mTvMember;

    /**
     * Filled with the order's UserName; the label beside it, mTvMember, is set to a fixed text in
     * initData.
     */
    @InjectView(R.id.order_member)
    TextView mTvOrderMember;
    /**
     * 订单类型
     */
    @InjectView(R.id.order_type)
    TextView mTvOrderType;
    /**
     * 订单来源
     */
    @InjectView(R.id.order_source)
    TextView mTvOrderSource;
    /**
     * 支付状态
     */
    @InjectView(R.id.order_paystatus)
    TextView mTvOrderPaystatus;
    /**
     * 支付方式
     */
    @InjectView(R.id.order_paymode)
    TextView mTvOrderPaymode;
    /**
     * 订单时间
     */
    @InjectView(R.id.order_time)
    TextView mTvOrderTime;

    /**
     * Row around the pay time; initData shows it only when PayStatus is "1" and hides it for every
     * other status.
     */
    @InjectView(R.id.paytime_info)
    LinearLayout mLayoutPayTime;
    /**
     * 支付时间
     */
    @InjectView(R.id.order_paytime)
    TextView mTvOrderPaytime;

    /**
     * 买家备注文本框
     */
    @InjectView(R.id.order_remark)
    TextView mTvOrderRemark;

    /**
     * 优惠促销文本描述
     */
    @InjectView(R.id.order_promotion)
    TextView mTvOrderPromotion;
    /**
     * 商品金额
     */
    @InjectView(R.id.order_product_amount)
    TextView mTvOrderProductAmount;

    /**
     * 使用优惠券
     */
    @InjectView(R.id.order_coupons)
    TextView mTvOrderCoupons;

    /**
     * 优惠金额
     */
    @InjectView(R.id.order_discount)
    TextView mTvOrderDiscount;

    /**
     * 收款运费
     */
    @InjectView(R.id.order_freight)
    TextView mTvOrderFreight;

    /**
     * Row around the tax amount; initData makes it visible whenever an order is present, whatever
     * the tax value.
     */
    @InjectView(R.id.tax_info)
    LinearLayout mLayoutTaxInfo;

    /**
     * 税费
     */
    @InjectView(R.id.tax_amount)
    TextView mTvTaxAmount;

    @InjectView(R.id.adjust_info)
    LinearLayout mLayoutAdjustInfo;
    /**
     * 原价金额
     */
    @InjectView(R.id.original_amount)
    TextView mTvOriginalAmount;
    /**
     * 调整金额
     */
    @InjectView(R.id.adjust_amount)
    TextView mTvAdjustAmount;
    /**
     * 调整原因
     */
    @InjectView(R.id.adjust_cause)
    TextView mTvAdjustCause;

    /**
     * 订单金额
     */
    @InjectView(R.id.order_amount)
    TextView mTvOrderAmount;

    /**
     * 已支付金额
     */
    @InjectView(R.id.order_paidMoney)
    TextView mTvOrderPaidMoney;

    /**
     * 还需支付
     */
    @InjectView(R.id.order_payables)
    TextView mTvOrderPayables;


    /**
     * Created in initPresenter and read in initData for the product and order amount strings, so
     * it must exist before initData runs with an order.
     */
    private OrderInfoPresenter mPresenter;

    /**
     * Null until an OrderDetail event with a non-empty OrderInfo list arrives; initData renders
     * nothing while it is null.
     */
    private OrderInfo mOrderInfo;

    /**
     * Last list handed to getPayTypeListData, which may be null or empty.
     */
    private List<PayType> mPayTypeList;

    /**
     * Attaches an empty argument Bundle, since the order reaches the fragment later by event.
     */
    public static OrderInfoFragment newInstance() {
        Bundle args = new Bundle();
        OrderInfoFragment fragment = new OrderInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initInstanceState(Bundle savedInstanceState) {
        super.initInstanceState(savedInstanceState);

    }

    /**
     * Returns a view id, not a layout, unlike getResourceId below, which gives the layout
     * resource.
     */
    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @Override
    protected BasePresenter initPresenter(){
        mPresenter = new OrderInfoPresenter(this);
        return mPresenter;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_order_info;
    }

    /**
     * Renders mOrderInfo into the views and runs again on every received event. Views it sets
     * unconditionally are rewritten each time. Views set only under some conditions, such as the
     * promotion text, the pay mode or the status text, keep whatever an earlier call put there.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void initData() {
        super.initData();

        if(mOrderInfo != null){
            mTvOrderNo.setText(mOrderInfo.OddNumber);
            mTvOrderMember.setText(mOrderInfo.UserName);
            mTvOrderType.setText(mOrderInfo.OrderType);
            mTvOrderSource.setText(mOrderInfo.SourceName);
            // Status codes: "0" unpaid, "1" paid, "2" awaiting posting, "3" partly paid. Any other
            // code leaves the status text as it was.
            if(mOrderInfo.PayStatus.equals("0")){
                mTvOrderPaystatus.setText("未付款");
                // Only the visibility set here lasts; the payables text is replaced further down
                // with the computed remaining amount.
                mTvOrderPayables.setText("还需支付¥" + MoneyUtil.convertMoneyFormat(mOrderInfo.Payables));
                mTvOrderPayables.setVisibility(View.VISIBLE);
            } else if(mOrderInfo.PayStatus.equals("1")){
                mTvOrderPaystatus.setText("已付款");
            } else if(mOrderInfo.PayStatus.equals("2")){
                mTvOrderPaystatus.setText("待入账");
            } else if(mOrderInfo.PayStatus.equals("3")){
                mTvOrderPaystatus.setText("部分付");
            }

            // A non-empty PayName wins. Otherwise PayTypeId 1 to 4 maps to cash on delivery,
            // online, credit and bank transfer, and any other id leaves the text unchanged.
            if(!TextUtils.isEmpty(mOrderInfo.PayName)){
                mTvOrderPaymode.setText(mOrderInfo.PayName);
            } else {
                switch (mOrderInfo.PayTypeId){
                    case 1:
                        mTvOrderPaymode.setText("货到付款");
                        break;
                    case 2:
                        mTvOrderPaymode.setText("在线支付");
                        break;
                    case 3:
                        mTvOrderPaymode.setText("授信支付");
                        break;
                    case 4:
                        mTvOrderPaymode.setText("转账汇款");
                        break;
                }
            }

            mTvOrderTime.setText(mOrderInfo.AddTime);
            if(mOrderInfo.PayStatus.equals("1")){
                mTvOrderPaytime.setText(mOrderInfo.PayTime);
                mLayoutPayTime.setVisibility(View.VISIBLE);
            } else {
                mLayoutPayTime.setVisibility(View.GONE);
            }

            mTvOrderRemark.setText(mOrderInfo.BuyRemark);

            if(!TextUtils.isEmpty(mOrderInfo.DiscountDesc)){
                // Lowercases the whole description, text included, so upper-case tags also match.
                // It then turns each "<br />" into a newline and drops one trailing newline. For
                // example, "A<br />B<br />" becomes "a\nb".
                String tempDiscount = mOrderInfo.DiscountDesc.toLowerCase().replace("<br />", "\n");
                if(tempDiscount.endsWith("\n")){
                    // Only the last newline is cut, so a description ending in two breaks keeps
                    // one.
                    tempDiscount = tempDiscount.substring(0, tempDiscount.lastIndexOf("\n"));
                }
                mTvOrderPromotion.setText(tempDiscount);
            }

            mTvOrderProductAmount.setText(mPresenter.getOrderProductAmount(mOrderInfo));
            mTvOrderCoupons.setText("¥" + MoneyUtil.convertMoneyFormat(mOrderInfo.CouponDiscount));
            mTvOrderDiscount.setText("¥" + MoneyUtil.convertMoneyFormat(mOrderInfo.OrderDiscount));
            mTvOrderFreight.setText("¥" + MoneyUtil.convertMoneyFormat(mOrderInfo.Freight));
            mTvOrderAmount.setText(mPresenter.getOrderAmount(mOrderInfo));
            mTvOrderPaidMoney.setText("¥" + MoneyUtil.convertMoneyFormat(mOrderInfo.PaidMoney));
            // The remaining amount is Payables minus PaidMoney for unpaid ("0") and partly paid
            // ("3") orders, and zero otherwise. For status "3" with Payables 100 and PaidMoney 30
            // it is 70; for status "1" it is 0 whatever the amounts.
            double money = 0;
            if(mOrderInfo.PayStatus.equals("0") || mOrderInfo.PayStatus.equals("3")){
                money = mOrderInfo.Payables - mOrderInfo.PaidMoney;
            }
            mTvOrderPayables.setText("¥" + MoneyUtil.convertMoneyFormat(money));

            mTvMember.setText("下单账号");

            mTvTaxAmount.setText("¥" + MoneyUtil.convertMoneyFormat(mOrderInfo.Taxes));

            mLayoutTaxInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registers here and unregisters in onDestroy, so the fragment receives OrderDetail events
        // only between these two calls.
        registerEventBus();
    }

    /**
     * Delivered on the main thread, which the view updates in initData require. Priority 1 places
     * this subscriber ahead of default-priority subscribers to the same event.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull OrderDetail event) {
        if(event != null){
            // An event with a null or empty list keeps the previous order, but initData still runs
            // and redraws it.
            if(event.OrderInfo != null && !event.OrderInfo.isEmpty()){
                this.mOrderInfo = event.OrderInfo.get(0);
            }

            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        // Calls the hosting activity with push_right_out as the first, enter-animation argument
        // and 0, meaning none, as the exit animation.
        _mActivity.overridePendingTransition(R.anim.push_right_out, 0);
    }

    /**
     * Hands out the hosting activity as the context.
     */
    @Override
    public Context getOrderInfoContext() {
        return _mActivity;
    }

    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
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

    /**
     * Stores the list as given, even when it is null or empty, and in that case also shows a toast
     * saying there is no payment method.
     */
    @Override
    public void getPayTypeListData(List<PayType> payTypes) {
        this.mPayTypeList = payTypes;
        if(mPayTypeList == null || mPayTypeList.isEmpty()){
            showToast("无支付方式");
        }
    }
}
