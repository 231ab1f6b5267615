/*
 * Shows a paged ranking of customer purchase totals, filtered either by a preset period (week,
 * month, quarter, year) or by custom start and end dates. Tapping a row logs into that customer's
 * store and opens its order list. Every load goes through requestPurchaseData to the presenter,
 * which answers through getPurchaseListData, the page-state methods, loadMoreFail and the
 * store-login callbacks. periodType, startTime, endTime and mCurrentPage are shared by all of
 * these. Choosing a preset clears both custom dates, and picking a custom date empties periodType.
 */
package com.example.ecsywy.mvp.purchase_list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.purchase_list.adapter.PurchaseListAdapter;
import com.example.ecsywy.mvp.purchase_list.bean.Purchase;
import com.example.ecsywy.mvp.purchase_list.bean.PurchaseResponse;
import com.example.ecsywy.mvp.purchase_list.presenter.PurchaseListPresenter;
import com.example.ecsywy.mvp.purchase_list.view.IPurchaseListView;
import com.example.ecsywy.mvp.purchase_list.widget.PurchaseScreenDialog;
import com.example.ecsywy.mvp.storelist.StoreOrderListActivity;
import com.example.ecsywy.mvp.storelist.view.MyItemClickListener;
import com.example.ecsywy.utils.DateUtils;
import com.example.ecsywy.widget.RecycleViewDivider;

import java.util.ArrayList;

/**
 * 采购名表
 */
public class PurchaseListActivity extends BaseActivity implements IPurchaseListView {

    /**
     * Created in initPresenter and used for every list request, the row login and saving the store
     * id.
     */
    private PurchaseListPresenter mPresenter;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.et_start)
    EditText mEtStart;
    @InjectView(R.id.et_end)
    EditText mEtEnd;
    @InjectView(R.id.tv_cycle)
    TextView mTvCycle;
    @InjectView(R.id.iv_arrow)
    ImageView mIvArrow;
    @InjectView(R.id.recycler)
    RecyclerView mRecyclerView;

    private PurchaseListAdapter mListAdpter;//数据适配器



    /**
     * An empty value means the custom dates are in effect. storeLoginSucces relies on this to
     * decide which dates to forward.
     */
    private String periodType = "thisweek";//周期类型，thisweek本周；thismonth本月；thisquarter本季；thisyear本年
    /**
     * selectDateTime parses the first two '-'-separated parts of these values as integers, so any
     * value stored here must begin with numeric year and month parts.
     */
    private String startTime = "";//自定义开始时间
    private String endTime = "";//自定义结束时间
    /**
     * A load-more increments this before its request, loadMoreFail decrements it again, and any
     * other result resets it to 1.
     */
    private int mCurrentPage = 1;//当前页

    private DatePicker datePicker;
    private AlertDialog dateDialog;

    private PurchaseScreenDialog purchaseScreenDialog;


    @Override
    protected void initView(ViewDataBinding binding) {

        mToolbar.setTitle("客户进货榜");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新操作相关的
                //被拉动刷新后的操作
                if (getPageState() == 1) {
                    completeRefresh();
                } else {
                    requestPurchaseData(false,true);
                }
            }
        });

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Turns the item load animation back on at the first scroll-state change if it has
                // been turned off.
                if (!mListAdpter.getOpenAnimationEnable()) {
                    mListAdpter.openLoadAnimation();
                }
            }
        });
        // The adapter starts empty and is assigned here. The scroll listener above reads
        // mListAdpter only when scrolling happens, and by then it is set.
        mRecyclerView.setAdapter(mListAdpter = new PurchaseListAdapter(mContext, R.layout.item_purchase_list, new ArrayList<>()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.tab_unselect)));

        mListAdpter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mListAdpter.isFirstOnly(false);
        // The load-more footer stays ended until a first-page result calls setEnableLoadMore(true)
        // in getPurchaseListData.
        mListAdpter.loadMoreEnd(true);
        mListAdpter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestPurchaseData(true,false);
            }
        });

        mListAdpter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //用户地址登录，跳转到到客户的采购单列表中

                mPresenter.requestStorelogin(mListAdpter.getItem(position));
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        requestPurchaseData(false,false);
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new PurchaseListPresenter(this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_purchase_list;
    }

    @OnClick({R.id.et_start, R.id.et_end, R.id.tv_cycle})
    public void onClick(View view) {
        // The ids match the three views wired in the injector, so these are the only views that
        // reach this method.
        switch (view.getId()) {

            case R.id.et_start:
                selectDateTime(0);
                break;

            case R.id.et_end:
                selectDateTime(1);
                break;

            case R.id.tv_cycle:
                // 本周、本月、本季、本年
                if (purchaseScreenDialog == null) {
                    // Built once and reused. A custom date pick sets it to null, so the next tap
                    // builds a fresh dialog.
                    purchaseScreenDialog = new PurchaseScreenDialog(mContext);
                    purchaseScreenDialog.setOnSelectedListener(new PurchaseScreenDialog.OnSelectedListener() {
                        @Override
                        public void onSelected(String name, String key) {

                            // A preset period replaces any custom range. Both dates and their
                            // fields are cleared before page 1 is reloaded.
                            periodType = key;
                            mTvCycle.setText(name);
                            startTime = "";
                            endTime = "";
                            mEtStart.setText(startTime);
                            mEtEnd.setText(endTime);

                            requestPurchaseData(false,false);
                        }

                        @Override
                        public void onshow() {
                            mIvArrow.setImageResource(R.mipmap.arrow_up);
                        }

                        @Override
                        public void onDismiss() {
                            mIvArrow.setImageResource(R.drawable.ic_right_arrow);
                        }
                    });
                    purchaseScreenDialog.setCanceledOnTouchOutside(true);
                }

                // The dialog is positioned at the cycle label's on-screen coordinates.
                int[] location = new int[2];
                mTvCycle.getLocationOnScreen(location);
                purchaseScreenDialog.showByXY(location[0], location[1]);
                break;

            default:
                break;
        }
    }

    @Override
    public void getPurchaseListData(PurchaseResponse purchaseList, boolean isLoadMore) {

        // 加载状态
        if (isLoadMore) {
            // Load-more appends only non-empty pages.
            if (purchaseList != null && purchaseList.Data != null && !purchaseList.Data.isEmpty()) {
                mListAdpter.addData(purchaseList.Data);
            }
        } else {
            // When Data is null or empty, setNewData is skipped and the rows already in the
            // adapter stay.
            mCurrentPage = 1;
            if (purchaseList != null && purchaseList.Data != null && !purchaseList.Data.isEmpty()) {
                mListAdpter.setNewData(purchaseList.Data);
            }
        }

        // 加载更多的情况下，判断有无更多数据
        if (purchaseList != null && mListAdpter.getData().size() >=  purchaseList.TotalCount) {
            mListAdpter.loadMoreEnd();
        } else {
            if (isLoadMore) {
                mListAdpter.loadMoreComplete();
            } else {
                mListAdpter.setEnableLoadMore(true);
            }
        }

        // 不同情况下页面的显示
        if (mListAdpter.getItemCount() > 0) {
            showNormalPage();
        } else {
            showEmptyPage();
        }

    }

    /**
     * flag 0 edits startTime and flag 1 edits endTime.
     */
    private void selectDateTime(final int flag) {

        // The dialog and the picker are each created once and reused on later calls.
        if (dateDialog == null) {
            dateDialog = new AlertDialog.Builder(mContext).create();
        }

        dateDialog.show();

        if (datePicker == null) {
            datePicker = new DatePicker(mContext);
        }
        // The picker opens on the stored date, or on today when none is set. For example, a value
        // "Y-M-D" opens it at year Y, month M.
        String time = flag == 0 ? startTime : endTime;
        if (TextUtils.isEmpty(time)) {
            time = DateUtils.getCurrentDate();
        }
        datePicker.setDate(Integer.parseInt(time.split("-")[0]), Integer.parseInt(time.split("-")[1]));
        datePicker.setMode(DPMode.SINGLE);
        // The listener is replaced on every call, so the captured flag always matches the field
        // that was tapped.
        datePicker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {

                dateDialog.dismiss();
                if (flag == 0) {
                    startTime = date;
                    mEtStart.setText(startTime);
                } else {
                    endTime = date;
                    mEtEnd.setText(endTime);
                }
                // A custom date disables the preset period. The label is set back to its default
                // text, and the period dialog is dropped so it is rebuilt on the next tap.
                periodType = "";
                mTvCycle.setText("本周");
                purchaseScreenDialog = null;
                requestPurchaseData(false,false);
            }
        });
        // The content view is set after show(), once the dialog's window has been created.
        dateDialog.getWindow().setContentView(datePicker, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dateDialog.getWindow().setGravity(Gravity.CENTER);
    }


    public void requestPurchaseData(boolean isLoadMore, boolean isPull) {

        // Load-more moves to the next page; every other request asks for page 1, and the counter is
        // reset when that page arrives.
        if (isLoadMore) { mCurrentPage ++; }
        // The fade-in animation is turned back on before every request, including load-more.
        mListAdpter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        mPresenter.getPurchaseListData(periodType, startTime, endTime, isLoadMore ? mCurrentPage : 1, isLoadMore,isPull);
    }

    @Override
    public Context getPurchaseContext() {
        return mContext;
    }


    /**
     * 网络错误，重试
     */
    @Override
    protected void retryLoading() {
        super.retryLoading();

        mListAdpter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // A retry clears the rows first, so the result is handled as a fresh page 1.
        mListAdpter.setNewData(new ArrayList<>());
        requestPurchaseData(false,false);
    }

    @Override
    public void showNetErrorPage() {
        // A network failure while rows are already shown keeps the list visible. Only an empty
        // list switches to page state 2.
        if (mListAdpter != null && mListAdpter.getItemCount() > 0) {
            showNormalPage();
        } else {
            showPageState(2);
        }
    }

    /**
     * 加载更多，提示没有网络
     */
    @Override
    public void showLoadMoreNetError() {
        showToast(getString(R.string.notnet_error));
        // loadMoreFail runs 500 ms after the toast, and it also rolls back the page counter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreFail();
            }
        }, 500);
    }

    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showEmptyPage() {
        showPageState(3, getString(R.string.empty_purchase_data));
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
    public void completeRefresh() {
        // The spinner is stopped only if one is running, so calls from non-pull loads have no
        // effect.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void loadMoreComplete(boolean isEnd) {
        // isEnd true stops further load-more requests, while false lets the next page be
        // requested.
        if (isEnd) {
            mListAdpter.loadMoreEnd();
        } else {
            mListAdpter.loadMoreComplete();
        }
    }

    @Override
    public void loadMoreFail() {
        // The failed page is asked for again by the next load-more.
        mCurrentPage--;
        mListAdpter.loadMoreFail();
    }

    @Override
    public void showLoadingDialog(String tip) {
        showSweetAlertDialog(tip);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }


    @Override
    public void storeLoginFail(String msg) {
        showToast(msg);
    }

    @Override
    public void storeLoginSucces(Purchase purchase, Store store) {

        //登录之后回掉
        if (store != null) {
            // 保存门店Id
            mPresenter.saveStoreId(store.Id);

            //根据选择的日期传递给客户订单的日期
            String start_time = "";
            String end_time = "";
            // A preset period forwards the start of that period through today, and an unrecognised
            // preset leaves start_time empty. Custom mode forwards startTime and endTime as they
            // are, even if one of them is empty.
            if (!TextUtils.isEmpty(periodType)) {
                if (periodType.equals("thisweek")) {
                    start_time = DateUtils.getDateOfWeekStart();
                } else if (periodType.equals("thismonth")) {
                    start_time = DateUtils.getDateOfMonthStart();
                } else if (periodType.equals("thisquarter")) {
                    start_time = DateUtils.getDateOfQuarterStart();
                } else if (periodType.equals("thisyear")) {
                    start_time = DateUtils.getDateOfYearStart();
                }
                end_time = DateUtils.getCurrentDate();
            } else {
                start_time = startTime;
                end_time = endTime;
            }

            // 跳转到客户订单列表
            Intent intent = new Intent(mContext, StoreOrderListActivity.class);
            intent.putExtra("start_time", start_time);
            intent.putExtra("end_time", end_time);
            // A fixed status "7" and the tapped row's Payables are passed along with the dates.
            intent.putExtra("order_status", "7");//订单状态
            intent.putExtra("purchase_total", purchase.Payables);//进货总额
            startActivityWithAnimation(intent);
        } else {
            // A null store only shows a toast, and no activity is started.
            showToast("未找到该客户信息");
        }
    }


    @Override
    public void finish() {
        super.finish();
        // The slide-out animation is applied on every finish, including the toolbar back button.
        overridePendingTransition(R.anim.push_right_out, 0);
    }
}
