/*
 * Shows a searchable, filterable list of stores near the device's position and opens the store the
 * user picks. Every list load needs a location fix. startLocation arms a 15-second timeout, and
 * both the location listener and that timeout post to mHandler, which stores the fix and asks the
 * presenter for page 1 with the current search key and filter. The presenter answers through
 * IStoreListView callbacks, chiefly getStoreData, which fills or extends mStoreList and drives the
 * adapter's load-more state. Tapping a row starts a store login, and storeLoginSucces opens a
 * screen chosen by the type extra.
 */
package com.example.ecsywy.mvp.storelist;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.event.AddRecordSuccessEvent;
import com.example.ecsywy.mvp.deliver_order.DeliverOrdersActivity;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.merchant.MerchantWebActivity;
import com.example.ecsywy.mvp.shopping.ShoppingActivity;
import com.example.ecsywy.mvp.storelist.adapter.StoreListAdapter;
import com.example.ecsywy.mvp.storelist.bean.StoreLevel;
import com.example.ecsywy.mvp.storelist.bean.StoreListResponse;
import com.example.ecsywy.mvp.storelist.bean.StoreType;
import com.example.ecsywy.mvp.storelist.presenter.StoreListPresenter;
import com.example.ecsywy.mvp.storelist.view.IStoreListView;
import com.example.ecsywy.mvp.storelist.view.MyItemClickListener;
import com.example.ecsywy.mvp.storelist.widget.StoreScreenDialog;
import com.example.ecsywy.utils.LocationProvider;
import com.example.ecsywy.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreListActivity extends BaseActivity implements IStoreListView {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.layout_all_store)
    LinearLayout mLayoutAllStore;
    @InjectView(R.id.tv_all_store)
    TextView mTvAllStore;
    @InjectView(R.id.iv_arrow)
    ImageView mIvArrow;
    @InjectView(R.id.btn_locate)
    ImageButton mBtnLocate;
    @InjectView(R.id.btn_search)
    ImageButton mBtnSearch;
    @InjectView(R.id.et_search)
    EditText mEditSearch;
    @InjectView(R.id.iv_search_clear)
    ImageView mImgClear;
    @InjectView(R.id.stores_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.recycler)
    RecyclerView mRecyclerView;

    private StoreListPresenter mPresenter;

    private LocationProvider locationProvider;
    private AMapLocation aLocation;
    /**
     * Set from the "type" intent extra. storeLoginSucces uses it to pick where a chosen store
     * goes, and 1 or any unmatched value takes the default branch.
     */
    private int type = 1;
    /**
     * Filter ids sent with every list request. The filter dialog leaves at most one of typeId and
     * levelId non-zero, and 0 means no filter.
     */
    private int typeId;
    private int levelId;
    /**
     * Last page asked for by load-more. getStoreData resets it to 1 when a first page arrives, and
     * loadMoreFail steps it back.
     */
    private int mCurrentPage = 1;

    private StoreListAdapter mStoreListAdpter;
    private List<Store> mStoreList;
    private List<StoreType> mStoreTypes;
    private List<StoreLevel> mStoreLevels;

    private StoreScreenDialog storeScreenDialog;
    private Runnable timerRunnable;
    /**
     * Receives every location outcome on the thread that built the activity. what 0 carries a fix,
     * -1 comes from a failed callback and -2 from the timeout in startLocation; the last two carry
     * no obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cancelling the timer and stopping location first means a late timeout cannot report
            // failure after a fix, and updates stop once an outcome is handled.
            mHandler.removeCallbacks(timerRunnable);
            locationProvider.stop();
            // On failure obj is null, so aLocation is cleared and the next refresh or request
            // starts a new location attempt.
            aLocation = (AMapLocation) msg.obj;
            if (msg.what == 0 && aLocation != null){
                requestStoretListData(false, false);
            } else {
                // The toast says location failed and nearby customers cannot be fetched, then the
                // error page replaces the list.
                showError("定位失败，无法获取周边客户信息");
                showErrorPage();
            }
        }
    };
    private String mSearchKey = "";
    private AMapLocationListener mapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            Message locMessage = new Message();
            // AMap reports a failure as a location with a non-zero error code (and no position).
            if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                locMessage.obj = aMapLocation;
                locMessage.what = 0;
            } else{
                locMessage.what = -1;
            }
            // The outcome is handed to mHandler rather than handled here, so fixes, failures and
            // the timeout share one path.
            mHandler.sendMessage(locMessage);
        }
    };

    @Override
    protected void initView(ViewDataBinding bind) {
        // startLocation, onPause, onDestroy and the handler all use this provider, and its results
        // arrive at mapLocationListener.
        locationProvider = LocationProvider.getInstance(mContext, mapLocationListener);
        mToolbar.setTitle("客户列表");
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
                // State 1 is the loading page set by showLoadingPage, so a pull while loading only
                // stops the spinner.
                if (getPageState() == 1) {
                    completeRefresh();
                } else {
                    // Without a fix the spinner stops at once and a new location attempt starts. A
                    // fix then loads page 1 through the handler.
                    if (aLocation == null) {
                        completeRefresh();
                        startLocation();
                    } else {
                        requestStoretListData(false, true);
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
                // Scrolling turns the item load animation back on whenever the adapter reports it
                // off.
                if (!mStoreListAdpter.getOpenAnimationEnable()) {
                    mStoreListAdpter.openLoadAnimation();
                }
            }
        });

        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @SuppressLint("WrongConstant")
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text. resetSearch empties the
                // field and so hides it again.
                if (!TextUtils.isEmpty(s.toString())){
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.GONE);
                }
            }
        });
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME send, done and search actions, or a hardware Enter key-down, run the search.
                // event may be null for IME actions, hence the check, and returning true consumes
                // the action.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Going through the button reuses its onClick path, which reads the
                            // field into mSearchKey and asks for page 1.
                            mBtnSearch.performClick();
                        }
                    });
                    return true;
                }
                return false;
            }
        });
        // The adapter and mStoreList start as the same empty list, and each later setNewData
        // passes mStoreList, so row positions index mStoreList.
        mRecyclerView.setAdapter(mStoreListAdpter = new StoreListAdapter(mContext,
                R.layout.item_store_list, mStoreList = new ArrayList<>()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.tab_unselect)));
        mStoreListAdpter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // With isFirstOnly(false) the alpha-in animation plays each time a row appears, not only
        // the first time.
        mStoreListAdpter.isFirstOnly(false);
        mStoreListAdpter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The login result arrives in storeLoginSucces or storeLoginFail.
                mPresenter.requestStorelogin(mStoreList.get(postion).Id);
            }
        });
        // Load-more starts out ended with its footer hidden, so no next-page request fires before
        // a first page arrives. getStoreData enables it again.
        mStoreListAdpter.loadMoreEnd(true);
        mStoreListAdpter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Without a fix the load-more request is skipped.
                if (aLocation != null)
                    requestStoretListData(true, false);
            }
        });
    }

    private void showStoreScreenDialog(){
        // The dialog is built on first use and again after new type or level lists arrive. It
        // receives the lists held when it is built.
        if (storeScreenDialog == null) {
            storeScreenDialog = new StoreScreenDialog(mContext, mStoreTypes, mStoreLevels);
            storeScreenDialog.setOnSelectedListener(new StoreScreenDialog.OnSelectedListener() {
                @Override
                public void onSelected(int tag, int id, String name) {
                    // tag==1 等级
                    // tag==2 类型
                    // 其它 全部
                    if  (tag == 1) {
                        typeId = 0;
                        levelId = id;
                    } else if (tag == 2) {
                        typeId = id;
                        levelId = 0;
                    }else {
                        typeId = 0;
                        levelId = 0;
                    }
                    // Choosing a level clears the type and the other way round, so at most one
                    // filter is active. The header then shows the chosen name and page 1 is
                    // requested.
                    mTvAllStore.setText(name);
                    requestStoretListData(false, false);
                }

                @Override
                public void onshow() {
                    // The arrow points up while the dialog is open and goes back to the right
                    // arrow on dismiss.
                    mIvArrow.setImageResource(
                            R.mipmap.arrow_up);
                }

                @Override
                public void onDismiss() {
                    mIvArrow.setImageResource(
                            R.drawable.ic_right_arrow);
                }
            });
            storeScreenDialog.setCanceledOnTouchOutside(true);
        }
        // getLocationOnScreen fills the header's x and y, and the dialog is shown at that point.
        int[] location = new int[2] ;
        mLayoutAllStore.getLocationOnScreen(location);
        storeScreenDialog.showByXY(location[0], location[1]);
    }

    @OnClick({R.id.btn_locate, R.id.btn_search, R.id.iv_search_clear, R.id.layout_all_store})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_all_store:
                // 显示类型和等级选择
                showStoreScreenDialog();
                break;
            case R.id.btn_locate:
                // 1、点击这个按钮重新定位
                // 2、进这个页面前先定位
                // 3、定位成功再获取列表
                startLocation();
                break;
            case R.id.btn_search:
                // mSearchKey changes only here and in resetSearch, so text typed without pressing
                // search leaves the previous query in force.
                mSearchKey = mEditSearch.getText().toString();
                requestStoretListData(false, false);
                break;
            case R.id.iv_search_clear:
                resetSearch();
                break;
        }
    }

    private void startLocation() {
        // Each call shows the loading page and re-arms the 15-second (15 * 1000 ms) timeout.
        locationProvider.start();
        showLoadingPage();
        // 定位超时后按失败处理; only the newest timer may fire
        mHandler.removeCallbacks(timerRunnable);
        // The timer posts what -2 with no location, which the handler treats as a failure and so
        // shows the error page.
        mHandler.postDelayed(timerRunnable = new Runnable() {
            @Override
            public void run() {
                Message locMessage = new Message();
                locMessage.what = -2;
                mHandler.sendMessage(locMessage);
            }
        }, 15 * 1000);
    }
    @Override
    protected void initData() {
        super.initData();
        // Type and level lists are fetched alongside the first location. They arrive in
        // getStoreTypeSucces and getStoreLevelSucces and feed the filter dialog.
        mPresenter.getStoretTypeData();
        mPresenter.getStoretLevelData();
        startLocation();
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // A missing extra gives 1.
        type = intent.getIntExtra("type", 1);
    }

    private void resetSearch(){
        // setText("") fires afterTextChanged, which hides the clear icon. Page 1 is then fetched
        // with no search term.
        mEditSearch.setText("");
        mSearchKey = "";
        requestStoretListData(false, false);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_storelist;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    protected BasePresenter initPresenter() {
        // mPresenter keeps the StoreListPresenter type for this activity's calls, while the base
        // class receives it as a BasePresenter.
        return mPresenter = new StoreListPresenter(this);
    }
    @Override
    public void getStoreData(StoreListResponse storeList, boolean isLoadMore) {
        if (isLoadMore) {
            // A null or empty load-more page leaves the list unchanged.
            if (storeList != null && storeList.Data != null && !storeList.Data.isEmpty())  {
                mStoreList.addAll(storeList.Data);
                // mStoreList is already the adapter's data, and setNewData refreshes the rows.
                mStoreListAdpter.setNewData(mStoreList);
            }
        } else {
            // Any answer that is not a load-more is page 1, so the counter restarts.
            mCurrentPage = 1;
            if (storeList != null && storeList.Data != null && !storeList.Data.isEmpty()) {
                // The response's list object becomes both mStoreList and the adapter data, so
                // later appends grow it.
                mStoreList = storeList.Data;
                mStoreListAdpter.setNewData(mStoreList);
                showNormalPage();
            } else {
                // An empty first page leaves mStoreList as it was and shows the empty page.
                showEmptyPage();
            }
        }
        // Loading ends once the list holds TotalCount items. For example, with TotalCount 25 and
        // 25 rows loaded no more pages are asked for, while 20 rows leaves load-more running.
        if (storeList != null && storeList.TotalCount == mStoreList.size())
            mStoreListAdpter.loadMoreEnd();
        else {
            if (isLoadMore)
                mStoreListAdpter.loadMoreComplete();
            else {
                // A first page with more to come turns load-more on, undoing the initial
                // loadMoreEnd(true).
                mStoreListAdpter.setEnableLoadMore(true);
            }
        }
    }

    @Override
    public Context getStoreListContext() {
        return mContext;
    }

    private void requestStoretListData(final boolean isLoadMore, boolean isPull) {
        // With no fix, a location attempt starts and this request is dropped. A successful fix
        // then requests page 1, so a load-more turns into a full reload.
        if (aLocation == null) {
            startLocation();
            return;
        }
        if (isLoadMore) {
            // Load more asks for the next page. Every other request asks for page 1, and the
            // counter is reset when that page arrives.
            mCurrentPage = mCurrentPage + 1;
        }
        // Example: starting from page 1, two load-mores send pages 2 and 3. Any other call sends
        // page 1 and leaves mCurrentPage alone until getStoreData resets it.
        mPresenter.requestStoretListData(aLocation.getLatitude(), aLocation.getLongitude(),
                mSearchKey, typeId, levelId, isLoadMore ? mCurrentPage : 1, isLoadMore, isPull);
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // A retry restores the alpha-in animation and empties the list and its rows. It then asks
        // for page 1, or for a new location if there is no fix.
        mStoreListAdpter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mStoreListAdpter.setNewData(mStoreList = new ArrayList<>());
        requestStoretListData(false, false);
    }

    @Override
    public void showNetErrorPage() {
        // On a network error the list falls back to the presenter's list when it has items. The
        // error page is shown only if that list is null or empty.
        List<Store> fallbackList = mPresenter.initStoretListData();
        if (fallbackList != null && !fallbackList.isEmpty()) {
            mStoreList = fallbackList;
            mStoreListAdpter.setNewData(mStoreList);
            showNormalPage();
        } else {
            showErrorPage();
        }
    }

    @Override
    public void showLoadMoreNetError() {
        // The toast shows at once, and the failed load-more state follows 500 ms later through
        // loadMoreFail.
        showToast(getString(R.string.notnet_error));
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
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void showEmptyPage() {
        // Page states used here are 0 normal, 1 loading, 2 error and 3 empty with a message.
        showPageState(3, getString(R.string.empty_stores_data));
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
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void loadMoreComplete(boolean isEnd) {
        // The presenter decides here whether the footer ends or stays ready for the next page.
        if (isEnd)
            mStoreListAdpter.loadMoreEnd();
        else
            mStoreListAdpter.loadMoreComplete();
    }

    @Override
    public void loadMoreFail() {
        // The failed page is asked for again by the next load-more.
        mCurrentPage--;
        // Example: a request for page 3 fails and the counter drops to 2, so the next load-more
        // asks for page 3 again.
        mStoreListAdpter.loadMoreFail();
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
        if (store != null) {
            // The chosen store id is saved through the presenter before any screen opens.
            mPresenter.saveStoreId(store.Id);
            // type 2 opens shopping with "sid", 3 opens a web page, 4 opens delivery orders, and 5
            // returns the store to the caller. 1 and other values open StoreHomeActivity with the
            // store.
            switch (type){
                default:
                    Intent intent = new Intent(mContext, StoreHomeActivity.class);
                    intent.putExtra("store_data", store);
                    startActivityWithAnimation(intent);
                    break;
                case 2:
                    Intent intent1 = new Intent(mContext, ShoppingActivity.class);
                    intent1.putExtra("sid", store.Id);
                    startActivityWithAnimation(intent1);
                    break;
                case 3:
                    Intent intent2 = new Intent(mContext, MerchantWebActivity.class);
                    // The address is BASE_URL plus an order page path, with the store id as the
                    // xsid query value.
                    intent2.putExtra("merchant_url", Constants.BASE_URL+"WebClerk/Store/Order.aspx?xsid="+store.Id);
                    startActivityWithAnimation(intent2);
                    break;
                case 4:
                    Intent intent3 = new Intent(mContext, DeliverOrdersActivity.class);
                    intent3.putExtra("store_data", store);
                    startActivityWithAnimation(intent3);
                    break;
                case 5:
                    Intent intent4 = new Intent();
                    intent4.putExtra("store_data", store);
                    // RESULT_OK with the store under "store_data" lets the starting screen read
                    // the pick.
                    setResult(RESULT_OK, intent4);
                    finishActivityWithAnimaion();
                    break;
            }

        } else {
            // A null store shows a "no matching customer found" toast and stays on the list.
            showToast("未找到相关客户信息");
        }
    }
    @Override
    public void getStoreTypeSucces(List<StoreType> storeTypes) {
        if (storeTypes != null) {
            mStoreTypes = storeTypes;
            // Dropping the dialog makes the next open rebuild it with the new list. A null list
            // keeps the old one.
            storeScreenDialog = null;
        }
    }

    @Override
    public void getStoreLevelSucces(List<StoreLevel> storeLevels) {
        if (storeLevels != null) {
            mStoreLevels = storeLevels;
            // Levels follow the same rule: a new list forces a dialog rebuild, and null is
            // ignored.
            storeScreenDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location updates stop while the screen is paused.
        if (locationProvider != null)
            locationProvider.stop();
    }

    @Override
    public void finish() {
        super.finish();
        // The closing screen slides out with push_right_out.
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending timeout runnables and location messages are removed, so none runs after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (locationProvider != null)
            locationProvider.destroy();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull AddRecordSuccessEvent event) {
        // An AddRecordSuccessEvent reloads the list from page 1 on the main thread.
        requestStoretListData(false, false);
    }
}
