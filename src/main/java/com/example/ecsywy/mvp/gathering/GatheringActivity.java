/*
 * Lists gathering entries for the device's location, filtered by a search key and loaded page by
 * page, and opens a store's orders when an entry is tapped. Every list request needs a location
 * fix: startLocation runs the provider with a 15-second timeout, and both the listener and the
 * timeout report into mHandler, which stores the fix in aLocation and then requests page 1 or
 * shows an error. requestGatheringListData sends the search key, coordinates and page to the
 * presenter, whose replies come back through getGatheringData, the load-more callbacks and the
 * page-state methods. Tapping an entry asks the presenter to log into that store; on success the
 * store id is saved and GatheringOrdersActivity is started with it.
 */
package com.example.ecsywy.mvp.gathering;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.event.OrderUpdateSuccessEvent;
import com.example.ecsywy.mvp.gathering.adapter.GatheringListAdapter;
import com.example.ecsywy.mvp.gathering.bean.Gathering;
import com.example.ecsywy.mvp.gathering.bean.GatheringResponse;
import com.example.ecsywy.mvp.gathering.presenter.GatheringListPresenter;
import com.example.ecsywy.mvp.gathering.view.IGatheringListView;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.LocationProvider;
import com.example.ecsywy.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 待收款列表
 */

public class GatheringActivity extends BaseActivity implements IGatheringListView {

    /**
     * Filled by GatheringActivity$$ViewInjector before initView uses them.
     */
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.edt_search)
    EditText mEdtSearch;

    @InjectView(R.id.iv_search_clear)
    ImageView mSearchClear;

    @InjectView(R.id.btn_search)
    ImageButton mBtnSearch;

    @InjectView(R.id.stores_refresh)
    SwipeRefreshLayout mRefreshLayout;

    @InjectView(R.id.recycler)
    RecyclerView mRecyclerView;

    /**
     * The list the adapter shows; item clicks index into it, so it must stay the same list the
     * adapter holds, which is why refreshes reassign it together with setNewData.
     */
    private List<Gathering> mGatheringList;
    private GatheringListAdapter mListAdpter;
    private GatheringListPresenter mPresenter;

    /**
     * Set only by the search button (trimmed) or cleared by the clear icon, and sent with every
     * request, so a refresh or load-more keeps the last searched key rather than the text
     * currently typed.
     */
    private String searchKey="";
    /**
     * Last page asked for by load-more. Example: page 1 shown, load-more asks page 2; if that
     * fails loadMoreFail sets it back to 1, so the next load-more asks page 2 again.
     */
    private int mCurrentPage=1;

    private LocationProvider locationProvider;
    /**
     * Last location fix; null before the first fix and after a failure or timeout, and while null
     * no list request is sent.
     */
    private AMapLocation aLocation;
    /**
     * Kept so a later result or a new startLocation can cancel the pending timeout.
     */
    private  Runnable timerRunnable;
    /**
     * All location outcomes arrive here: what 0 carries a fix, -1 means the listener got null, -2
     * is the timeout from startLocation.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Whichever outcome comes first cancels the timeout and stops updates, so one locate
            // attempt yields one result.
            mHandler.removeCallbacks(timerRunnable);
            locationProvider.stop();
            // obj is null for -1 and -2, so a failure also clears any earlier fix and later
            // requests must locate again.
            aLocation = (AMapLocation) msg.obj;
            if(msg.what==0&&aLocation!=null){
                requestGatheringListData(false,false);
            }else{
                showError("定位失败，无法获取待收款客户信息");
                showErrorPage();
            }

        }
    };

    private AMapLocationListener mapLocationListener=new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Wrapping the result in a Message moves its handling onto mHandler's thread, where
            // the views and aLocation are touched.
            Message locMessage = new Message();
            if(aMapLocation!=null){
                locMessage.obj=aMapLocation;
                locMessage.what=0;
            }else {
                locMessage.what=-1;
            }
            mHandler.sendMessage(locMessage);
        }
    };

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter=new GatheringListPresenter(this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_gathering_list;
    }

    @Override
    protected void initView(ViewDataBinding bind) {
        // The listener given here is what feeds mHandler for every startLocation call.
        locationProvider = LocationProvider.getInstance(mContext,mapLocationListener);
        mToolbar.setTitle("待收款客户列表");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            @SuppressLint("WrongConstant")
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the box holds text, including after the clear
                // icon empties it.
                if(!TextUtils.isEmpty(s.toString())){
                    mSearchClear.setVisibility(View.VISIBLE);
                }else {
                    mSearchClear.setVisibility(View.GONE);
                }
            }
        });
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // Send, Go and Done actions and a hardware Enter press all go through
                // performClick, so they take the same path as tapping the search button; returning
                // true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND ||actionId ==EditorInfo.IME_ACTION_GO ||actionId == EditorInfo.IME_ACTION_DONE|| (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                   runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           mBtnSearch.performClick();
                       }
                   });
                    ret =true;
                }
                return ret;
            }
        });
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // State 1 is the one showLoadingPage sets, so a pull while a locate or load is
                // under way only stops the spinner. Without a fix, the pull restarts locating
                // instead of querying; otherwise page 1 is fetched with isPull true.
                if(getPageState()==1){
                    completeRefresh();
                }else {
                    if(aLocation==null){
                        completeRefresh();
                        startLocation();
                    }else {
                        requestGatheringListData(false,true);
                    }
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scrolling switches the item animation back on whenever it has been turned off.
                if (!mListAdpter.getOpenAnimationEnable()){
                    mListAdpter.openLoadAnimation();
                }
            }
        });
        // The adapter and mGatheringList start out sharing one new empty list.
        mRecyclerView.setAdapter(mListAdpter=new GatheringListAdapter(mContext,R.layout.item_gathering_list,mGatheringList=new ArrayList<>()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.tab_unselect)));
        mListAdpter.openLoadAnimation(1);
        mListAdpter.isFirstOnly(false);
        // Positions are read from mGatheringList, so it must match what the adapter displays.
        mListAdpter.setOnItemClickListener(new GatheringListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The result returns through storeLoginSucces or storeLoginFail.
                mPresenter.requestStorelogin(mGatheringList.get(postion).Id);
            }

            @Override
            public void onCallPhone(int postion) {
                CommonUtils.startCallDial(mContext,mGatheringList.get(postion).Tel);
            }
        });

        // Load-more starts out marked as finished; getGatheringData turns it back on once a first
        // page shows more remain.
        mListAdpter.loadMoreEnd(true);
        mListAdpter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Without a fix a load-more request is ignored.
                if(aLocation!=null){
                    requestGatheringListData(true,false);
                }
            }
        });
    }

    /**
     * Restarts a locate attempt: the old timeout is cancelled first so two timers never race, then
     * the provider starts, the loading page shows, and a new timeout sends what -2 after 15000 ms
     * unless a fix arrives first.
     */
    private void startLocation(){
        mHandler.removeCallbacks(timerRunnable);
        locationProvider.start();
        showLoadingPage();
        mHandler.postDelayed(timerRunnable = new Runnable() {
            @Override
            public void run() {
                Message locMessage = new Message();
                locMessage.what = -2;
                mHandler.sendMessage(locMessage);
            }
        },15000);
    }
    @Override
    protected void initData() {
        super.initData();
        // The first list request waits on the location result handled by mHandler.
        startLocation();
    }

    @Override
    public void getGatheringData(GatheringResponse gatheringList, boolean isLoadMore) {
        List<Gathering> gatherings;
        if(gatheringList!=null&&gatheringList.Data!=null){
            gatherings = gatheringList.Data;
        }else {
            gatherings = new ArrayList<>();
        }

        if(isLoadMore){
            // mGatheringList is the adapter's own list, so addData appends to both.
            mListAdpter.addData(gatherings);
        }else {
            // A first-page result resets the counter that requestGatheringListData left unchanged.
            mCurrentPage=1;
            mGatheringList=gatherings;
            mListAdpter.setNewData(mGatheringList);
        }

        // Example: TotalCount 25, page 1 brings 10 items, 10 < 25 and it is not a load-more, so
        // load-more is enabled; after page 3 the size is 25 and loading ends. With a null response
        // this check is skipped.
        if(gatheringList!=null&&mListAdpter.getData().size()>=gatheringList.TotalCount){
            mListAdpter.loadMoreEnd();
        }else if (isLoadMore){
            mListAdpter.loadMoreComplete();
        }else {
            mListAdpter.setEnableLoadMore(true);
        }

        // The empty page replaces the list only when no item remains after this update.
        if(mListAdpter.getItemCount()>0){
            showNormalPage();
        }else {
            showEmptyPage();
        }

    }

    @OnClick({R.id.btn_search,R.id.iv_search_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                searchKey = mEdtSearch.getText().toString().trim();
                requestGatheringListData(false,false);
                break;
            case R.id.iv_search_clear:
                searchKey="";
                mEdtSearch.setText(searchKey);
                break;
            default:
                break;
        }
    }

    @Override
    public Context getGatheringContext() {
        return mContext;
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        mListAdpter.openLoadAnimation(1);
        mListAdpter.setNewData(mGatheringList=new ArrayList<>());
        requestGatheringListData(false,false);
    }

    @Override
    public void showNetErrorPage() {
        if(mListAdpter!=null&&mListAdpter.getItemCount()>0){
            showNormalPage();
        }else {
            showErrorPage();
        }
    }

    @Override
    public void showLoadMoreNetError() {
        showToast(getString(R.string.notnet_error));
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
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
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void showEmptyPage() {
        showPageState(3,getString(R.string.empty_gathering_data));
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
    public void showErrorPage() {
        showPageState(2);
    }

    @Override
    public void completeRefresh() {
        // Only a spinner that is running is stopped, so calling this when no pull is active does
        // nothing.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void loadMoreComplete(boolean isEnd) {
        if(isEnd){
            mListAdpter.loadMoreEnd();
        }else {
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
    public void showLoadingDialog(String msg) {
        showSweetAlertDialog(msg);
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
    public void storeLoginSucces(Store store) {
        if(store!=null){
            mPresenter.saveStoreId(store.Id);
            Intent intent=new Intent(mContext,GatheringOrdersActivity.class);
            intent.putExtra("store_id",store.Id);
            startActivityWithAnimation(intent);
        }else {
            showToast("未找到待收款客户信息");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Location updates stop while paused; a timeout still pending fires later and reports a
        // locate failure.
        if (locationProvider!= null) {
            locationProvider.stop();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every pending message and callback, the timeout included, keeps mHandler from
        // touching views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (locationProvider!= null) {
            locationProvider.destroy();
        }
    }

    @Subscribe
    public void onReceiveMessage(@NonNull OrderUpdateSuccessEvent event) {
        requestGatheringListData(false,false);
    }

    /**
     * isLoadMore picks the next page and the load-more path in getGatheringData; isPull is passed
     * through to the presenter.
     */
    private void requestGatheringListData(boolean isLoadMore,boolean isPull){
        // Without a location fix there is nothing to query; locate first
        if(aLocation==null){
            startLocation();
            return;
        }
        // A load-more asks for the next page; any other request asks for page 1, and the counter is
        // reset when that page arrives.
        if(isLoadMore){
            mCurrentPage++;
        }
        mPresenter.getGatheringListData(searchKey,aLocation.getLatitude(),aLocation.getLongitude(),isLoadMore?mCurrentPage:1,isLoadMore,isPull);


    }
}
