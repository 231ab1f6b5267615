/*
 * Shows the outcome of a payment collection. initIntent reads the payment token and a provisional
 * success flag from the launching Intent. initView draws the title, status text and a check or
 * cross mark from that flag, and initData then asks CollectSuccessPresenter for the order's pay
 * status when a token is present. The presenter answers through ICollectSuccessView:
 * showPaySuccessMessage overwrites the flag and fills the detail rows, while the page-state and
 * toast methods report loading or failures.
 */
package com.example.ecsywy.mvp.merchant;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.login.bean.User;
import com.example.ecsywy.mvp.merchant.bean.PaymentInfo;
import com.example.ecsywy.mvp.merchant.presenter.CollectSuccessPresenter;
import com.example.ecsywy.mvp.merchant.view.ICollectSuccessView;
import com.example.ecsywy.utils.DateUtils;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.widget.DrawCheckMarkView;
import com.example.ecsywy.widget.DrawCrossMarkView;
import com.grasp.tint.SystemBarTintManager;

/**
 * 收款成功页
 * <br>
 */
public class CollectSuccessActivity extends BaseActivity implements ICollectSuccessView {
  @InjectView(R.id.toolbar) Toolbar mToolbar;
  @InjectView(R.id.toolbar_title) TextView mToolbar_title;
  @InjectView(R.id.layout_draw_view) LinearLayout mLayoutDraw;
  @InjectView(R.id.tv_paystatus) TextView mTvPayStatus;
  @InjectView(R.id.tv_payamount) TextView mTvPayAmount;
  @InjectView(R.id.tv_drawee) TextView mTvDrawee;
  @InjectView(R.id.tv_oddnum) TextView mTvOddnum;
  @InjectView(R.id.tv_voucher_no) TextView mTvVoucherNo;
  @InjectView(R.id.tv_paytime) TextView mTvPaytime;
  @InjectView(R.id.tv_paytype) TextView mTvPaytype;
  @InjectView(R.id.tv_payee) TextView mTvPayee;
  /**
   * Intent extra keys: the caller puts the payment token under PAY_TOKEN and a boolean success
   * flag under PAY_STATUS.
   */
  public static final String PAY_TOKEN = "pay_token";
  public static final String PAY_STATUS = "pay_status";
  private CollectSuccessPresenter mPresenter;
  private String paymentToken = "";
  /**
   * Provisional result taken from the Intent, defaulting to false when the extra is absent; it is
   * replaced by the server's PayStatus in showPaySuccessMessage.
   */
  private boolean paySuccess = false;

  @Override
  protected void initView(ViewDataBinding binding) {
    // Relies on paySuccess already being set by initIntent; if it has not run, the page starts in
    // the failed state.
    mToolbar_title.setText(getString(paySuccess ? R.string.collect_success : R.string.collect_failed));
    mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finishActivityWithAnimaion();
      }
    });
    // 交易状态
    mTvPayStatus.setText(paySuccess ? getResources().getString(R.string.collect_success) : getResources().getString(R.string.collect_failed));
    // 判断交易结果
    switchDrawView(paySuccess);
  }

  @Override
  protected void initIntent(Intent intent) {
    super.initIntent(intent);
    // 交易流水号
    paymentToken = intent.getStringExtra(PAY_TOKEN);
    // 交易状态
    paySuccess = intent.getBooleanExtra(PAY_STATUS, false);
  }

  @Override
  protected void initData() {
    super.initData();
    // 交易状态
    if (!TextUtils.isEmpty(paymentToken)) {
      // Runs only for a non-empty token. getStringExtra gives null when the extra is absent, and
      // isEmpty treats that like an empty string, so the page then keeps the Intent's flag and
      // never queries the server. mPresenter here is the one created in initPresenter.
      mPresenter.getOrderPayStatus(paymentToken);
    }
  }

  @Override
  protected void initBarTint() {
    super.initBarTint();
    SystemBarTintManager tintManager = new SystemBarTintManager(this);
    tintManager.setStatusBarTintEnabled(true);
    tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
  }

  @Override
  protected BasePresenter initPresenter() {
    mPresenter = new CollectSuccessPresenter(this);
    return mPresenter;
  }

  /**
   * 设置图标状态
   */
  private void switchDrawView(boolean ok) {
    // Clearing first lets this run twice, once from initView and again from showPaySuccessMessage,
    // without stacking a check mark and a cross mark.
    mLayoutDraw.removeAllViews();
    if (ok) {
      DrawCheckMarkView markView = new DrawCheckMarkView(mContext);
      markView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      mLayoutDraw.addView(markView);
    } else {
      DrawCrossMarkView markView = new DrawCrossMarkView(mContext);
      markView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      mLayoutDraw.addView(markView);
    }
  }

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.activity_collect_success;
  }

  @Override
  protected int getRootView() {
    return R.id.fl_container;
  }

  @Override
  public Context getCollectSuccessContext() {
    return mContext;
  }

  @Override
  public void showNetErrorPage() {
    // A lost connection is only toasted and the normal page restored, so the values drawn from the
    // Intent stay visible.
    showToast(getString(R.string.notnet_error));
    showNormalPage();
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
  public void showNormalPage() {
    showPageState(0);
  }

  @Override
  public void showPaySuccessError(String error) {
    showToast(error);
  }

  @Override
  public void showPaySuccessMessage(PaymentInfo paymentInfo) {
    // A null result changes nothing on screen. Only PayStatus 1 counts as success. Any other
    // value, for example 0, switches the title, status text and mark to the failed state, even
    // when the Intent said success.
    if (paymentInfo != null) {
      // 判断交易结果
      paySuccess = paymentInfo.PayStatus == 1;
      // 在这里更新状态
      mToolbar_title.setText(getString(paySuccess ? R.string.collect_success : R.string.collect_failed));
      // 判断交易结果
      switchDrawView(paySuccess);
      // 交易状态
      mTvPayStatus.setText(paySuccess ? getResources().getString(R.string.collect_success) : getResources().getString(R.string.collect_failed));
      // 支付金额
      mTvPayAmount.setText("¥" + MoneyUtil.convertMoneyFormat(paymentInfo.Payables));
      // 付款人
      mTvDrawee.setText(paymentInfo.PayFKName);
      // 本地订单号
      mTvOddnum.setText(paymentInfo.SponsorNumber);
      // 第三方支付流水号
      mTvVoucherNo.setText(paymentInfo.PayOddNumber);
      // 交易时间
      String time = StringUtils.isEmpty(paymentInfo.CallbackTime) ? DateUtils.getCurrentDateAndTime() : paymentInfo.CallbackTime;
      // When the server sends no CallbackTime, the current device date and time is shown instead.
      mTvPaytime.setText(time);
      // 支付平台
      if (TextUtils.isEmpty(paymentInfo.PayName)) {
        // Fallback for a missing PayName: PayTypeId 1 to 4 each pick a fixed label, which is
        // written back into paymentInfo. Any other id leaves PayName as it was.
        switch (paymentInfo.PayTypeId) {
          case 1:
            paymentInfo.PayName = "货到付款";
            break;
          case 2:
            paymentInfo.PayName = "在线支付";
            break;
          case 3:
            paymentInfo.PayName = "授信支付";
            break;
          case 4:
            paymentInfo.PayName = "转账汇款";
            break;
        }
      }
      mTvPaytype.setText(paymentInfo.PayName);
      // 收款人
      User user = mPresenter.getUserById();
      // The payee is the user the presenter returns, falling back to ReceiveName only when that
      // lookup gives null.
      mTvPayee.setText(user != null ? user.Name : paymentInfo.ReceiveName);
    }
  }

  @Override
  public void finish() {
    super.finish();
    // Replaces the default transition with push_right_out once the activity is finishing.
    overridePendingTransition(R.anim.push_right_out, 0);
  }
}
