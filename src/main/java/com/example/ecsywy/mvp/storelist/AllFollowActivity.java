/*
 * Shows a paged list of follow records that can be pulled to refresh. The activity asks
 * AllFollowPresenter for a page through requestFollowRecord. The presenter answers by calling
 * getFollowRecordData or one of the show and loadMore methods, which set the page state and the
 * adapter's load-more footer. mCurrentPage and allFollowRecords hold the paging state. Every path
 * except load-more (first load, pull, retry, add-record event) asks for page 1 and replaces the
 * list. Tapping a row's pictures or order opens an image browser or the order detail screen.
 */
package com.example.ecsywy.mvp.storelist;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.event.AddRecordSuccessEvent;
import com.example.ecsywy.mvp.gathering.OrderDetailActivity;
import com.example.ecsywy.mvp.storelist.adapter.FollowRecordAdapter;
import com.example.ecsywy.mvp.storelist.adapter.IFollowRecordListener;
import com.example.ecsywy.mvp.storelist.bean.FollowRecord;
import com.example.ecsywy.mvp.storelist.bean.FollowRecordResponse;
import com.example.ecsywy.mvp.storelist.presenter.AllFollowPresenter;
import com.example.ecsywy.mvp.storelist.view.IAllFollowListView;
import com.example.ecsywy.widget.RecycleViewDivider;
import com.grasp.tint.SystemBarTintManager;
import com.lnyp.imgbrowse.ImageBrowseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description:所有跟进记录
 */

public class AllFollowActivity extends BaseActivity implements IAllFollowListView {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.rv_content)
    RecyclerView mRvContent;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;
    private AllFollowPresenter mPresenter;
    /**
     * Last page that has actually arrived, not the last one asked for; it starts at 1 because the
     * first load requests page 1.
     */
    private int mCurrentPage = 1;
    private FollowRecordAdapter mAdapter;
    /**
     * Raw records received so far, kept apart from the adapter's entities so their count can be
     * compared with the response's TotalCount.
     */
    private List<FollowRecord> allFollowRecords;

    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar.setTitle(getString(R.string.all_follow));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivityWithAnimaion();
            }
        });
        // The adapter starts from an empty list converted by the presenter, so mPresenter must
        // already be set by initPresenter at this point.
        mAdapter = new FollowRecordAdapter(mPresenter.handlerMultiItemEntityData(new ArrayList<FollowRecord>(), false));
        mRvContent.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.onAttachedToRecyclerView(mRvContent);
        // With false, the alpha-in animation runs each time a row comes into view, not only the
        // first time.
        mAdapter.isFirstOnly(false);
        mAdapter.setFollowRecordListener(new IFollowRecordListener() {
            @Override
            public void startShoppingActivity() {

            }

            @Override
            public void startGatheringOrdersActivity() {

            }

            @Override
            public void startStoreOrderListActivity() {

            }

            @Override
            public void startStoreReportActivity() {

            }

            @Override
            public void startImageBrowse(String[] pictures, int position) {
                // A null or empty array opens nothing. Each name is prefixed with
                // Constants.IMAGE_URL, so ["a.jpg"] becomes IMAGE_URL + "a.jpg". position tells
                // the browser which image to show first.
                if (pictures!=null&&pictures.length>0){
                    ArrayList<String> pictureList = new ArrayList<>();
                    for (String pic:pictures){
                        pictureList.add(Constants.IMAGE_URL+pic);
                    }
                    Intent intent = new Intent(mContext, ImageBrowseActivity.class);
                    intent.putStringArrayListExtra("images",pictureList);
                    intent.putExtra("position",position);
                    startActivityWithAnimation(intent);
                }
            }

            @Override
            public void startOrderDetail(String oddNum) {
                Intent intent = new Intent(mContext,OrderDetailActivity.class);
                // The detail screen receives the order number under the "order_num" extra.
                intent.putExtra("order_num",oddNum);
                startActivityWithAnimation(intent);
            }
        });
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(mContext));
        mRvContent.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 5, getResources().getColor(R.color.white)));

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 1: loading page state
                if (getPageState() == 1) {
                    // While the loading page (state 1) is up, the gesture sends no request and
                    // only stops the spinner.
                    completeRefresh();
                } else {
                    // Reloads page 1, flagged to the presenter as a pull.
                    requestFollowRecord(false, true);
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after mCurrentPage. The adapter stays loading until
                // loadMoreComplete, loadMoreEnd or loadMoreFailed is called.
                requestFollowRecord(true,false);
            }
        });
        mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // First load: page 1, neither load-more nor pull.
        requestFollowRecord(false,false);
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);// 激活状态栏沉浸模式
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);// 设置状态栏颜色
    }

    /**
     * Load-more requests mCurrentPage + 1. Any other request reloads from page 1; the counter is
     * reset when that page arrives. isPull is passed on to the presenter unchanged.
     */
    private void requestFollowRecord(boolean isLoadMore,boolean isPull){
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        int page;
        if (isLoadMore){
            // the page counter advances once the data arrives
            page = mCurrentPage + 1;
        }else{
            page = 1;
        }
        // Example: with mCurrentPage 2, load-more asks for page 3, and the counter becomes 3 only
        // in getFollowRecordData. A failed load-more leaves it at 2, so the next attempt asks for
        // page 3 again.
        mPresenter.requestFollowRecordListData(page,isLoadMore,isPull);
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new AllFollowPresenter(this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_all_follow;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @OnClick({R.id.layout_add_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_add_record:
                // Opens the add screen. This list reloads from page 1 when an
                // AddRecordSuccessEvent reaches onReceiveMessage.
                startActivityWithAnimation(new Intent(mContext, AddFollowActivity.class));
                break;
        }
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // Reloads from page 1 (the error page shows only while the list is empty).
        requestFollowRecord(false, false);
    }

    @Override
    public Context getAllFollowContext() {
        return mContext;
    }

    @Override
    public void showLoadMoreNetError() {
        showToast(getString(R.string.notnet_error));
        // The toast shows at once. The footer switches to its failed state 500 ms later, and only
        // if the adapter is still loading then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreFailed();
            }
        }, 500);
    }

    @Override
    public void showNetErrorPage() {
        showToast(getString(R.string.notnet_error));
        // Rows already on screen stay visible and only the toast reports the error; the full error
        // page appears only when the list is empty.
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            showNormalPage();
        } else {
            showErrorPage();
        }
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
        // The adapter is emptied before switching state. The page states passed to showPageState
        // are 0 normal, 1 loading, 2 error and 3 empty.
        mAdapter.setNewData(new ArrayList<MultiItemEntity>());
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
    public void completeRefresh() {
        // Does nothing unless the spinner is showing, so it can be called after any kind of
        // request.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void loadMoreComplete() {
        // This and the next two footer methods act only while the adapter is in its load-more
        // state, so calling them after a page-1 request leaves the footer alone.
        if (mAdapter.isLoading()) {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void loadMoreEnd() {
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
    public void showLoadingDialog(String msg) {
        showSweetAlertDialog("数据加载中……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    /**
     * Load-more appends rows and advances the page counter; any other request replaces the list
     * and resets the counter.
     * An empty adapter switches to the empty page.
     */
    @Override
    public void getFollowRecordData(FollowRecordResponse followResponse, boolean isLoadMore) {
        // Created on first use, so the first response has a list to fill whichever path it takes.
        if (allFollowRecords==null){
            allFollowRecords = new ArrayList<>();
        }
        if (isLoadMore) {
            // The counter advances only here, once the next page has arrived.
            mCurrentPage++;
            if (followResponse!=null&&followResponse.Data!=null) {
                allFollowRecords.addAll(followResponse.Data);
            }
            mAdapter.addData(mPresenter.handlerMultiItemEntityData(followResponse.Data, false));
        } else {
            // Any response that is not load-more was for page 1, so the counter goes back to 1.
            mCurrentPage = 1;
            if (followResponse!=null&&followResponse.Data!=null){
                // On a full reload the raw list is replaced rather than appended to.
                allFollowRecords = followResponse.Data;
            }
            mAdapter.setNewData(mPresenter.handlerMultiItemEntityData(followResponse.Data, false));
        }

        if (mAdapter.getItemCount() > 0) {
            showNormalPage();
        } else {
            showEmptyPage();
        }

        // Compares raw records, not adapter rows, with TotalCount. After two pages of 20 with
        // TotalCount 45, 40 < 45 keeps load-more on. Once a third page brings the count to 45,
        // load-more is switched off and the footer shows the end.
        if (allFollowRecords.size()<followResponse.TotalCount){
            mAdapter.setEnableLoadMore(true);
            loadMoreComplete();
        }else{
            mAdapter.setEnableLoadMore(false);
            loadMoreEnd();
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull AddRecordSuccessEvent event) {
        // Delivered on the main thread with priority 1; reloads page 1 so a newly added record
        // appears.
        requestFollowRecord(false, false);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the exit animation, with 0 for the enter animation of the screen coming back.
        overridePendingTransition(R.anim.push_right_out, 0);
    }
}
