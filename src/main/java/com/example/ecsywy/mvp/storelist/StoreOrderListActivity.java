/*
 * Shows a paged list of store orders that can be searched and filtered by status, with a total in
 * a bottom bar, and acts as the view side of StoreOrderListPresenter. The filter state (order
 * number, status code, start and end time) starts from the launching intent when extras are given.
 * It goes out with every list request through requestOrderData, which first load, pull-to-refresh,
 * load-more, search, filter change and retry all use. The presenter answers through the
 * IStoreOrderListView callbacks: requestDataSuucess replaces or appends rows and decides whether
 * more pages remain, and requestOrderCountSuucess builds the status choices for OrderScreenDialog.
 * On a failure the screen shows a toast and keeps the list or shows the error page, depending on
 * whether rows are already shown.
 */
package com.example.ecsywy.mvp.storelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.gathering.OrderDetailActivity;
import com.example.ecsywy.mvp.gathering.bean.GatheringOrdersResponse;
import com.example.ecsywy.mvp.merchant.bean.OrderCount;
import com.example.ecsywy.mvp.quick_order.bean.Order;
import com.example.ecsywy.mvp.storelist.adapter.IOrderListListener;
import com.example.ecsywy.mvp.storelist.adapter.OrderListAdapter;
import com.example.ecsywy.mvp.storelist.bean.OrderStatus;
import com.example.ecsywy.mvp.storelist.presenter.StoreOrderListPresenter;
import com.example.ecsywy.mvp.storelist.view.IStoreOrderListView;
import com.example.ecsywy.mvp.storelist.widget.OrderScreenDialog;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.widget.RecycleViewDivider;
import com.grasp.tint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoreOrderListActivity extends BaseActivity implements IStoreOrderListView {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.layout_all_order)
    LinearLayout mLayoutAllorder;
    @InjectView(R.id.tv_all_order)
    TextView mTvAllOrder;
    @InjectView(R.id.iv_arrow)
    ImageView mIvArrow;
    @InjectView(R.id.edt_search)
    EditText mEdtSearch;
    @InjectView(R.id.iv_search_clear)
    ImageView mSearchClear;
    @InjectView(R.id.btn_search)
    ImageButton mBtnSearch;
    @InjectView(R.id.rv_content)
    RecyclerView mRvContent;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.layout_bottom_btn)
    RelativeLayout mLayoutBottom;
    @InjectView(R.id.tv_total_price)
    TextView mTvTotalPrice;

    private OrderListAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private StoreOrderListPresenter mPresenter;

    private String orderNum = "";
    /**
     * "-1" is the status used when the intent gives none. While it stays "-1",
     * requestOrderCountSuucess does not preselect any status.
     */
    private String orderStatus = "-1";
    private String startTime = "";
    private String endTime = "";
    /**
     * The total shown in the bottom bar, taken either from the intent's purchase_total or from the
     * response (see requestDataSuucess).
     */
    private double mPayables = 0;

    private OrderScreenDialog orderScreenDialog;
    /**
     * The page last asked for. Load-more raises it, loadMoreFail lowers it again, and a first-page
     * result resets it to 1.
     */
    private int mCurrentPage = 1;
    /**
     * The status choices shown in the filter dialog. requestOrderCountSuucess replaces the whole
     * list, and after a pick in the dialog only the picked entry is marked selected.
     */
    private List<OrderStatus> mOrderStatus = new ArrayList<>();

    /**
     * Sets up the toolbar, the list, and the refresh, scroll and search listeners. No data is
     * requested here; initData does that.
     */
    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar.setTitle("订单列表");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The adapter starts empty, and rows arrive through requestDataSuucess.
        mAdapter = new OrderListAdapter(mContext, R.layout.item_store_order, new ArrayList<Order>());
        mRvContent.setLayoutManager(mLinearLayoutManager = new LinearLayoutManager(mContext));
        mAdapter.openLoadAnimation(1);
        mAdapter.onAttachedToRecyclerView(mRvContent);
        mAdapter.isFirstOnly(false);
        // Load-more starts in its ended state, so no next-page request fires before the first page
        // arrives. requestDataSuucess calls setEnableLoadMore(true) when more rows remain.
        mAdapter.loadMoreEnd(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestOrderData(true , true);
            }
        });
        mRvContent.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.divide_gray_color)));
        mRvContent.setAdapter(mAdapter);
        mAdapter.setOrderListListener(new IOrderListListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext , OrderDetailActivity.class);
                // The order's OddNumber is passed under the "order_num" key.
                intent.putExtra("order_num",mAdapter.getItem(position).OddNumber);
                startActivityWithAnimation(intent);
            }

            @Override
            public String getOrderItemPrice(Order item) {
                // Each row's price text comes from the presenter, so this relies on mPresenter,
                // which initPresenter sets.
                return mPresenter.getOrderPrice(item);
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page state 1 is the value showLoadingPage sets. While that full-page loading
                // state is shown, a pull only stops the spinner instead of starting a second
                // request.
                if(getPageState() == 1){
                    completRefreshing();
                }else{
                    requestOrderData(false, true);
                }
            }
        });

        mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Turns the adapter's load animation back on at the first scroll state change if
                // it has been switched off.
                if(!mAdapter.getOpenAnimationEnable()){
                    mAdapter.openLoadAnimation();
                }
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
                // The clear icon is shown only while the field holds text.
                if(!TextUtils.isEmpty(s.toString() )){
                    mSearchClear.setVisibility(View.VISIBLE);
                }else{
                    mSearchClear.setVisibility(View.GONE);
                }
            }
        });

        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Go, Done or a hardware Enter key-down all count as a submit and take the
                // same path as tapping the search button. Returning true consumes the action; the
                // Enter key-up that follows returns false and triggers nothing.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnSearch.performClick();
                        }
                    });
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Each extra overrides its field only when it is present, so a missing extra keeps "",
        // "-1" or 0.
        if(intent.hasExtra("start_time")){
            startTime = intent.getStringExtra("start_time");
        }

        if(intent.hasExtra("end_time")){
            endTime = intent.getStringExtra("end_time");
        }

        if(intent.hasExtra("order_status")){
            orderStatus = intent.getStringExtra("order_status");
        }

        if(intent.hasExtra("order_num")){
            orderNum = intent.getStringExtra("order_num");
        }

        if(intent.hasExtra("purchase_total")){
            mPayables = intent.getDoubleExtra("purchase_total" , 0);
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
    protected void initInstanceState(Bundle savedInstanceState) {
        super.initInstanceState(savedInstanceState);
    }

    @Override
    protected BasePresenter initPresenter() {
        // Keeps a typed reference for the presenter's own calls (list request, prices, status
        // choices), while the base class receives it as a BasePresenter.
        mPresenter = new StoreOrderListPresenter(this);
        return mPresenter;
    }

    @Override
    protected void initData() {
        super.initData();
        // Loads the first page using the values initIntent took from the intent, when they were
        // given.
        initOrderData();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_store_order_list;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    public Context getOrderListContext() {
        return this;
    }

    @Override
    public void showLoadMoreNetError() {
        showToast(getString(R.string.notnet_error));
        // The toast appears first. After 500 ms, loadMoreFail rolls back the page counter and
        // shows the adapter's load-more failure state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreFail();
            }
        },500);
    }

    @OnClick({R.id.iv_search_clear, R.id.layout_all_order, R.id.btn_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_all_order:
                // The dialog is built once and reused. Its listener reads the mOrderStatus field
                // at pick time, so a list replaced later by requestOrderCountSuucess is the one it
                // uses.
                if (orderScreenDialog == null) {
                    orderScreenDialog = new OrderScreenDialog(mContext, mOrderStatus);
                    orderScreenDialog.setOnSelectedListener(new OrderScreenDialog.OnSelectedListener() {
                        @Override
                        public void onSelected(int position) {
                            // Marks only the picked entry as selected: position 2 in a list of
                            // four leaves entries 0, 1 and 3 unselected. The entry's code then
                            // becomes the filter and its name the header label, and page 1 is
                            // reloaded.
                            int i = 0;
                            for(OrderStatus orderStatus : mOrderStatus){
                                if(i == position){
                                    orderStatus.select = true;
                                }else{
                                    orderStatus.select = false;
                                }
                                i++;
                            }
                            orderStatus = mOrderStatus.get(position).code;
                            mTvAllOrder.setText(mOrderStatus.get(position).name);

                            orderScreenDialog.notifyAdapterChange(mOrderStatus);
                            requestOrderData(false, false);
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
                    orderScreenDialog.setCanceledOnTouchOutside(true);
                }
                // The header's position on screen is read each time the dialog is shown, so the
                // dialog opens where the header currently is.
                int[] location = new int[2];
                mLayoutAllorder.getLocationOnScreen(location);
                orderScreenDialog.showByXY(location[0] , location[1]);
                break;

            case R.id.iv_search_clear:
                // Clearing empties orderNum and the field but sends no request, so the current
                // results stay until the next search.
                orderNum = "";
                mEdtSearch.setText(orderNum);
                break;

            case R.id.btn_search:
                // Surrounding spaces are trimmed, so " 123 " searches for "123", and an empty box
                // searches with an empty order number.
                orderNum = mEdtSearch.getText().toString().trim();
                requestOrderData(false, false);
                break;
        }
    }

    /**
     * The bottom bar is shown only when there is a positive amount or positive points. All the
     * text is gray first, then every number the regex finds (one starting with 1-9, or a decimal
     * such as 0.05) is colored red.
     */
    private void initGatheringPayables(double gatheringPayables,int gatheringIntegral) {
        if ((gatheringPayables > 0) || (gatheringIntegral>0)) {
            String payables = "合计：";
            payables += getPriceRules(gatheringPayables,gatheringIntegral);
            SpannableString payablesStr = new SpannableString(payables);
            payablesStr.setSpan(new ForegroundColorSpan(Color.GRAY), 0, payablesStr.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            Pattern p = Pattern.compile("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9]\\d*)");
            Matcher m = p.matcher(payables);
            while (m.find()) {
                payablesStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")),
                        payables.indexOf(m.group()), payables.indexOf(m.group()) + m.group()
                                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTvTotalPrice.setText(payablesStr);
            mLayoutBottom.setVisibility(View.VISIBLE);
        } else {
            // When there is nothing to show, the label is reset to a zero total and the bar is
            // hidden.
            mTvTotalPrice.setText("合计：0.00元");
            mLayoutBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 获取应收总额的显示规则
     *根据不同情况显示应收的价格
     */
    private String getPriceRules(double price, int integral) {
        // Example: price 0 and integral 5 gives "5" followed by the points unit. When both are
        // positive, the formatted amount and the points are joined with a plus.
        String rules;
        if((price > 0) && (integral > 0)){
            rules = MoneyUtil.convertMoneyFormat(price) + "元 + " + integral + "积分";
        }else if(price > 0){
            rules = MoneyUtil.convertMoneyFormat(price) + "元";
        }else if(integral > 0){
            rules = integral + "积分";
        }else{
            rules = "0.00元"; //默认的值
        }
        return rules;
    }

    /**
     * Shows any order number from the intent in the search field, then asks for page 1 without a
     * pull spinner.
     */
    private void initOrderData() {
        mEdtSearch.setText(orderNum);
        requestOrderData(false, false);
    }

    /**
     * isLoadMore picks the next page and makes the result append, while isPull is only passed on
     * to the presenter. Example: after page 1, a load-more raises mCurrentPage to 2 and requests
     * page 2; if that fails, loadMoreFail returns the counter to 1, so the next attempt asks for
     * page 2 again.
     */
    public void requestOrderData(boolean isLoadMore, boolean isPull){
        if(isLoadMore){
            // Load-more asks for the next page. Every other request, including refresh, search and
            // filter change, asks for page 1, and the counter is reset when that page arrives.
            mCurrentPage = mCurrentPage + 1;
        }
        mAdapter.openLoadAnimation(1);
        mPresenter.requestOrderList(orderNum , orderStatus , startTime, endTime, isLoadMore ? mCurrentPage : 1, isLoadMore, isPull);
    }

    @Override
    public void showNetErrorPage() {
        showNetError();
        // Rows already loaded stay on screen. The error page replaces the list only when the list
        // is empty.
        if(mAdapter != null && mAdapter.getItemCount() > 0){
            showNormalPage();
        }else{
            showErrorPage();
        }
    }

    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showEmptyPage() {
        // Old rows are cleared so the empty state (page state 3) does not sit over stale data.
        mAdapter.setNewData(new ArrayList<Order>());
        showPageState(3);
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
    public void completRefreshing() {
        // The spinner is stopped only while it is running, so a call after a request that did not
        // use the pull spinner changes nothing.
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void loadMoreComplete(boolean isEnd) {
        // isEnd chooses between the no-more-pages state and the ready-for-the-next-page state.
        if(isEnd){
            mAdapter.loadMoreEnd();
        }else{
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void loadMoreFail(){
        // The failed page is asked for again by the next load-more.
        mCurrentPage--;
        mAdapter.loadMoreFail();
    }

    @Override
    public void requestOrderCountSuucess(OrderCount orderCount) {
        // The presenter builds the choices from the counts and the current status. When the screen
        // was opened with a status other than "-1", that entry is preselected and its name is
        // shown in the header.
        mOrderStatus = mPresenter.initOrderStatus(orderCount,orderStatus);
        if(getIntent().hasExtra("order_status") && !orderStatus.equals("-1")){
            for(OrderStatus oStatus : mOrderStatus){
                if(oStatus.code.equals(orderStatus)){
                    oStatus.select = true;
                    mTvAllOrder.setText(oStatus.name);
                }else{
                    oStatus.select = false;
                }
            }
        }
        // A dialog that already exists gets the new list. Otherwise the dialog picks up
        // mOrderStatus when onClick first creates it.
        if(orderScreenDialog != null){
            orderScreenDialog.notifyAdapterChange(mOrderStatus);
        }
    }

    @Override
    public void requestDataSuucess(GatheringOrdersResponse orderList, boolean isLoadMore) {
        List<Order> orders;
        // A null response or null data counts as no rows.
        if((orderList == null) || (orderList.data == null)){
            orders = new ArrayList<>();
        }else{
            orders = orderList.data;
        }

        if(isLoadMore){
            mAdapter.addData(orders);
        }else{
            // A first-page result resets the counter, so the next load-more asks for page 2.
            mCurrentPage = 1;
            mAdapter.setNewData(orders);
        }
        // count is the total number of orders the response reports. Example: a count of 25 with a
        // first page of 20 rows gives 20 < 25, so load-more is enabled; a second page of 5 brings
        // the size to 25 and ends load-more. With a null response this check is skipped.
        if((orderList != null) && (mAdapter.getData().size() >= orderList.count)){
            mAdapter.loadMoreEnd();
        }else if(isLoadMore){
            mAdapter.loadMoreComplete();
        }else{
            mAdapter.setEnableLoadMore(true);
        }
        if(mAdapter.getItemCount() > 0){
            showNormalPage();
        }else{
            showEmptyPage();
        }

        if(orderList != null){
            // The intent's purchase_total is used only while the filter is still the status the
            // screen was opened with; any other status shows the response's totalPayables.
            // Example: opened with status "2" and purchase_total 150.5, the bar shows 150.5 until
            // another status is picked.
            if(TextUtils.equals(orderStatus , getIntent().getStringExtra("order_status"))
                    && getIntent().hasExtra("order_status") && getIntent().hasExtra("purchase_total")){
                mPayables = getIntent().getDoubleExtra("purchase_total",0);
            }else{
                mPayables = orderList.totalPayables;
            }
            // This call passes 0 points, so only the money part of the total is shown.
            initGatheringPayables(mPayables , 0);
        }

    }

    @Override
    public void requestDataFailed(String error) {
        showToast(error);
        // As in showNetErrorPage, rows already shown are kept, and the error page appears only
        // when the list is empty.
        if(mAdapter.getItemCount() > 0){
            showNormalPage();
        }else{
            showErrorPage();
        }
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // Retrying from the error page asks for page 1 again with the current filters.
        requestOrderData(false, false);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied as the activity finishes.
        overridePendingTransition(R.anim.push_right_out, 0);
    }
}
