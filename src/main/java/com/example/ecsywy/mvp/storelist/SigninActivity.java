/*
 * Shows a paged list of sign-in records in a pull-to-refresh RecyclerView, optionally limited to
 * one store and one day. Every load goes through requestSigninBook to SigninPresenter. The
 * presenter answers through the ISigninListView methods this activity implements, and
 * getSigninBookData then either replaces the list and resets mCurrentPage to 1 or appends a page
 * and advances it. The store is read from the intent once, while signDate changes through the date
 * picker or the clear button, and each change reloads from page 1. The page-state methods map to
 * showPageState codes: 0 normal, 1 loading, 2 error and 3 empty.
 */
package com.example.ecsywy.mvp.storelist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.event.AddRecordSuccessEvent;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.storelist.adapter.ISigninBookListener;
import com.example.ecsywy.mvp.storelist.adapter.SigninBookAdapter;
import com.example.ecsywy.mvp.storelist.bean.SigninBook;
import com.example.ecsywy.mvp.storelist.bean.SigninBookResponse;
import com.example.ecsywy.mvp.storelist.presenter.SigninPresenter;
import com.example.ecsywy.mvp.storelist.view.ISigninListView;
import com.example.ecsywy.utils.DateUtils;
import com.grasp.tint.SystemBarTintManager;
import com.lnyp.imgbrowse.ImageBrowseActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 签到记录: the clerk's sign-ins, or one store's when started with "store_data", optionally of one
 * day; its add button opens AddSigninActivity.
 */
public class SigninActivity extends BaseActivity implements ISigninListView {
    private Toolbar mToolbar;
    private TextView mTvSignDate;
    private TextView mTvClearDate;
    private RecyclerView mRvContent;
    private SwipeRefreshLayout mRefreshLayout;
    private SigninPresenter mPresenter;
    private SigninBookAdapter mAdapter;
    /** null: all of the clerk's sign-ins. */
    private Store store;
    /** "" for all dates, else "year-month-day" as the date picker gives it. */
    private String signDate = "";
    /** Last page loaded; load-more asks for the next one and the counter advances once it arrives. */
    private int mCurrentPage = 1;
    /**
     * Built by selectDate on first use and reused afterwards, as is datePicker.
     */
    private AlertDialog dateDialog;
    private DatePicker datePicker;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Set only when the extra is present; the title, the add intent and every request read
        // this field.
        if (intent.hasExtra("store_data"))
            store = intent.getParcelableExtra("store_data");
    }

    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvSignDate = (TextView) findViewById(R.id.tv_sign_date);
        mTvClearDate = (TextView) findViewById(R.id.tv_clear_date);
        mRvContent = (RecyclerView) findViewById(R.id.rv_content);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // Falls back to the generic list title when there is no store or its name is empty.
        mToolbar.setTitle(store != null && !TextUtils.isEmpty(store.Name) ? store.Name : getString(R.string.visits_signin_list));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivityWithAnimaion();
            }
        });
        mTvSignDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate();
            }
        });
        mTvClearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSignDate("");
            }
        });
        findViewById(R.id.layout_add_signin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store is forwarded so that the new sign-in screen starts for the same store.
                Intent intent = new Intent(mContext, AddSigninActivity.class);
                if (store != null) {
                    intent.putExtra("store_data", store);
                }
                startActivityWithAnimation(intent);
            }
        });

        mAdapter = new SigninBookAdapter(mContext, R.layout.item_signin_book, new ArrayList<SigninBook>());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.setSigninBookListener(new ISigninBookListener() {
            @Override
            public void startImageBrowse(String[] urls, int position) {
                // Each path from the adapter is prefixed with Constants.IMAGE_URL, e.g. "p/1.jpg"
                // becomes IMAGE_URL + "p/1.jpg"; position tells the browser which image to open
                // first.
                ArrayList<String> pictureList = new ArrayList<>();
                for (String pic : urls) {
                    pictureList.add(Constants.IMAGE_URL + pic);
                }
                Intent intent = new Intent(mContext, ImageBrowseActivity.class);
                intent.putStringArrayListExtra("images", pictureList);
                intent.putExtra("position", position);
                startActivityWithAnimation(intent);
            }
        });
        mRvContent.setLayoutManager(new LinearLayoutManager(mContext));
        mRvContent.setAdapter(mAdapter);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // State 1 is the loading page, so a pull during a full-page load only stops the
                // spinner instead of sending a second request.
                if (getPageState() == 1) {
                    completeRefresh();
                } else {
                    // A pull asks for page 1 again with isPull set.
                    requestSigninBook(false, true);
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after mCurrentPage; the counter itself moves only when that
                // page arrives.
                requestSigninBook(true, false);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // First load: page 1, with the store from the intent and no date filter.
        requestSigninBook(false, false);
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    private void requestSigninBook(boolean isLoadMore, boolean isPull) {
        // Load-more asks for mCurrentPage + 1, e.g. with two pages shown it asks for page 3; every
        // other load asks for page 1.
        mPresenter.requestSigninBookData(store, signDate, isLoadMore ? mCurrentPage + 1 : 1, isLoadMore, isPull);
    }

    /** A day from the date picker, shown as the filter; "" shows all dates again. Reloads page 1. */
    private void setSignDate(String date) {
        signDate = date;
        mTvSignDate.setText(TextUtils.isEmpty(date) ? getString(R.string.visits_all_dates) : date);
        // The clear button is visible only while a date filter is set.
        mTvClearDate.setVisibility(TextUtils.isEmpty(date) ? View.GONE : View.VISIBLE);
        requestSigninBook(false, false);
    }

    private void selectDate() {
        // The dialog and the picker are built once and reused on later openings.
        if (dateDialog == null) {
            dateDialog = new AlertDialog.Builder(mContext).create();
        }
        // Shown before its window content is replaced below, because an AlertDialog installs its
        // own layout when it is first shown.
        dateDialog.show();
        if (datePicker == null) {
            datePicker = new DatePicker(mContext);
            datePicker.setMode(DPMode.SINGLE);
            datePicker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                @Override
                public void onDatePicked(String date) {
                    // The dialog closes before the new filter triggers the reload.
                    dateDialog.dismiss();
                    setSignDate(date);
                }
            });
        }
        // Each opening starts the picker on the current year and month, not on the last picked
        // day.
        datePicker.setDate(DateUtils.getThisYear(), DateUtils.getCurrentMonth());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the picker fills the dialog's width and
        // takes its own height.
        dateDialog.getWindow().setContentView(datePicker, new ViewGroup.LayoutParams(-1, -2));
        dateDialog.getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    protected BasePresenter initPresenter() {
        // Kept with its own type so requests can call requestSigninBookData; the base class only
        // sees a BasePresenter.
        mPresenter = new SigninPresenter(this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_signin;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // Retry from the error page starts again at page 1 with the current store and date.
        requestSigninBook(false, false);
    }

    @Override
    public void getSigninBookData(SigninBookResponse response, boolean isLoadMore) {
        ArrayList<SigninBook> books = new ArrayList<>();
        // A null response or null Data is handled as an empty page.
        if (response != null && response.Data != null) {
            books.addAll(response.Data);
        }
        if (isLoadMore) {
            // The counter advances only here, after a load-more page arrives, so a failed
            // load-more leaves it and the next attempt asks for the same page.
            mCurrentPage++;
            mAdapter.addData(books);
        } else {
            // Any other result (first load, pull, retry or filter change) replaces the list and
            // restarts paging.
            mCurrentPage = 1;
            mAdapter.setNewData(books);
        }
        // Decided on the whole list after merging, so an empty load-more page does not blank a
        // list that already has items.
        if (mAdapter.getData().size() > 0) {
            showNormalPage();
        } else {
            showEmptyPage();
        }
        // More pages exist while fewer items are shown than TotalCount: with TotalCount 25 and 20
        // items, load-more stays on and the footer is reset. At 25 items, or with a null response,
        // it is switched off and the footer shows the end.
        if (response != null && mAdapter.getData().size() < response.TotalCount) {
            mAdapter.setEnableLoadMore(true);
            loadMoreComplete();
        } else {
            mAdapter.setEnableLoadMore(false);
            loadMoreEnd();
        }
    }

    @Override
    public Context getSigninContext() {
        return mContext;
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
    public void showNetErrorPage() {
        showToast(getString(R.string.notnet_error));
        // Items already on screen stay visible after a network failure, and the error page appears
        // only when nothing is loaded. mAdapter is checked because it exists only once initView
        // has run.
        if (mAdapter != null && mAdapter.getData().size() > 0) {
            showNormalPage();
        } else {
            showErrorPage();
        }
    }

    @Override
    public void showErrorPage() {
        showPageState(2);
    }

    @Override
    public void showEmptyPage() {
        showPageState(3);
    }

    @Override
    public void showLoadMoreNetError() {
        showToast(getString(R.string.notnet_error));
        // The footer turns to failed 500 ms after the toast, posted to the looper of the calling
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreFailed();
            }
        }, 500);
    }

    @Override
    public void completeRefresh() {
        // Stops the spinner only when one is running, so it can be called after any load.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void loadMoreComplete() {
        // Footer changes apply only while a load-more is in progress; after a first load or a pull
        // these calls do nothing.
        if (mAdapter.isLoading()) {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void loadMoreEnd() {
        // Same guard as loadMoreComplete; loadMoreEnd marks that no further pages follow.
        if (mAdapter.isLoading()) {
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    public void loadMoreFailed() {
        if (mAdapter.isLoading()) {
            mAdapter.loadMoreFail();
        }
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
        showSweetAlertDialog("数据加载中……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    /** A new sign-in (or visit) reloads page 1. */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull AddRecordSuccessEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread, where the reload and its adapter
        // updates run.
        requestSigninBook(false, false);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, back press included, plays push_right_out with no enter animation.
        overridePendingTransition(R.anim.push_right_out, 0);
    }
}
