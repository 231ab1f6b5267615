/*
 * Shows one store's detail screen: a header with logo, contact, phone and address, a paged
 * pull-to-refresh list of follow-up records, and buttons and entries that open other screens
 * carrying this store. initIntent settles which store is shown, initView builds the toolbar, list
 * and listeners, and initData asks the presenter for the cart count, store info and the first page
 * of records. The IStoreHomeView callbacks take the replies, fill the adapter and switch the page
 * state. mCurrentPage and allFollowRecords are shared by requestFollowRecord and
 * getFollowRecordData to track paging.
 */
package com.example.ecsywy.mvp.storelist;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.event.AddRecordSuccessEvent;
import com.example.ecsywy.mvp.category.event.ShoppingCartEvent;
import com.example.ecsywy.mvp.gathering.GatheringOrdersActivity;
import com.example.ecsywy.mvp.gathering.OrderDetailActivity;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.shopping.ShoppingActivity;
import com.example.ecsywy.mvp.storelist.adapter.FollowRecordAdapter;
import com.example.ecsywy.mvp.storelist.adapter.IFollowRecordListener;
import com.example.ecsywy.mvp.storelist.bean.FollowRecord;
import com.example.ecsywy.mvp.storelist.bean.FollowRecordResponse;
import com.example.ecsywy.mvp.storelist.biz.StoreListBiz;
import com.example.ecsywy.mvp.storelist.presenter.StoreHomePresenter;
import com.example.ecsywy.mvp.storelist.view.IStoreHomeView;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.widget.RecycleViewDivider;
import com.example.ecsywy.widget.SquareDraweeView;
import com.grasp.tint.SystemBarTintManager;
import com.lnyp.imgbrowse.ImageBrowseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreHomeActivity extends BaseActivity implements IStoreHomeView {
    /**
     * These fields are set by the view injector's inject and set back to null by its reset, so a
     * callback that arrives after reset can find them null.
     */
    @InjectView(R.id.toolbar)Toolbar mToolbar;
    @InjectView(R.id.simple_view) SquareDraweeView mDraweeView;
    @InjectView(R.id.tv_contact) TextView mTvContact;
    @InjectView(R.id.tv_phone) TextView mTvPhone;
    @InjectView(R.id.tv_address) TextView mTvAddress;
    @InjectView(R.id.swipe_refresh) SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.follow_recycler) RecyclerView mRvFollow;

    private FollowRecordAdapter followAdapter;

    /**
     * Holds the last page whose records were added. It returns to 1 on every first, pulled or
     * event-driven load, and a load-more only advances it once its reply arrives.
     */
    private int mCurrentPage = 1;
    private Store store;

    private StoreHomePresenter mPresenter;
    /**
     * Holds the records received so far across pages. Its size compared with TotalCount decides
     * whether another page may be loaded. The first reply creates it.
     */
    private List<FollowRecord> allFollowRecords;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void initView(ViewDataBinding bind) {
        // Dereferences the store read in initIntent, so this relies on initIntent having run first.
        mToolbar.setTitle(TextUtils.isEmpty(this.store.Name) ? "客户详情页" : this.store.Name);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // 处理退出的逻辑
                finishActivityWithAnimaion();
            }
        });
        // 全部跟进记录: the current store's visit records on a page of their own
        mToolbar.getMenu().add(R.string.all_follow).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivityWithAnimation(new Intent(mContext, AllFollowActivity.class));
                return true;
            }
        });

        mRvFollow.setLayoutManager(new LinearLayoutManager(mContext));
        mRvFollow.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 5, getResources().getColor(R.color.white)));

        // mPresenter is read here, so initPresenter must already have run. The adapter starts from
        // an empty list converted with the same true flag that a first-page reply uses.
        followAdapter = new FollowRecordAdapter(mPresenter.handlerMultiItemEntityData(new ArrayList<FollowRecord>(), true));
        followAdapter.setFollowRecordListener(new IFollowRecordListener() {
                @Override
                public void startShoppingActivity() {
                    Intent intent = new Intent(mContext, ShoppingActivity.class);
                    // The store travels under different keys: "sid" or "store_id" carry only its
                    // Id, while "store_data" carries the whole parcelable Store.
                    intent.putExtra("sid", store.Id);
                    startActivityWithAnimation(intent);
                }

                @Override
                public void startGatheringOrdersActivity() {
                    Intent intent = new Intent(mContext, GatheringOrdersActivity.class);
                    intent.putExtra("store_id", store.Id);
                    startActivityWithAnimation(intent);
                }

                @Override
                public void startStoreOrderListActivity() {
                    Intent intent = new Intent(mContext, StoreOrderListActivity.class);
                    intent.putExtra("store_data", store);
                    startActivityWithAnimation(intent);
                }

                @Override
                public void startStoreReportActivity() {
                    Intent intent = new Intent(mContext, StoreReportActivity.class);
                    intent.putExtra("store_data", store);
                    startActivityWithAnimation(intent);
                }

                @Override
                public void startImageBrowse(String[] pictures, int position) {
                    // A null or empty array opens nothing. Each name gets Constants.IMAGE_URL
                    // prefixed, so "a.jpg" becomes IMAGE_URL + "a.jpg", and position is passed as
                    // the index to show first.
                    if(pictures != null && pictures.length > 0){
                        ArrayList<String> pictureList = new ArrayList<>();
                        for(String pic : pictures){
                            pictureList.add(Constants.IMAGE_URL + pic);
                        }
                        Intent intent = new Intent(mContext, ImageBrowseActivity.class);
                        intent.putStringArrayListExtra("images", pictureList);
                        intent.putExtra("position", position);
                        startActivityWithAnimation(intent);
                    }
                }

                @Override
                public void startOrderDetail(String oddNum) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("order_num", oddNum);
                    startActivityWithAnimation(intent);
                }
            }
        );
        mRvFollow.setAdapter(followAdapter);

        // Scrolling to the end requests the page after mCurrentPage. The adapter stays in its
        // loading state until loadMoreComplete, loadMoreEnd or loadMoreFailed settles it.
        followAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestFollowRecord(true, false);
            }
        });

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // While the whole page shows the loading state, a pull only stops the spinner and sends no
        // request. Otherwise it reloads page 1 with isPull set.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 1 = 加载中页面
                if(getPageState() == 1){
                    completeRefresh();
                }else{
                    requestFollowRecord(false, true);
                }
            }
        });

        initViewByStore();
    }

    private void initViewByStore(){
        if(store != null){
            CommonUtils.setDraweeViewImage(mDraweeView, this.store.Logo, 70, 70);
            mTvContact.setText(this.store.Responsible);
            mTvPhone.setText(this.store.Tel);
            mTvAddress.setText(this.store.Address);
            // A missing contact name hides the contact row, while an empty phone or address is
            // still shown as empty text.
            if(TextUtils.isEmpty(store.Responsible)){
                mTvContact.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // The store is resolved in order: the "store_data" extra, then the store matching
        // StoreListBiz's saved id, then an empty Store. So store is never null after this method,
        // and initView can read its fields directly.
        this.store = intent.getParcelableExtra("store_data");
        // The webstore/main.aspx route passes no store: show the store logged in on the clerk's behalf.
        if (this.store == null) {
            StoreListBiz biz = StoreListBiz.getInstance(this);
            this.store = biz.findByStoreId(biz.getStoreId());
        }
        if (this.store == null) {
            this.store = new Store();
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
    protected void initData(){
        super.initData();
        mPresenter.requestCartCount();

        mPresenter.requestStoreInfoData();
        // The first load of follow records passes neither load-more nor pull.
        requestFollowRecord(false, false);
    }

    /**
     * Worked example: with mCurrentPage at 2, a load-more asks for page 3 and leaves mCurrentPage
     * at 2 until getFollowRecordData appends the page, so a failed load-more asks for page 3
     * again. Any other call resets mCurrentPage to 1 and asks for page 1.
     */
    private void requestFollowRecord(boolean isLoadMore, boolean isPull){
        followAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        int pageIndex;
        if(isLoadMore){
            pageIndex = mCurrentPage + 1;
        }else{
            mCurrentPage = 1;
            pageIndex = mCurrentPage;
        }
        mPresenter.requestFollowRecordListData(pageIndex, isLoadMore, isPull);
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new StoreHomePresenter(this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_store_home;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @OnClick({R.id.btn_signin, R.id.btn_phone, R.id.btn_location, R.id.btn_follow})
    public void onClick(View v){
        // intent stays null for the phone button and for any unlisted id, so no screen is started
        // for them.
        Intent intent = null;
        switch (v.getId()){
            case R.id.btn_phone:
                if (store != null && !TextUtils.isEmpty(store.Tel)) {
                    CommonUtils.startCallDial(mContext, store.Tel);
                } else {
                    showToast("没有可拨打的电话号码");
                }
                break;
            case R.id.btn_signin:
                intent = new Intent(mContext, SigninActivity.class);
                intent.putExtra("store_data", store);
                break;
            case R.id.btn_location:
                // Copies this activity's own intent, so every extra it arrived with goes to the map
                // screen, with "store_data" set to the store shown here. setClass retargets the copy.
                intent = new Intent(getIntent());
                intent.setClass(mContext, StoreLocMapActivity.class);
                intent.putExtra("store_data", store);
                break;
            case R.id.btn_follow:
                intent = new Intent(mContext, AddFollowActivity.class);
                intent.putExtra("store_data", store);
                break;
        }
        if(intent != null){
            startActivityWithAnimation(intent);
        }
    }

    @Override
    public Context getStoreHomeContext(){
        return this.mContext;
    }

    @Override
    public void showNetErrorPage() {
        showNetError();
        showErrorPage();
    }

    @Override
    public void showLoadMoreNetError(){
        showToast(getString(R.string.notnet_error));
        // The toast shows at once. After 500 ms the load-more is marked failed, which
        // loadMoreFailed does only if the adapter is still loading.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                loadMoreFailed();
            }
        }, 500);
    }

    @Override
    protected void retryLoading(){
        super.retryLoading();
        // When the list is empty, nothing is requested here beyond super.retryLoading.
        if (followAdapter.getItemCount() > 0) {
            // 已有数据时重新请求跟进记录
            requestFollowRecord(false, false);
        }
    }
    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
    }

    /**
     * showPageState codes used in this class: 0 normal, 1 loading, 2 error, 3 empty. onRefresh
     * tests for 1.
     */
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
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void completeRefresh() {
        // The null check covers calls after reset has cleared the view fields. When no pull is
        // running, this does nothing.
        if(mRefreshLayout != null && mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void loadMoreComplete(){
        // This and the next two methods act only while a load-more is pending. Calling them after
        // a first or pulled load leaves the adapter unchanged.
        if (followAdapter.isLoading()) {
            // 如果正在加载，认为已加载完毕
            followAdapter.loadMoreComplete();
        }
    }

    @Override
    public void loadMoreEnd() {
        if (followAdapter.isLoading()) {
            // 如果正在加载，认为已加载完毕
            followAdapter.loadMoreEnd();
        }
    }

    // 加载失败
    @Override
    public void loadMoreFailed(){
        if (followAdapter.isLoading()) {
            // 如果正在加载，认为已加载失败
            followAdapter.loadMoreFail();
        }
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("数据加载中……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void getStoreCartCount(Integer cartCount) {
        // 处理购物车数量
        EventBus.getDefault().post(new ShoppingCartEvent(cartCount, true));
    }

    @Override
    public void getStoreInfoData(Store store) {
        // Only the field is replaced (a reply without a store keeps the one held). Later intents
        // (shopping, orders, sign-in, follow) carry this store, and the header views are not filled
        // again here.
        if (store != null) {
            this.store = store;
        }
    }

    @Override
    public void getFollowRecordData(FollowRecordResponse followResponse, boolean isLoadMore) {
        if(allFollowRecords == null){
            allFollowRecords = new ArrayList<>();
        }
        // A load-more advances mCurrentPage now that its page has arrived, and appends the records
        // both to allFollowRecords and to the adapter. A first or pulled load replaces both
        // instead, with page 1.
        if(isLoadMore){
            mCurrentPage += 1;
            if(followResponse != null && followResponse.Data != null) {
                allFollowRecords.addAll(followResponse.Data);
            }
            followAdapter.addData(mPresenter.handlerMultiItemEntityData(followResponse.Data, false));
        }else{
            if(followResponse != null && followResponse.Data != null) {
                allFollowRecords = followResponse.Data;
            }
            followAdapter.setNewData(mPresenter.handlerMultiItemEntityData(followResponse.Data, true));
        }
        // If the adapter is empty after this reply the empty page (3) is shown; otherwise the
        // normal page (0) is shown.
        if (followAdapter.getItemCount() > 0) {
            showNormalPage();
        } else {
            showEmptyPage();
        }

        // Example: with TotalCount 25 and 10 records per reply, after pages 1 and 2 there are 20 <
        // 25, so load-more stays on. Page 3 brings the total to 25, which is not below 25, so
        // load-more is switched off and marked ended.
        if (allFollowRecords.size() < followResponse.TotalCount) {
            followAdapter.setEnableLoadMore(true);
            //完成本次加载
            loadMoreComplete();
        } else {
            //关闭加载更多功能
            followAdapter.setEnableLoadMore(false);
            //完成加载并标记没有更多数据了
            loadMoreEnd();
        }
    }

    /**
     * This runs on the main thread once the activity is registered. Priority 1 puts it ahead of
     * lower-priority subscribers on the same posting thread. Each added record reloads page 1.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull AddRecordSuccessEvent event){
        mCurrentPage = 1;
        //执行刷新
        requestFollowRecord(false, false);
    }

    @Override
    public void finish() {
        super.finish();
        // After finishing, push_right_out is passed as the enter animation and 0 as the exit
        // animation, so the leaving screen gets none.
        overridePendingTransition(R.anim.push_right_out, 0);
    }
}
