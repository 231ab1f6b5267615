/*
 * Shows the outcome of a submitted or paid order: a title and status line chosen by the app-wide
 * pay flag, a check mark, the order number, the amount in money or points, the pay type and the
 * delivery address. All of this is read from state held by MyApplication. BaseActivity drives
 * setup through initView, initData, initBarTint, initPresenter and the layout ids. initData relies
 * on initView having already loaded payFlag and orderData. The three buttons cancel the order
 * through a dialog and PaySuccessPresenter, open the order detail, or go back to shopping. The
 * presenter reports back through the IPaySuccessView methods at the end.
 */
package com.example.ecsywy.mvp.merchant;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.gathering.OrderDetailActivity;
import com.example.ecsywy.mvp.merchant.presenter.PaySuccessPresenter;
import com.example.ecsywy.mvp.merchant.view.IPaySuccessView;
import com.example.ecsywy.mvp.merchant.widget.OrderCancelDialog;
import com.example.ecsywy.mvp.order.bean.OrderData;
import com.example.ecsywy.mvp.shopping.ShoppingActivity;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.widget.DrawCheckMarkView;
import com.example.ecsywy.widget.DrawCrossMarkView;
import com.grasp.tint.SystemBarTintManager;

/**
 * Description:    提交订单成功画面
 */
public class PaySuccessActivity extends BaseActivity implements IPaySuccessView {


    /**
     * Kept so the cancel dialog's confirm callback can call cancelOrder.
     */
    private PaySuccessPresenter mPresenter;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.toolbar_title)
    TextView mToolbar_title;
    @InjectView(R.id.layout_draw_view)
    LinearLayout mLayoutDraw;
    @InjectView(R.id.tv_paystatus)
    TextView mTvPayStatus;
    @InjectView(R.id.tv_oddnum)
    TextView mTvOddnum;
    @InjectView(R.id.title_payamount)
    TextView mTitlePayAmount;
    @InjectView(R.id.tv_payamount)
    TextView mTvPayAmount;
    @InjectView(R.id.tv_paymodel)
    TextView mTvPaymodel;
    @InjectView(R.id.tv_address)
    TextView mTvAddress;

    /**
     * Above zero selects the "paid" wording. Zero or below selects the "submitted" wording.
     */
    private int payFlag;
    /**
     * May be null. initData and both order-related buttons check for this before reading it.
     */
    private OrderData orderData;

    @Override
    protected void initView(ViewDataBinding bind) {

        // Read once here, so later changes in MyApplication are not reflected on this screen.
        payFlag = MyApplication.getInstance().getPayFlag();
        orderData = MyApplication.getInstance().getOrderData();
        mToolbar_title.setText(getString(payFlag > 0 ? R.string.pay_success : R.string.submit_success));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });


    }

    @Override
    protected void initData() {
        super.initData();
        mTvPayStatus.setText("恭喜您，订单" + (payFlag > 0 ? "支付" : "提交") + "成功！");
        // Paid or only submitted, the order went through, so the check mark is drawn.
        switchDrawView(true);// 绘制相关的图形，成功打对勾，失败打叉

        if (orderData != null) {

            // A null or empty order number shows as blank.
            mTvOddnum.setText(TextUtils.isEmpty(orderData.OddNumber) ? "" : orderData.OddNumber);
            // A PayPrice above 0.00 shows the money title and amount. Otherwise the order is shown
            // as paid in points, using TotalIntegral.
            mTitlePayAmount.setText(getString(orderData.PayPrice > 0.00 ? R.string.text_paymoney : R.string.text_integral));
            SpannableString spanPayAmount = new SpannableString(orderData.PayPrice > 0.00 ?
                    MoneyUtil.convertMoneyFormat(orderData.PayPrice) + "元" :
                    orderData.TotalIntegral + "积分");
            ForegroundColorSpan colorSpanFreight = new ForegroundColorSpan(Color.parseColor("#ff4242"));
            // The red span covers everything except the unit suffix: one character for "元", two
            // for "积分". Example: TotalIntegral 300 gives "300积分", length 5, so the span runs from
            // 0 to 3 and colours "300". If convertMoneyFormat returned "12.50", the text "12.50元"
            // has length 6 and 0 to 5 colours the number.
            spanPayAmount.setSpan(colorSpanFreight, 0, spanPayAmount.length() - (orderData.PayPrice > 0.00 ? 1 : 2), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTvPayAmount.setText(spanPayAmount);//实际支付金额

            // A PayType outside 1 to 4 leaves the pay mode text unchanged.
            switch (orderData.PayType) {// 支付类型（1货到付款，2在线支付，3授信支付，4转账汇款）
                case 1:
                    mTvPaymodel.setText("货到付款");
                    break;
                case 2:
                    mTvPaymodel.setText("在线支付");
                    break;
                case 3:
                    mTvPaymodel.setText("授信支付");
                    break;
                case 4:
                    mTvPaymodel.setText("转账汇款");
                    break;
            }
            // AddressData itself is not null-checked. Each empty part is skipped, and the phone
            // appears in full-width brackets after the name. Example: Name "A", no mobile,
            // Province "P", no city, Area "R", Address "S" gives "A", a newline, then "P R S".
            mTvAddress.setText((TextUtils.isEmpty(orderData.AddressData.Name) ? "" : orderData.AddressData.Name) +
                    (TextUtils.isEmpty(orderData.AddressData.Mobile) ? "" : "（" + orderData.AddressData.Mobile + "）") + '\n' +
                    (TextUtils.isEmpty(orderData.AddressData.Province) ? "" : orderData.AddressData.Province) +
                    (TextUtils.isEmpty(orderData.AddressData.City) ? "" : " " + orderData.AddressData.City) +
                    (TextUtils.isEmpty(orderData.AddressData.Area) ? "" : " " + orderData.AddressData.Area) +
                    (TextUtils.isEmpty(orderData.AddressData.Address) ? "" : " " + orderData.AddressData.Address));
        }
    }

    //绘制相关的图形，成功打对勾，失败打叉
    private void switchDrawView(boolean isOk) {
        // Clearing first means repeated calls replace the mark instead of stacking another one.
        // The new view fills the container.
        mLayoutDraw.removeAllViews();
        if (isOk) {//成功打对勾
            DrawCheckMarkView checkMarkView = new DrawCheckMarkView(mContext);
            checkMarkView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mLayoutDraw.addView(checkMarkView);
        } else {//失败打叉
            DrawCrossMarkView markView = new DrawCrossMarkView(mContext);
            markView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mLayoutDraw.addView(markView);
        }

    }

    /**
     * Tints the status bar with colorPrimaryDark after the base setup has run.
     */
    @Override
    protected void initBarTint () {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new PaySuccessPresenter(this);
        return mPresenter;

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    /**
     * Dispatches by view id.
     */
    @OnClick({R.id.btn_cancelorder, R.id.btn_orderinfo, R.id.btn_continueorder})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancelorder:// 取消订单
                // The presenter is called only on confirm, and only if an order is loaded.
                OrderCancelDialog cancelDialog = new OrderCancelDialog(mContext, null);
                cancelDialog.setOnConfirmListener(new OrderCancelDialog.OnConfirmListener() {
                    @Override
                    public void onConfirmCancel(String cause, String otherCause) {
                        if (orderData != null) {
                            mPresenter.cancelOrder( orderData.OrderId,cause, otherCause);
                        }
                    }
                });
                cancelDialog.show();
                break;

            case R.id.btn_orderinfo:// 查看订单
                // Without an order there is no number to pass, so the button does nothing.
                if (orderData == null) {
                    break;
                }
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("order_num",orderData.OddNumber);
                startActivityWithAnimation(intent);
                // This screen is closed, so Back from the detail page does not return here.
                finishActivityWithAnimaion();

                break;

            case R.id.btn_continueorder:// 继续下单
                Intent it = new Intent(mContext, ShoppingActivity.class);
                // SINGLE_TOP reuses a ShoppingActivity only if one is already at the top of the
                // task.
                it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityWithAnimation(it);
                finishActivityWithAnimaion();

                break;
        }

    }

    @Override
    public Context getPaySuccessContext() {
        return mContext;
    }

    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("加载中……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();

    }

    @Override
    public void showErrorMessage(String error) {
        showToast(error);

    }

    @Override
    public void cancelOrderSuccess() {
         showToast("取消成功");

        // Closes the screen 1.5 seconds after the success toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishActivityWithAnimaion();

            }
        }, 1500);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_out, 0);
    }
}
