/*
 * Shows one order's invoice in a paged fragment whose presenter loads the data and reports back
 * through the IOrderInvoiceView methods here. The order id comes from an OrderDetail event on
 * EventBus. The request goes out when the page becomes visible with an id already known, and again
 * on each retry. The result selects the message view, the block for InvType 2 or the common block,
 * by switching the visibility of the injected views.
 */
package com.example.ecsywy.mvp.gathering;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.example.ecsywy.BasePageFragment;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.gathering.bean.OrderDetail;
import com.example.ecsywy.mvp.gathering.bean.OrderInvoice;
import com.example.ecsywy.mvp.gathering.presenter.OrderInvoicePresenter;
import com.example.ecsywy.mvp.gathering.view.IOrderInvoiceView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderInvoiceFragment extends BasePageFragment implements IOrderInvoiceView {

    @InjectView(R.id.invoice_info)
    LinearLayout mLayoutInvoiceInfo;
    @InjectView(R.id.invoice_type)
    TextView mTvInvoiceType;
    @InjectView(R.id.common_invoice)
    LinearLayout mLayoutCommonInvoice;
    @InjectView(R.id.increment_invoice)
    LinearLayout mLayoutIncrementInvoice;
    @InjectView(R.id.layout_invoice_code)
    LinearLayout mLayoutInvoiceCode;
    @InjectView(R.id.title_type)
    TextView mTvTitleType;
    @InjectView(R.id.invoice_title)
    TextView mTvInvoiceTitle;
    @InjectView(R.id.invoice_code)
    TextView mTvInvoiceCode;
    @InjectView(R.id.invoice_content)
    TextView mTvInvoiceContent;
    @InjectView(R.id.company_name)
    TextView mTvCompanyName;
    @InjectView(R.id.tax_code)
    TextView mTvTaxCode;
    @InjectView(R.id.register_address)
    TextView mTvRegisterAddress;
    @InjectView(R.id.register_phone)
    TextView mTvRegisterPhone;
    @InjectView(R.id.open_bank)
    TextView mTvOpenBank;
    @InjectView(R.id.bank_account)
    TextView mTvBankAccount;
    @InjectView(R.id.post_address)
    TextView mTvPostAddress;
    @InjectView(R.id.tv_no_invoice)
    TextView mTvNoInvoice;


    private OrderInvoicePresenter mPresenter;
    /**
     * Zero until an OrderDetail event carries an OrderInfo entry; requests go out only while it is
     * positive.
     */
    private int orderId;
    /**
     * Cleared only when a request is actually sent, so a page shown before the id arrives still
     * loads on its next visibility.
     */
    private boolean isInit = true;

    public static OrderInvoiceFragment newInstance() {
        Bundle args = new Bundle();
        OrderInvoiceFragment fragment = new OrderInvoiceFragment();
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
        mPresenter = new OrderInvoicePresenter(this);
        return mPresenter;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_order_invoice;
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registration lasts until onDestroy, so events keep updating orderId while the page is
        // hidden too.
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        // Sets push_right_out as the exit animation for the hosting activity's next transition,
        // with no enter animation.
        _mActivity.overridePendingTransition(R.anim.push_right_out, 0);
    }

    /**
     * Priority 1 puts this ahead of lower-priority subscribers to the same event. Only the first
     * OrderInfo entry's Id is kept; a later event replaces it but triggers no reload until a
     * retry.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull OrderDetail event) {
        if (event != null && event.OrderInfo != null && !event.OrderInfo.isEmpty()) {
            orderId = event.OrderInfo.get(0).Id;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Example: shown with orderId 0, nothing is sent and isInit stays true; after an event
        // sets orderId to 57, the next visibility sends one request and clears isInit.
        if (isInit){
            if (orderId > 0) {
                isInit = false;
                //发票
                mPresenter.requestOrderInvoiceData(orderId);
            }
        }

    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // Ignores isInit, so each retry sends a new request whenever an id is known.
        if (orderId > 0) {
            //发票
            mPresenter.requestOrderInvoiceData(orderId);
        }
    }

    @Override
    public Context getOrderInvoiceContext() {
        return this._mActivity;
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
        // Page state codes used here: 0 normal, 1 loading, 2 error, 3 empty.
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

    @SuppressLint("WrongConstant")
    @Override
    public void orderInvoiceSuccess(OrderInvoice orderInvoice) {
        // A null invoice and InvType 0 both show only the message view, with different texts, and
        // hide the details block. InvType 2 selects the company block and any other value selects
        // the common block.
        if (orderInvoice == null || orderInvoice.InvType == 0) {
            if (orderInvoice != null && orderInvoice.InvType == 0) {
                mTvNoInvoice.setText("无需发票");
            } else {
                mTvNoInvoice.setText("无发票信息");
            }
            mTvNoInvoice.setVisibility(View.VISIBLE);
            mLayoutInvoiceInfo.setVisibility(View.GONE);
        } else if (orderInvoice.InvType == 2) {
            //增值税发票
            mTvInvoiceType.setText("增值税发票");
            mTvCompanyName.setText(orderInvoice.Name);
            mTvTaxCode.setText(orderInvoice.Code);
            mTvRegisterAddress.setText(orderInvoice.Address);
            mTvRegisterPhone.setText(orderInvoice.Tel);
            mTvOpenBank.setText(orderInvoice.Bank);
            mTvBankAccount.setText(orderInvoice.Account);
            mTvPostAddress.setText(orderInvoice.PostAddress);

            mLayoutCommonInvoice.setVisibility(View.GONE);
            mLayoutIncrementInvoice.setVisibility(View.VISIBLE);

            mTvNoInvoice.setVisibility(View.GONE);
            mLayoutInvoiceInfo.setVisibility(View.VISIBLE);

        } else {
            //普通发票
            mTvInvoiceType.setText("普通发票");
            // TaxpayerType 0 hides the code row and any other value shows it; the Code field also
            // fills the tax code row of the InvType 2 block.
            if (orderInvoice.TaxpayerType == 0) {
                mTvTitleType.setText("个人");
                mLayoutInvoiceCode.setVisibility(View.GONE);
            } else {
                mTvTitleType.setText("单位");
                mLayoutInvoiceCode.setVisibility(View.VISIBLE);
            }
            mTvInvoiceTitle.setText(orderInvoice.InvTitle);
            mTvInvoiceCode.setText(orderInvoice.Code);
            mTvInvoiceContent.setText(orderInvoice.Content);

            mLayoutCommonInvoice.setVisibility(View.VISIBLE);
            mLayoutIncrementInvoice.setVisibility(View.GONE);

            mTvNoInvoice.setVisibility(View.GONE);
            mLayoutInvoiceInfo.setVisibility(View.VISIBLE);
        }
    }

}
