/*
 * Shows one customer store's orders in a paged, pull-to-refresh list where the user can tick
 * orders, see the count and summed payable amount, and send the ticked ones to a web cashier.
 * Every load goes through requestOrderData to the presenter, which answers through
 * getGatheringOrders or requestDataFailed; those callbacks own the page counter, the load-more
 * footer state and the reset of the selection totals. selectedNum and selectedPrice are cached
 * totals that updatePaymentNum recomputes from the adapter's selection or that are zeroed
 * directly. setOrderTotal and setTotalPrice must follow each change for the footer to show them.
 */
package com.example.ecsywy.mvp.gathering;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.event.OrderUpdateSuccessEvent;
import com.example.ecsywy.mvp.gathering.adapter.GatheringOrdersAdapter;
import com.example.ecsywy.mvp.gathering.adapter.IGatheringOrderListener;
import com.example.ecsywy.mvp.gathering.presenter.GatheringOrdersPresenter;
import com.example.ecsywy.mvp.gathering.view.IGatheringOrdersView;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.quick_order.bean.Order;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.widget.FullyLinearLayoutManager;
import com.example.ecsywy.widget.RecycleViewDivider;
import com.example.ecsywy.widget.SquareDraweeView;
import com.grasp.tint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.MD5;

/**
 * 客户聚合结算单列表
 */

public class GatheringOrdersActivity extends BaseActivity implements IGatheringOrdersView {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.logo_view)
    SquareDraweeView mDraweeView;

    @InjectView(R.id.tv_storename)
    TextView mTvStoreName;

    @InjectView(R.id.tv_storelevel)
    TextView mTvStoreLevel;

    @InjectView(R.id.edt_search)
    EditText mEdtSearch;

    @InjectView(R.id.iv_search_clear)
    ImageView mSearchClear;

    @InjectView(R.id.btn_search)
    ImageButton mBtnSearch;

    @InjectView(R.id.recycler)
    RecyclerView mRecycler;

    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    @InjectView(R.id.cb_all)
    CheckBox mCbAll;

    @InjectView(R.id.tv_price)
    TextView mTvPrice;

    @InjectView(R.id.tv_total)
    TextView mTvTotal;

    @InjectView(R.id.tv_payment)
    TextView mTvPayment;

    private GatheringOrdersPresenter mPresenter;

    private GatheringOrdersAdapter mAdapter;

    /**
     * Mirrors the select-all checkbox. It is flipped on each click of that box and kept in step
     * when single items change, so it, not the checkbox's own state, drives setAllSelected.
     */
    private boolean mIsAllSelected;

    private int selectedNum = 0;

    private double selectedPrice = 0;

    /**
     * Last page successfully loaded. requestOrderData asks for one past it on load more, and
     * getGatheringOrders only advances it after data arrives, so a failed page is asked for again
     * on the next attempt.
     */
    private int mCurrentPage = 1;

    /**
     * Search text sent with every request. It only changes when the search button is pressed or
     * the clear icon is tapped, so typing alone does not alter the next refresh or load more.
     */
    private String keyword = "";
    private Store store;
    /**
     * Read from the store_id extra, 0 when absent; initView resolves it to store, which both the
     * header and the payment step depend on.
     */
    private int sid = 0;//选择来的门店id

    @Override
    protected BasePresenter initPresenter() {
        return mPresenter = new GatheringOrdersPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_gathering_orders;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        sid = intent.getIntExtra("store_id",0);
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    @Override
    protected void initData() {
        super.initData();
        requestOrderData(false, false);
    }

    @Override
    protected void initView(ViewDataBinding bind) {
        // store can be null when the id is unknown. The header then keeps its layout defaults, and
        // payment later returns without doing anything.
        store = mPresenter.getStoreById(sid);
        mToolbar.setTitle(getString(R.string.gathering_order_text));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivityWithAnimaion();
            }
        });

        if (store != null) {
            CommonUtils.setDraweeViewImage(mDraweeView, store.Logo, 60, 60);

            mTvStoreName.setText(store.Name);
            // Falls back to a fixed entry-level label when the store has no level name, and wraps
            // either one in full-width parentheses.
            mTvStoreLevel.setText("（" + (TextUtils.isEmpty(store.LevelName) ? "初级客户" : store.LevelName) + "）");
        }

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(mContext);
        mRecycler.setLayoutManager(manager);

        mAdapter = new GatheringOrdersAdapter(mContext,
                R.layout.item_gathering_order, new ArrayList<Order>());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.onAttachedToRecyclerView(mRecycler);
        mAdapter.isFirstOnly(false);
        mRecycler.setAdapter(mAdapter);
        mRecycler.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL, 1,
                getResources().getColor(R.color.divide_gray_color)));

        mAdapter.setGatheringOrderListener(new IGatheringOrderListener() {
            @Override
            public String getOrderItemPrice(Order item) {
                return mPresenter.getOrderPrice(item);
            }

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext,
                        OrderDetailActivity.class);
                intent.putExtra("order_num", mAdapter.getItem(position).OddNumber);
                startActivityWithAnimation(intent);
            }

            @Override
            public void checkAllSelected(boolean isChecked) {
                // Ticking an item only ticks the header box once every item is selected; unticking
                // any item clears the header box if it was ticked. Either way, the totals are then
                // recomputed from the adapter's selection, so they match the list after every
                // single toggle.
                if (isChecked) {
                    if (mAdapter.isAllSelected()) {
                        mCbAll.setChecked(true);
                        mIsAllSelected = true;
                    }
                } else {
                    if (mCbAll.isChecked()) {
                        mCbAll.setChecked(false);
                        mIsAllSelected = false;
                    }
                }

                updatePaymentNum();
                setOrderTotal(selectedNum);
                setTotalPrice(selectedPrice);
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While the full-page loading state (1) is showing, a pull only stops the spinner,
                // so a second first-page request is not started. Otherwise page 1 is reloaded with
                // isPull set.
                if (getPageState() == 1) {
                    completRefreshing();
                } else {
                    requestOrderData(false, true);
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after mCurrentPage with the current keyword; the footer stays
                // in its loading state until one of the loadMore* methods resolves it.
                requestOrderData(true, false);
            }
        });

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Restores the load animation on any scroll state change if the adapter reports it
                // disabled, so rows appended later animate again.
                if (!mAdapter.getOpenAnimationEnable()) {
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

            @SuppressLint("WrongConstant")
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the field has text. This also runs when the
                // clear icon empties the field, which hides the icon again.
                if (!TextUtils.isEmpty(s.toString())) {
                    mSearchClear.setVisibility(View.VISIBLE);
                } else {
                    mSearchClear.setVisibility(View.GONE);
                }
            }
        });

        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;

                // Accepts the done, send and go actions, or a hardware enter on key down only, so
                // one press of enter triggers a single search. The search is started by clicking
                // the search button, so it goes through onClick and picks up the trimmed keyword
                // there. Returning true consumes the action.
                if (i == EditorInfo.IME_ACTION_DONE
                        || i == EditorInfo.IME_ACTION_SEND
                        || i == EditorInfo.IME_ACTION_GO
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    GatheringOrdersActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnSearch.performClick();
                        }
                    });

                    handled = true;
                }

                return handled;
            }
        });

    }

    @Override
    public void showErrorPage() {
        showPageState(2);
    }

    @Override
    public void showNetErrorPage() {
        showNetError();
        // After the toast, rows already on screen stay visible; only an empty list switches to the
        // error state (2).
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            showNormalPage();
        } else {
            showPageState(2);
        }
    }

    @Override
    public void showLoadMoreNetError() {
        showNetError();
        // The load-more footer is marked failed 500 ms after the toast, and only if it is still
        // loading at that time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreFailed();
            }
        }, 500);
    }

    @Override
    public void showEmptyPage() {
        // Clears the rows and the selection totals so the footer stops showing amounts for orders
        // that are gone, then shows the empty state (3) with its message and image.
        selectedNum = 0;
        selectedPrice = 0.00;
        mAdapter.setNewData(new ArrayList<Order>());
        mIsAllSelected = false;
        mCbAll.setChecked(false);
        setOrderTotal(selectedNum);
        setTotalPrice(selectedPrice);
        showPageState(3, getString(R.string.empty_gathering_order),
                R.drawable.ic_cart_empty);
    }

    @Override
    public void showMessage(String error) {
        showToast(error);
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
    public Context getGatheringContext() {
        return mContext;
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
    public void getGatheringOrders(List<Order> orderList, int count,
                                   boolean isLoadMore) {
        // A null result is handled as an empty list, so both branches below can rely on a non-null
        // list.
        if (orderList == null) {
            orderList = new ArrayList<>();
        }

        // On load more, the page counter advances even when the page came back empty, and rows are
        // appended only if there are any. On a fresh load, the rows are replaced, the counter
        // returns to 1 and the selection is cleared, because earlier ticks referred to the
        // replaced rows.
        if (isLoadMore) {
            ++mCurrentPage;
            if (!orderList.isEmpty()) {
                mAdapter.addData(orderList);
            }
        } else {
            mCurrentPage = 1;
            mAdapter.setNewData(orderList);
            selectedNum = 0;
            selectedPrice = 0.00;
            mIsAllSelected = false;
            mCbAll.setChecked(false);
            setOrderTotal(selectedNum);
            setTotalPrice(selectedPrice);
            if (mAdapter.getItemCount() > 0) {
                showNormalPage();
            } else {
                showEmptyPage();
            }
        }

        // count is compared against the rows held, as the total available. For example, 20 rows
        // held with count 45 keeps the footer ready for another page, while 45 of 45 ends it. Both
        // calls only act while the footer is loading.
        if (mAdapter.getData().size() < count) {
            loadMoreComplete();
        } else {
            loadMoreEnd();
        }
    }

    @Override
    public void requestDataFailed(String error, boolean isLoadMore) {
        showToast(error);
        // A failed first-page load keeps existing rows if there are any, else shows the error
        // page; a failed load more only marks the footer.
        if (!isLoadMore) {
            if (mAdapter.getItemCount() > 0) {
                showNormalPage();
            } else {
                showErrorPage();
            }
        } else {
            loadMoreFailed();
        }
    }

    @Override
    public void completRefreshing() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void loadMoreComplete() {
        // The isLoading guard means this is a no-op after a fresh load or pull, when the footer
        // was never put in its loading state.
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
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the injected view references through the generated reset after the base class has
        // finished destroying.
        ButterKnife.reset(this);
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        requestOrderData(false, false);
    }

    @OnClick({R.id.btn_search, R.id.iv_search_clear, R.id.cb_all, R.id.tv_payment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // Stores the trimmed text and reloads from page 1, so results and the selection
                // start over for the new keyword.
                keyword = mEdtSearch.getText().toString().trim();
                requestOrderData(false, false);
                break;

            case R.id.iv_search_clear:
                // Emptying the field hides the clear icon through afterTextChanged but does not
                // reload, so the list keeps the previous search results until the next search or
                // refresh.
                keyword = "";
                mEdtSearch.setText(keyword);
                break;

            case R.id.cb_all:
                // Selecting all recomputes the totals from the adapter; deselecting zeroes them
                // directly, since nothing remains selected.
                mIsAllSelected = !mIsAllSelected;
                mAdapter.setAllSelected(mIsAllSelected);
                if (mIsAllSelected) {
                    updatePaymentNum();
                } else {
                    selectedNum = 0;
                    selectedPrice = 0.00;
                }
                setOrderTotal(selectedNum);
                setTotalPrice(selectedPrice);
                break;

            case R.id.tv_payment:
                List<Order> orders = mAdapter.getSelectedOrder();
                // Payment needs at least one selected order and a resolved store; otherwise it
                // returns with a toast or silently.
                if (orders.isEmpty()) {
                    showToast(R.string.empty_select_gathering_order);
                    return;
                }
                if (store == null) {
                    return;
                }

                // Sets the application-wide pay flag to 2 and clears any held order data before
                // leaving for the cashier.
                MyApplication.getInstance().setPayFlag(2);
                MyApplication.getInstance().setOrderData(null);
                String orderStr = mPresenter.getMergeOrderSignStr(store.Id, orders);
                // The cashier URL carries the presenter's merge string, then "|", then an MD5 hex
                // digest of that same string joined with a fixed suffix, giving
                // data=payload|digest.
                startWebUrlOrActivity(Constants.BASE_URL + "Pay/Cashier.aspx?data="
                        + orderStr + "|" + MD5.md5(orderStr + "|YOUR_SIGN_SALT"));

                break;

            default:
                break;
        }
    }

    /**
     * Each load resets the adapter's animation to alpha-in. Fresh loads and pulls ask for page 1;
     * load more asks for mCurrentPage + 1. For example, after pages 1 and 2 have loaded,
     * mCurrentPage is 2 and page 3 is requested.
     */
    public void requestOrderData(boolean isLoadMore, boolean isPull) {
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        int pageIndex;
        if (isLoadMore) {
            pageIndex = mCurrentPage + 1;
        } else {
            pageIndex = 1;
        }
        mPresenter.getGatheringOrders(isLoadMore, isPull, pageIndex, keyword);
    }

    /**
     * The label "应收金额：" is five characters long, so the second span, starting at index 5,
     * recolours the currency sign and the amount red over the dark grey applied to the whole text.
     */
    public void setTotalPrice(double money) {
        SpannableString priceStr = new SpannableString("应收金额：¥"
                + MoneyUtil.convertMoneyFormat(money));
        priceStr.setSpan(
                new ForegroundColorSpan(Color.parseColor("#3d4245")), 0,
                priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceStr.setSpan(
                new ForegroundColorSpan(Color.parseColor("#ff4242")), 5,
                priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPrice.setText(priceStr);
    }


    /**
     * The pattern matches any character other than a digit or parenthesis, which the leading label
     * always supplies, so the red span is always applied. It runs from index 2 to length minus 3,
     * which covers exactly the count digits. For a count of 12, "已选12个订单" has length 7, so indices
     * 2 and 3 hold "12".
     */
    public void setOrderTotal(int count) {
        SpannableString totalStr = new SpannableString("已选" + count + "个订单");
        totalStr.setSpan(
                new ForegroundColorSpan(Color.parseColor("#3d4245")), 0,
                totalStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Pattern pattern = Pattern.compile("[^(0-9)]");
        Matcher matcher = pattern.matcher(totalStr);
        if (matcher.find()) {
            totalStr.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#ff4242")), 2,
                    totalStr.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mTvTotal.setText(totalStr);
    }

    /**
     * selectedNum counts every order returned by getSelectedOrder, while the price sums Payables
     * only for those whose IsChecked is set. The price is added up as a double starting from zero.
     */
    public void updatePaymentNum() {
        List<Order> datas = mAdapter.getSelectedOrder();
        selectedPrice = 0.00;
        selectedNum = datas.size();
        for (Order info : datas) {
            if (info.IsChecked) {
                selectedPrice += info.Payables;
            }
        }
    }

    @Subscribe
    public void onReceiveMessage(@NonNull OrderUpdateSuccessEvent event) {
        // Any order update event delivered through EventBus reloads page 1 with the current
        // keyword, which also clears the selection and totals.
        requestOrderData(false, false);
    }

}
