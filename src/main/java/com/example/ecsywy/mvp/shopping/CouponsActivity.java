/*
 * Lists coupons in a RecyclerView and lets the user claim one, showing either one seller's coupons
 * from the intent or all coupons. Coupon data comes synchronously from CouponsPresenter in
 * initView, so the seller from initIntent and the presenter from initPresenter must be set before
 * initView runs. A claim goes from the adapter's ICouponListener to mPresenter.receiveCoupon,
 * which reports back through receiveSuccess or showResponseError. Page states are forwarded to the
 * base class's showPageState.
 */
package com.example.ecsywy.mvp.shopping;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.shopping.adapter.CouponsAdapter;
import com.example.ecsywy.mvp.shopping.adapter.ICouponListener;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.example.ecsywy.mvp.shopping.bean.Seller;
import com.example.ecsywy.mvp.shopping.presenter.CouponsPresenter;
import com.example.ecsywy.mvp.shopping.view.ICouponsView;

import java.util.List;

/**
 * 类描述:优惠券activity
 */
public class CouponsActivity extends BaseActivity implements ICouponsView {
    @InjectView(R.id.recycler)
    RecyclerView mRecycler;
    @InjectView(R.id.tv_close)
    TextView mTvClose;
    @InjectView(R.id.fl_page)
    FrameLayout mFlPage;

    /**
     * List handed to the adapter at setup; null or empty selects the empty page.
     */
    private List<Coupon> mCoupons;
    private CouponsAdapter mAdapter;
    private Seller seller;
    private CouponsPresenter mPresenter;

    @SuppressLint("WrongConstant")
    @Override
    protected void initView(ViewDataBinding bind) {
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        // A non-null seller restricts the list to that seller's coupons; otherwise every coupon is
        // shown.
        if (seller != null) {
            mCoupons = mPresenter.getCouponsBySellerId(seller);
        } else {
            mCoupons = mPresenter.getAllCoupons();
        }
        mAdapter = new CouponsAdapter(this, R.layout.item_coupon, mCoupons);
        //设置优惠券领取监听器
        mAdapter.setListener(new ICouponListener() {
            @Override
            public void receiveCoupon(Coupon data, int position) {
                //去领取优惠券
                mPresenter.receiveCoupon(data, position);
            }
        });
        mRecycler.setAdapter(mAdapter);
        // Null and empty lists both show the empty page; otherwise the fl_page container is hidden
        // and the recycler shown before switching to the normal state.
        if (mCoupons == null || mCoupons.isEmpty()) {
            showEmptyPage();
        } else {
            mFlPage.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
            showNormalPage();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // seller stays null without a seller_data extra, which makes initView load all coupons.
        if (intent.hasExtra("seller_data")) {
            seller = intent.getParcelableExtra("seller_data");
        }
    }

    @Override
    protected void getParcelableExtras(Parcelable data) {
        super.getParcelableExtras(data);

    }

    @Override
    protected void initBarTint() {
        super.initBarTint();

    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new CouponsPresenter(this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_coupons;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_page;
    }

    /**
     * Each page state maps to a numeric code for showPageState: loading 1, network error 2, empty
     * 3, normal 0.
     */
    @Override
    public void showLoadingPage() {
        showPageState(1);
    }

    @Override
    public void showNetErrorPage() {
        showPageState(2);
    }

    @Override
    public void showEmptyPage() {
        showPageState(3);
    }

    @Override
    public void showNormalPage() {
        showPageState(0);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showNetErrorToast() {
        showToast("客官,你的网络不给力哟!");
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
    protected void retryLoading() {
        super.retryLoading();

    }

    /**
     * PullCount is held as a string, so it is parsed, incremented and written back: "4" becomes
     * "5"; a non-numeric value makes Integer.parseInt throw NumberFormatException before the
     * presenter or adapter is touched.
     */
    @Override
    public void receiveSuccess(Coupon data, int position, String result) {
        //领取成功,刷新优惠券集合,并通知recyclerView更新刷新item
        data.PullCount = String.valueOf(Integer.parseInt(data.PullCount) + 1);
        //更新优惠券领取数量
        mPresenter.updateCoupon(data);
        // Passing data as the payload asks the adapter to rebind only the row at position rather
        // than the whole list.
        mAdapter.notifyItemChanged(position, data);
        showToast("领取成功");
    }

    @Override
    public void showResponseError(String result) {
        showToast(result);
    }


    @OnClick({R.id.tv_close})
    public void onClick(View view) {
        // Dispatches by view id; tv_close is the only bound id, and it closes the screen.
        switch (view.getId()) {
            case R.id.tv_close:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Uses bottom_exit as the exit animation for every finish, including the one from the
        // close label.
        overridePendingTransition(R.anim.bottom_exit, 0);
    }
}
