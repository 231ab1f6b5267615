/*
 * Shows a paged, sortable list of panic-buy products and opens a product detail when an item is
 * clicked. A two-item bottom bar sets dataType and rebuilds the sort tabs, and the sort tabs set
 * mSortKey and mOrderBy. Pull-to-refresh, load-more and retry all go through
 * requestPanicBuyProductData, which passes dataType, page, sort key and direction to the
 * presenter. The presenter answers through the IPanicBuyListView callbacks, which fill the
 * adapter, track mCurrentPage and switch the page state (0 normal, 1 loading, 2 error, 3 empty).
 * initView must run before any request, because it creates mAdapter and every request path uses
 * it.
 */
package com.example.ecsywy.mvp.panic_buy;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.detail.adapter.MyItemClickListener;
import com.example.ecsywy.mvp.panic_buy.adapter.PanicBuyListAdapter;
import com.example.ecsywy.mvp.panic_buy.bean.ListDataResponse;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.panic_buy.presenter.PanicBuyListPresenter;
import com.example.ecsywy.mvp.panic_buy.view.IPanicBuyListView;
import com.example.ecsywy.widget.BottomBar;
import com.example.ecsywy.widget.BottomBarTab;
import com.example.ecsywy.widget.RecycleViewDivider;
import com.grasp.tint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class PanicBuyListActivity extends BaseActivity implements IPanicBuyListView {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.sort_tab)
    TabLayout mTabLayout;
    @InjectView(R.id.rv_content)
    RecyclerView mRvContent;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.bottom_bar)
    BottomBar mBottomBar;

    /**
     * Only two values occur: 1 for the first bottom tab, which also gets the sales sort tab, and 2
     * for the second.
     */
    private int dataType = 1;//底部栏位置 + 1
    /**
     * Last page index that loaded successfully; a load-more asks for this plus one.
     */
    private int mCurrentPage = 1;
    /**
     * Key and direction sent with every request; they start as the default tab sorted ascending
     * and change only through switchSortTab.
     */
    private String mSortKey = "Reorder";
    private String mOrderBy = "asc";


    /**
     * Lets a tab click tell a repeat click on the current tab, which flips direction in place,
     * from a move to another tab.
     */
    private int lastTabIndex = 0;//记录最后一次点击tab位置

    private PanicBuyListPresenter mPresenter;
    private PanicBuyListAdapter mAdapter;

    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar.setTitle("限时特价列表");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });
        initSortTabLayout();
        initBottomBar();
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while the page is already loading only stops the spinner, so no second
                // request overlaps the one in flight.
                if (getPageState() == 1) {//加载中
                    completRefreshing();
                } else {
                    requestPanicBuyProductData(false, true);
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRvContent.setLayoutManager(manager);
        mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the adapter reports item animation switched off, the first scroll turns it
                // back on.
                if (!mAdapter.getOpenAnimationEnable()) {
                    mAdapter.openLoadAnimation();
                }
            }
        });
        mAdapter = new PanicBuyListAdapter(mContext, R.layout.item_panicbuy_product, new ArrayList<PanicBuyProduct>());
        mAdapter.openLoadAnimation(1);
        mAdapter.isFirstOnly(false);//支持多次滑动
        mRvContent.setAdapter(mAdapter);
        mRvContent.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.tab_unselect)));
        // The list starts in the no-more-data state with the footer hidden, before any page has
        // loaded.
        mAdapter.loadMoreEnd(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for mCurrentPage + 1; the counter itself moves only when that page arrives.
                requestPanicBuyProductData(true, false);
            }
        });
        mAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                PanicBuyProduct mPanic = mAdapter.getItem(postion);
                // The detail screen gets a Product marked as discount type 2 whose DiscountId is
                // this panic-buy record's Id; FKId supplies the supplier.
                Product product = new Product();
                product.ProductId = mPanic.ProductId;//商品id
                product.SupplierId = mPanic.FKId;//供应商id
                product.DiscountType = 2;
                product.DiscountId = mPanic.Id;
                startDetail(product);
            }
        });
    }

    /**
     * Builds three tabs when dataType is 1 (default, sales, price) and two otherwise (default,
     * price). The current sort state lives in tags on each tab's parent view, not in the
     * TabLayout.
     */
    private void initSortTabLayout() {
        List<String> tabTitles = new ArrayList<String>();
        tabTitles.add("默认");
        if (dataType == 1) {
            tabTitles.add("销量");
        }
        tabTitles.add("价格");
        // Clears the old tabs, because this also runs on every bottom-bar switch and the tab count
        // can change.
        mTabLayout.removeAllTabs();
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(R.layout.item_sort_tab);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            textView.setText(tabTitles.get(i));
            // The first tab starts selected, so its up arrow is highlighted to match the initial
            // "asc".
            if (i == 0) {
                switchTabView(tab.getCustomView(), "asc");
            }
            if (tab.getCustomView() != null) {
                View tabView = (View) tab.getCustomView().getParent();
                tabView.setTag(R.id.tag_position, i);
                // Every tab starts at "asc", but a click flips the tag before sorting, so the
                // first click on a tab sorts it descending.
                tabView.setTag(R.id.tag_sort, "asc");
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag(R.id.tag_position);
                        String sort = (String) v.getTag(R.id.tag_sort);
                        // Flips the stored direction. Example with dataType 1: from the default
                        // tab, clicking price (pos 2) turns "asc" into "desc", sets lastTabIndex
                        // to 2 and selects the tab, which requests Price descending. Clicking it
                        // again turns "desc" into "asc", and the same-index branch re-sorts
                        // ascending.
                        if (!TextUtils.isEmpty(sort) && !sort.equals("asc")) {
                            v.setTag(R.id.tag_sort, "asc");
                        } else {
                            v.setTag(R.id.tag_sort, "desc");
                        }
                        if (pos == lastTabIndex) {
                            switchTabView(v, (String) v.getTag(R.id.tag_sort));
                            // Reselecting a selected tab does not fire onTabSelected, so a repeat
                            // click has to redraw the arrows and reload here itself.
                            switchSortTab(pos, (String) v.getTag(R.id.tag_sort));
                        } else {
                            lastTabIndex = pos;
                            TabLayout.Tab tab = mTabLayout.getTabAt(pos);
                            if (tab != null) {
                                // For a different tab, selecting it lets onTabSelected apply the
                                // tag set just above.
                                tab.select();
                            }
                        }
                    }
                });
            }
            mTabLayout.addTab(tab);
        }
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(getResources().getColor(R.color.colorAccent));
                // Reads the direction and position from the parent view's tags to redraw the
                // arrows and reload with that sort.
                if (tab.getCustomView() != null) {
                    View tabView = (View) tab.getCustomView().getParent();
                    switchTabView(tabView, (String) tabView.getTag(R.id.tag_sort));
                    switchSortTab((int) tabView.getTag(R.id.tag_position), (String) tabView.getTag(R.id.tag_sort));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(getResources().getColor(R.color.blacktext));
                ((ImageView) tab.getCustomView().findViewById(R.id.sort_asc)).setImageResource(R.drawable.tab_up_triangle_unselected);
                ((ImageView) tab.getCustomView().findViewById(R.id.sort_desc)).setImageResource(R.drawable.tab_down_triangle_unselected);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Maps a tab position to a server sort key. Position 1 depends on the layout: with dataType 1
     * it is the sales tab ("BuyQuantity"); with dataType 2 there are only two tabs, so it is
     * price. Any other position falls back to "Reorder". Always reloads from page 1.
     */
    private void switchSortTab(int postion, String orderBy) {
        mOrderBy = orderBy;
        switch (postion) {
            case 1:
                //没有销量tab时，第二个tab为价格
                mSortKey = (dataType == 1) ? "BuyQuantity" : "Price";
                break;
            case 2:
                mSortKey = "Price";
                break;
            default:
                mSortKey = "Reorder";
                break;
        }
        requestPanicBuyProductData(false, false);
    }

    private void switchTabView(View tabView, String orderBy) {
        // An empty or "asc" direction highlights the up arrow; anything else highlights the down
        // arrow.
        if (TextUtils.isEmpty(orderBy) || orderBy.equals("asc")) {
            ((ImageView) tabView.findViewById(R.id.sort_asc)).setImageResource(R.drawable.tab_up_triangle_selected);
            ((ImageView) tabView.findViewById(R.id.sort_desc)).setImageResource(R.drawable.tab_down_triangle_unselected);
        } else {
            ((ImageView) tabView.findViewById(R.id.sort_asc)).setImageResource(R.drawable.tab_up_triangle_unselected);
            ((ImageView) tabView.findViewById(R.id.sort_desc)).setImageResource(R.drawable.tab_down_triangle_selected);
        }
    }

    private void initBottomBar() {
        // Adds two bottom tabs; their positions 0 and 1 become dataType 1 and 2 in the listener
        // below.
        mBottomBar.addItem(new BottomBarTab(mContext, null, getString(R.string.check_network_close), R.mipmap.icon_snapping, R.mipmap.icon_snapping_select)).addItem(new BottomBarTab(mContext, null, getString(R.string.sale_forecast), R.mipmap.icon_booking, R.mipmap.icon_booking_select));
        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // Switching the list type resets sorting to the default tab ascending, rebuilds
                // the tabs for the new type and reloads page 1.
                dataType = position + 1;
                lastTabIndex = 0;//重置排序下标
                initSortTabLayout();
                switchSortTab(0, "asc");
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
            }
        });
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimary);
    }

    @Override
    protected void initInstanceState(Bundle savedInstanceState) {
        super.initInstanceState(savedInstanceState);
    }

    @Override
    protected BasePresenter initPresenter() {
        // Keeps the presenter for requests here and also hands it to the base class.
        return mPresenter = new PanicBuyListPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_panicbuy;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    public Context getPanicBuyContext() {
        return PanicBuyListActivity.this;
    }

    @Override
    protected void initData() {
        super.initData();
        requestPanicBuyProductData(false, false);
    }

    /**
     * Builds the page index from the flag. Example: with mCurrentPage at 3, a load-more asks for
     * page 4, while a refresh or a sort change asks for page 1. The direction goes to the
     * presenter as a boolean, with "asc" matched case-insensitively.
     */
    public void requestPanicBuyProductData(boolean isLoadMore, boolean isPull) {
        mAdapter.openLoadAnimation(1);
        //加载更多时页码在请求成功后才递增
        int pageIndex = isLoadMore ? (mCurrentPage + 1) : 1;
        mPresenter.requestPanicBuyListData(dataType, pageIndex, mSortKey, mOrderBy.toLowerCase().equals("asc"), isLoadMore, isPull);
    }

    @Override
    public void showNetErrorPage() {
        showToast(getString(R.string.notnet_error));
        // After a network error, rows already shown stay visible; the error page appears only when
        // the list is empty.
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            showNormalPage();
        } else {
            showErrorPage();
        }
    }

    @Override
    public void showLoadMoreNetError() {
        showToast(getString(R.string.notnet_error));
        // Marks the load-more as failed 500 ms after the toast, through a Handler on the calling
        // thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreFailed();
            }
        }, 500);
    }

    @Override
    public void showEmptyPage() {
        // Empties the adapter before switching to the empty state, so no old rows remain behind
        // it.
        mAdapter.setNewData(new ArrayList<PanicBuyProduct>());
        showPageState(3);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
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
        // Each of these four callbacks acts only when the matching operation is running, so a
        // stray or repeated callback leaves the spinner or footer untouched.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void loadMoreComplete() {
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
    public void requestDataSuucess(ListDataResponse<PanicBuyProduct> datas, boolean isLoadMore) {
        // A null response or null data list counts as an empty page.
        List<PanicBuyProduct> productList = (datas != null && datas.data != null) ? datas.data : new ArrayList<PanicBuyProduct>();
        if (isLoadMore) {
            // The counter advances even on an empty page, so it always matches the page that was
            // requested.
            mCurrentPage++;
            if (!productList.isEmpty()) {
                mAdapter.addData(productList);
            }
            // More pages remain while the loaded rows are fewer than the server's count. Example:
            // count 25 with 20 rows gives complete; 25 rows gives end. A null response always ends
            // loading.
            if (datas != null && mAdapter.getData().size() < datas.count) {
                loadMoreComplete();
            } else {
                loadMoreEnd();
            }
        } else {
            // A refresh or sort change replaces the whole list and resets paging to page 1.
            mCurrentPage = 1;
            mAdapter.setNewPanicBuyList(productList);
        }
        // Both paths end here: with rows the normal page shows, without rows the empty page.
        if (mAdapter.getItemCount() > 0) {
            showNormalPage();
        } else {
            showEmptyPage();
        }
    }

    @Override
    public void requestDataFailed(String error, boolean isLoadMore) {
        showToast(error);
        // Only full reloads change the page state; a failed load-more just shows the toast.
        if (!isLoadMore) {
            if (mAdapter.getItemCount() > 0) {
                showNormalPage();
            } else {
                showErrorPage();
            }
        }
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // Retry reloads page 1 with the current list type and sort.
        requestPanicBuyProductData(false, false);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        if (mAdapter != null) {
            // Rebinds every row when the screen comes back, after onStop cancelled the adapter's
            // timers.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAdapter != null) {
            // Stops the adapter's timers while the screen is not visible.
            mAdapter.cancelAllTimers();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs the bottom exit animation for every finish, including the toolbar back button.
        overridePendingTransition(R.anim.bottom_exit, 0);
    }
}
