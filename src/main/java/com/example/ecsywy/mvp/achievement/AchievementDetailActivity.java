/*
 * Shows a paged list of achievement orders between a start date and an end date. The user can pick
 * either date in a dialog, and the list reloads on pull, on reaching the bottom and on each date
 * change. initView wires the toolbar, the refresh layout, the recycler and the adapter, and seeds
 * the dates with the month start and today; initData then makes the first request. Every request
 * goes through requestAchievementOrder to the presenter, which answers through the
 * IAchievementDetailView callbacks, above all getAchievementOrderData. mCurrentPage is shared by
 * the request, success and failure paths, and must stay in step with the rows the adapter holds.
 */
package com.example.ecsywy.mvp.achievement;

import android.app.AlertDialog;
import android.content.Context;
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

import butterknife.InjectView;
import butterknife.OnClick;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.achievement.adapter.AchievementOrderAdapter;
import com.example.ecsywy.mvp.achievement.bean.AchievementOrder;
import com.example.ecsywy.mvp.achievement.bean.AchievementOrderResponse;
import com.example.ecsywy.mvp.achievement.presenter.AchievementDetailPresenter;
import com.example.ecsywy.mvp.achievement.view.IAchievementDetailView;
import com.example.ecsywy.utils.DateUtils;
import com.example.ecsywy.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 业绩明细
 */
public class AchievementDetailActivity extends BaseActivity implements IAchievementDetailView {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.et_start)
    EditText mEtStartTime;
    @InjectView(R.id.et_end)
    EditText mEtEndTime;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.recycler)
    RecyclerView mRecyclerView;

    private AchievementDetailPresenter mPresenter;
    private AchievementOrderAdapter mAdpter;
    private DatePicker datePicker;
    private AlertDialog dateDialog;
    /**
     * These are the dates sent to the presenter. selectDateTime splits them on '-' and parses the
     * first two parts as year and month, so they must keep that form.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Holds the last page asked for by a load-more; after any other successful load it goes back
     * to 1.
     */
    private int mCurrentPage = 1;

    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar.setTitle(getResources().getString(R.string.my_achievement_detail));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivityWithAnimaion();
            }
        });
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page state 1 = loading
                if (getPageState() == 1) {
                    // A pull during a full-page load only stops the spinner, so no second request
                    // is sent alongside the running one.
                    completeRefresh();
                } else {
                    requestAchievementOrder(false, true);
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The adapter is assigned a few lines below. This listener only fires once the
                // user scrolls, and by then the adapter is set. The listener turns the item
                // animation back on if it was switched off.
                if (!mAdpter.getOpenAnimationEnable()) {
                    mAdpter.openLoadAnimation();
                }
            }
        });
        mAdpter = new AchievementOrderAdapter(mContext, R.layout.item_achievement_order, new ArrayList<AchievementOrder>());
        mRecyclerView.setAdapter(mAdpter);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, 0, 5, getResources().getColor(R.color.divide_gray_color)));
        mAdpter.openLoadAnimation(1);
        // isFirstOnly(false) replays the load animation each time an item scrolls into view, not
        // just the first time.
        mAdpter.isFirstOnly(false);
        // Load-more starts switched off and the footer is hidden. getAchievementOrderData turns it
        // back on once a first page arrives that holds fewer rows than the reported total.
        mAdpter.loadMoreEnd(true);
        mAdpter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestAchievementOrder(true, false);
            }
        });

        /** 区间查询时间 */
        startTime = DateUtils.getDateOfMonthStart();
        endTime = DateUtils.getCurrentDate();
        mEtStartTime.setText(startTime);
        mEtEndTime.setText(endTime);
    }

    @Override
    protected void initData() {
        super.initData();
        // The first query uses the month-start-to-today range set in initView.
        requestAchievementOrder(false, false);
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new AchievementDetailPresenter(this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_achievement_detail;
    }

    @OnClick({R.id.et_start, R.id.et_end})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_start:
                selectDateTime(0);
                break;
            case R.id.et_end:
                selectDateTime(1);
                break;
            default:
                break;
        }
    }

    /**
     * flag 0 edits the start date and any other value edits the end date. The dialog and the
     * picker are built once and reused. Each call replaces the date-picked listener, so the
     * callback writes to the field chosen this time.
     */
    private void selectDateTime(final int flag) {
        if (dateDialog == null) {
            dateDialog = new AlertDialog.Builder(mContext).create();
        }
        dateDialog.show();
        if (datePicker == null) {
            datePicker = new DatePicker(mContext);
        }
        String time = flag == 0 ? startTime : endTime;
        // An empty date falls back to today. The picker opens on the year and month taken from the
        // first two '-'-separated parts of the date.
        time = TextUtils.isEmpty(time) ? DateUtils.getCurrentDate() : time;
        datePicker.setDate(Integer.parseInt(time.split("-")[0]), Integer.parseInt(time.split("-")[1]));
        datePicker.setMode(DPMode.SINGLE);
        datePicker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String s) {
                dateDialog.dismiss();
                if (flag == 0) {
                    startTime = s;
                    mEtStartTime.setText(startTime);
                } else {
                    endTime = s;
                    mEtEndTime.setText(endTime);
                }
                /** 时间选择器监听查询 */
                requestAchievementOrder(false, false);
            }
        });
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the picker fills the dialog's width and
        // takes its own height.
        dateDialog.getWindow().setContentView(datePicker, new ViewGroup.LayoutParams(-1, -2));
        dateDialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * A load-more asks for the next page. Anything else asks for page 1, and the counter is reset
     * when that page arrives. isPull is passed through to the presenter.
     */
    public void requestAchievementOrder(boolean isLoadMore, boolean isPull) {
        // Example: two load-mores leave the counter at 3, and a third asks for page 4. A pull asks
        // for page 1 but leaves the counter at 3 until the response arrives.
        if (isLoadMore) {
            mCurrentPage++;
        }
        mAdpter.openLoadAnimation(1);
        mPresenter.getAchievementOrders(startTime, endTime, isLoadMore ? mCurrentPage : 1, isLoadMore, isPull);
    }

    @Override
    public Context getAchievementContext() {
        return mContext;
    }

    /** 加载失败重试 */
    @Override
    protected void retryLoading() {
        // The adapter is emptied before the reload, so showNetErrorPage and
        // getAchievementOrderData judge the result by the new data alone.
        super.retryLoading();
        mAdpter.openLoadAnimation(1);
        mAdpter.setNewData(new ArrayList<AchievementOrder>());
        requestAchievementOrder(false, false);
    }

    @Override
    public void showNetErrorPage() {
        // When rows are already shown, a network failure keeps the list visible instead of
        // replacing it with error state 2.
        if (mAdpter != null && mAdpter.getItemCount() > 0) {
            showNormalPage();
        } else {
            showPageState(2);
        }
    }

    /** 显示加载更多网络异常 */
    @Override
    public void showLoadMoreNetError() {
        showToast(getString(R.string.notnet_error));
        // The fail footer and the page rollback come 500 ms after the toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreFail();
            }
        }, 500L);
    }

    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void showEmptyPage() {
        showPageState(3, getString(R.string.empty_achievement_data));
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
        // The null and isRefreshing checks let this run after any request, whether a pull started
        // it or not.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void loadMoreComplete(boolean isEnd) {
        // isEnd true stops further load-more calls; false lets the next scroll to the bottom ask
        // again.
        if (isEnd) {
            mAdpter.loadMoreEnd();
        } else {
            mAdpter.loadMoreComplete();
        }
    }

    @Override
    public void loadMoreFail() {
        // The failed page was not loaded, so a retry asks for it again.
        mCurrentPage--;
        // Example: page 2 fails and the counter goes from 2 to 1. Tapping the retry footer calls
        // onLoadMoreRequested, which steps the counter back to 2 and asks for page 2 again.
        mAdpter.loadMoreFail();
    }

    @Override
    public void showLoadingDialog(String msg) {
        showSweetAlertDialog(msg);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void getAchievementOrderData(AchievementOrderResponse achievementOrders, boolean isLoadMore) {
        List<AchievementOrder> orderList = new ArrayList<AchievementOrder>();
        // A null response or null data counts as an empty page. A fresh load then clears the list,
        // and a load-more leaves it as it is.
        if (achievementOrders != null && achievementOrders.data != null) {
            orderList = achievementOrders.data;
        }
        if (isLoadMore) {
            mAdpter.addData(orderList);
        } else {
            mCurrentPage = 1;
            mAdpter.setNewData(orderList);
        }
        // Example: with a count of 45 and 20 rows per page, the adapter holds 40 after two pages,
        // which is less than 45, so load-more stays on. The third page brings it to 45, and
        // loadMoreEnd stops it. With a null response this check is skipped, so load-more stays
        // enabled.
        if (achievementOrders != null && mAdpter.getData().size() >= achievementOrders.count) {
            mAdpter.loadMoreEnd();
        } else {
            if (isLoadMore) {
                mAdpter.loadMoreComplete();
            } else {
                mAdpter.setEnableLoadMore(true);
            }
        }
        // The empty page is chosen by the adapter's total rows. An empty load-more after earlier
        // pages therefore still shows the list.
        if (mAdpter.getItemCount() > 0) {
            showNormalPage();
        } else {
            showEmptyPage();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish plays the push-right-out exit animation, with no enter animation for the
        // screen below.
        overridePendingTransition(R.anim.push_right_out, 0);
    }

}
