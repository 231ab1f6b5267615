/*
 * Shows a two-column product grid filtered by supplier, category, rule and search key taken from
 * the launching Intent, sorted by one of three tabs, with pull-to-refresh, paging and
 * cart-quantity editing. Every load goes through requestProductData, which hands the filters,
 * page, sort key and direction to ProductListPresenter. Results come back through the
 * IProductListView callbacks. mCurrentPage, mSortKey, mOrderBy and mSearchKey are shared state:
 * each request reads them, and tab clicks, search events and successful responses change them.
 * Cart edits from the adapter go to the presenter, updateShoppingCart broadcasts EventBus events,
 * and the UpdateProductEvent subscriber applies counts posted by other screens.
 */
package com.example.ecsywy.mvp.product_list;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.event.SearchEvent;
import com.example.ecsywy.event.UpdateCartEvent;
import com.example.ecsywy.mvp.category.adapter.IChangeProductListener;
import com.example.ecsywy.mvp.category.adapter.ProductAdapter;
import com.example.ecsywy.mvp.category.bean.GroupProduct;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.category.event.ShoppingCartEvent;
import com.example.ecsywy.mvp.goods.GoodsActivity;
import com.example.ecsywy.mvp.goods.event.UpdateProductEvent;
import com.example.ecsywy.mvp.login.LoginActivity;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyGoods;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.product_list.presenter.ProductListPresenter;
import com.example.ecsywy.mvp.product_list.view.IProductListView;
import com.example.ecsywy.mvp.search.SearchActivity;
import com.example.ecsywy.mvp.shopping.bean.Coupons;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.Promotion;
import com.example.ecsywy.utils.StringUtils;
import com.grasp.tint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductListActivity extends BaseActivity implements IProductListView {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.list_tab)
    TabLayout mTabLayout;

    @InjectView(R.id.rv_content)
    RecyclerView mRvContent;

    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    @InjectView(R.id.linear_search)
    LinearLayout mLinearSearch;

    @InjectView(R.id.et_search)
    EditText mEtSearch;

    @InjectView(R.id.iv_search_clear)
    ImageView mSearchClear;

    @InjectView(R.id.tv_supplier_name)
    TextView mTvSupplierName;

    /**
     * Two-column grid manager that is installed on mRvContent in initView.
     */
    private GridLayoutManager mGridLayoutManager;
    private ProductAdapter mProductAdapter;
    /**
     * Assigned in initPresenter and used for every data request and cart operation afterwards.
     */
    private ProductListPresenter mPresenter;
    private int mSupplierId = 0;         //列表商品供应商ID
    /**
     * Advanced only by a successful load-more response and reset to 1 by any other successful
     * response, so it tracks the last page actually shown.
     */
    private int mCurrentPage = 1;        //商品列表当前页

    private int mCategoryId = 0;         //商品分类ID

    private int mRuleId = 0;             //商品规格ID

    private String mSearchKey = "";     //商品列表搜索关键词

    /**
     * The default matches tab 0, and initTabLayout draws tab 0 as descending, which agrees with
     * the default of mOrderBy.
     */
    private String mSortKey = "colligate";     //商品列表排序关健字

    private String mOrderBy = "desc";      //商品列表排序方式  asc 顺序 desc 倒序

    /**
     * Lets the tab click handler tell a repeat click on the current tab, which flips the
     * direction, from a move to another tab.
     */
    private int lastTabIndex = 0; //上次选择的标签

    /**
     * Sets up the toolbar, sort tabs, grid adapter, refresh and load-more listeners, the adapter's
     * cart callbacks and the clear-icon watcher. No request is made here; loading starts in
     * initData.
     */
    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar.setTitle("商品列表");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });
        initTabLayout();

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mProductAdapter = new ProductAdapter(mContext, R.layout.item_linear_product, R.layout.item_grid_product, new ArrayList<>());
        mProductAdapter.setLayoutType(1);
        mGridLayoutManager = new GridLayoutManager(mContext, 2);
        mRvContent.setLayoutManager(mGridLayoutManager);
        mProductAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mProductAdapter.onAttachedToRecyclerView(mRvContent);
        // With false, the alpha-in animation plays every time an item is bound, not only the first
        // time.
        mProductAdapter.isFirstOnly(false);
        mRvContent.setAdapter(mProductAdapter);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // State 1 is the loading page (see showLoadingPage). A pull during loading just
                // stops the spinner instead of issuing a second request.
                if (getPageState() == 1) {
                    completRefreshing();
                    return;
                }
                requestProductData(false, true);
            }
        });

        mProductAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for mCurrentPage + 1; the page counter moves only when that page
                // arrives.
                requestProductData(true, false);
            }
        });


        mProductAdapter.setOnChangeProductListener(new IChangeProductListener() {
            @Override
            public String getProductPrice(Product product) {
                return mPresenter.getProductPrice(product);
            }

            @Override
            public void startLoginActivity() {
                startActivityWithAnimation(new Intent(mContext, LoginActivity.class));
            }

            @Override
            public void startGoodsActivity(Product product) {
                // Opens the goods page with the tapped product under "product_data", using the
                // bottom-enter transition.
                Intent intent = new Intent(mContext, GoodsActivity.class);
                intent.putExtra("product_data", product);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_enter, 0);
            }

            @Override
            public void startDetailActivity(Product product, GroupProduct groupProduct, GroupProduct preSaleProduct) {
            }

            @Override
            public boolean canChangeProductNum(Product product) {
                // Returns true only for a logged-in user and a product the presenter reports as
                // single. Otherwise it opens the login page or the goods page as a side effect and
                // returns false, so callers never change the count then.
                boolean canChangeNum = false;
                if (!mPresenter.isLogin()) {
                    startLoginActivity();
                    return canChangeNum;
                }
                if (!mPresenter.isSingle(product.IsSingle)) {
                    startGoodsActivity(product);
                    return canChangeNum;
                }
                canChangeNum = true;
                return canChangeNum;
            }


            @Override
            public void addProductNum(int position, View childView, Product product, PanicBuyProduct bpProduct) {
                if (canChangeProductNum(product)) {
                    mPresenter.addOrSubProductNum(product, bpProduct, false);
                    // The "CartCount" payload lets the adapter rebind only the cart count of that
                    // item instead of the whole row.
                    mProductAdapter.notifyItemChanged(position, "CartCount");
                }

            }

            @Override
            public void changeProductNum(int position, View childView, Product product, PanicBuyProduct panicBuyproduct, int productNum) {
                mPresenter.changeProductNum(product, panicBuyproduct, productNum);
                mProductAdapter.notifyItemChanged(position, "CartCount");
            }

            @Override
            public void cancelCollection(Product product, int position) {

            }

            @Override
            public PanicBuyGoods getPanicGoods(PanicBuyProduct bpProduct, Product product) {
                // Stays null for products that are not single, so only single products get
                // panic-buy goods.
                PanicBuyGoods panicGoods = null;
                if (mPresenter.isSingle(product.IsSingle)) {
                    int goodsId = 0;
                    // GoodsId wins when it is non-zero. For example, GoodsId 0 with ProductGoodsId
                    // 57 looks up goods 57.
                    if (product.GoodsId != 0) {   //兼容处理
                        goodsId = product.GoodsId;
                    } else {
                        goodsId = product.ProductGoodsId;
                    }
                    panicGoods = mPresenter.getPanicGoods(bpProduct, goodsId);
                }

                return panicGoods;
            }

        });

        mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text. Clearing the text through
                // onSearchClick hides it again.
                if (!TextUtils.isEmpty(s.toString())) {
                    mSearchClear.setVisibility(View.VISIBLE);
                } else {
                    mSearchClear.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 初始化排序标签
     */
    private void initTabLayout() {
        // Builds three tabs whose positions map to sort keys in switchSortTab: 0 colligate, 1
        // sells, 2 minprice. Each tab stores its position and last direction as tags on its custom
        // view's parent, and clicks on that parent drive the sorting.
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("综合");
        tabTitles.add("销量");
        tabTitles.add("价格");
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(R.layout.item_sort_tab);
            TextView tvTab = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            tvTab.setText(tabTitles.get(i));
            // Only tab 0 starts with an arrow highlighted; the other tabs keep the icons from
            // item_sort_tab.
            if (i == 0) { //默认综合排序
                switchTabView(tab.getCustomView(), "desc");
            }
            if (tab.getCustomView() != null) {
                View tabView = (View) tab.getCustomView().getParent();
                tabView.setTag(R.id.tag_position, i);
                // Every tab starts tagged "desc", so the first click on any tab flips it to "asc".
                tabView.setTag(R.id.tag_sort, "desc");
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag(R.id.tag_position);
                        String sort = (String) v.getTag(R.id.tag_sort);
                        // The direction tag flips before anything else: empty or "asc" becomes
                        // "desc", anything else becomes "asc". On a first click on the price tab
                        // while lastTabIndex is 0, the tag goes desc to asc, lastTabIndex becomes
                        // 2, and selecting the tab sorts by minprice ascending. A second click
                        // flips it to desc and takes the same-tab branch.
                        if (TextUtils.isEmpty(sort) || sort.equals("asc")) {
                            v.setTag(R.id.tag_sort, "desc");
                        } else {
                            v.setTag(R.id.tag_sort, "asc");
                        }
                        // A click on the tab already in use redraws its arrows and reloads
                        // directly. A click on another tab only selects it and leaves drawing and
                        // loading to onTabSelected.
                        if (pos == lastTabIndex) {
                            switchTabView(v, (String) v.getTag(R.id.tag_sort));
                            switchSortTab(pos, (String) v.getTag(R.id.tag_sort));
                        } else {
                            lastTabIndex = pos;
                            TabLayout.Tab tab = mTabLayout.getTabAt(pos);
                            if (tab != null) {
                                tab.select();
                            }
                        }


                    }
                });


            }


            mTabLayout.addTab(tab);
        }
        // Added after all tabs exist, so adding the tabs triggers no selection callback and no
        // request.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    View tabView = (View) tab.getCustomView().getParent();
                    // Uses the direction stored in the tag, so a tab returns to whatever direction
                    // it was last toggled to.
                    switchTabView(tabView, (String) tabView.getTag(R.id.tag_sort));
                    switchSortTab((int) tabView.getTag(R.id.tag_position), (String) tabView.getTag(R.id.tag_sort));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Greys both arrows of the tab being left; its direction tag is kept for when it
                // is selected again.
                ImageView ivAsc = (ImageView) tab.getCustomView().findViewById(R.id.sort_asc);
                ivAsc.setImageResource(R.drawable.tab_up_triangle_unselected);
                ImageView ivDesc = (ImageView) tab.getCustomView().findViewById(R.id.sort_desc);
                ivDesc.setImageResource(R.drawable.tab_down_triangle_unselected);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    /**
     * Stores the direction, maps the position to a sort key (unknown positions fall back to
     * colligate), and always reloads from page 1.
     */
    private void switchSortTab(int postion, String orderBy) {
        mOrderBy = orderBy;
        switch (postion) {
            case 0:
                mSortKey = "colligate";
                break;
            case 1:
                mSortKey = "sells";
                break;
            case 2:
                mSortKey = "minprice";
                break;
            default:
                mSortKey = "colligate";
                break;
        }
        requestProductData(false, false);
    }


    private void switchTabView(View tabView, String orderBy) {

        // An empty value or "asc" highlights the up arrow; any other value, including "desc",
        // highlights the down arrow.
        if (TextUtils.isEmpty(orderBy) || orderBy.equals("asc")) {
            ImageView ivAsc = (ImageView) tabView.findViewById(R.id.sort_asc);
            ivAsc.setImageResource(R.drawable.tab_up_triangle_selected);
            ImageView ivDesc = (ImageView) tabView.findViewById(R.id.sort_desc);
            ivDesc.setImageResource(R.drawable.tab_down_triangle_unselected);
        } else {
            ImageView ivAsc = (ImageView) tabView.findViewById(R.id.sort_asc);
            ivAsc.setImageResource(R.drawable.tab_up_triangle_unselected);
            ImageView ivDesc = (ImageView) tabView.findViewById(R.id.sort_desc);
            ivDesc.setImageResource(R.drawable.tab_down_triangle_selected);
        }
    }


    /**
     * A missing extra resets its field to 0 or "", so a new Intent with only "cid" also clears a
     * supplier ID left over from an earlier one.
     */
    private void processExtraData(Intent intent) {
        if (intent != null) {
            mSupplierId = intent.hasExtra("sid") ? intent.getIntExtra("sid", 0) : 0;
            mCategoryId = intent.hasExtra("cid") ? intent.getIntExtra("cid", 0) : 0;
            mRuleId     = intent.hasExtra("crid") ? intent.getIntExtra("crid", 0) : 0;
            mSearchKey = intent.hasExtra("search") ? intent.getStringExtra("search") : "";
        }
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        processExtraData(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance re-reads the new Intent's filters and reloads through initData,
        // starting again from page 1.
        super.onNewIntent(intent);
        processExtraData(intent);
        initData();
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
        // The activity is both the context and the view given to the presenter. The same instance
        // is kept in mPresenter and returned to the base class.
        mPresenter = new ProductListPresenter(getProductListContext(), this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_product_list;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    public Context getProductListContext() {
        return this;
    }

    @Override
    protected void initData() {
        super.initData();
        // Shows a search key that came in through the Intent in the search field before the first
        // request.
        if (!TextUtils.isEmpty(mSearchKey)) {
            mEtSearch.setText(mSearchKey);
        }
        mPresenter.getStoreId();
        loadFirstPageProductData();
    }


    private void loadFirstPageProductData() {
        // Shows the list the presenter returns for the category right away, or the empty page when
        // there is none. Page 1 is then requested in every case.
        List<Product> firstList = mPresenter.initFirstPageProductData(mCategoryId);
        if (firstList != null && !firstList.isEmpty()) {
            mProductAdapter.setNewData(firstList);
        } else {
            showEmptyPage();
        }
        requestProductData(false, false);
    }


    /*
     * 接收搜索传过来的值，更新列表界面
     */
    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull SearchEvent event) {
        // A null or empty message becomes "", which drops the keyword filter. The other filters
        // and the sort are kept, and page 1 is reloaded.
        mSearchKey = StringUtils.isEmpty(event.msg)?"": event.msg;
        mEtSearch.setText(mSearchKey);
        requestProductData(false, false);
    }


    /**
     * 更新商品数量
     *
     * @param event 事件
     */

    @Subscribe
    public void onReceiveMessage(@NonNull UpdateProductEvent event) {
        // Events posted by this activity carry its own class name and are skipped, as are events
        // without a class name, so the screen never applies its own cart updates twice.
        if (event.className == null || event.className.equals(getClass().getName())) { //如果事件来自当前页面，则不进行处理
            return;
        }
        List<Product> productList = mProductAdapter.getData();
        if (productList == null || productList.isEmpty()) {
            return;
        }
        // Only the first product matching both supplier and product ID is updated. Both ProductNum
        // and CartCount take the new count, and the same list is set again to refresh the grid.
        for (Product product : productList) {
            if (product.SupplierId == event.supplierId && product.ProductId == event.productId) {
                product.ProductNum = event.productNum;
                product.CartCount = event.productNum;
                mProductAdapter.setNewData(productList);
                break;
            }
        }
        // Turns off the fade-in so rebinding does not animate. requestProductData turns it back on
        // before the next load.
        mProductAdapter.closeLoadAnimation();
    }


    /**
     * A tap on the search field opens SearchActivity with the current key. The clear icon empties
     * the key and the field, then reloads page 1.
     */
    public void onSearchClick(View view) {
        switch (view.getId()) {
            case R.id.et_search:
                Intent searInent = new Intent(mContext, SearchActivity.class);
                searInent.putExtra("searchKey", mSearchKey);
                startActivityWithAnimation(searInent);
                break;
            case R.id.iv_search_clear:
                mSearchKey = "";
                mEtSearch.setText(mSearchKey);
                requestProductData(false, false);
                break;
        }

    }


    /**
     * @param isLoadMore 是否加载更多
     *                   requsetProductData 请求商品列表API服务
     */
    public void requestProductData(boolean isLoadMore, boolean isPull) {
        // Turns the fade-in back on in case an UpdateProductEvent turned it off.
        mProductAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // With mCurrentPage 3, load more asks for page 4; mCurrentPage becomes 4 only once that
        // page succeeds. Any other request asks for page 1 and resets to 1 once it succeeds.
        int pageIndex = isLoadMore ? mCurrentPage + 1 : 1;
        // The direction is sent as a boolean that is true only when mOrderBy equals "asc",
        // ignoring case.
        mPresenter.requestProductListData(mSupplierId, mCategoryId,mRuleId, pageIndex, isLoadMore, mSearchKey, isPull, mSortKey, mOrderBy.toLowerCase().equals("asc"));
    }

    @Override
    public void showNetErrorPage() {
        // The list stays on screen if it already holds items; the error page appears only when
        // there is nothing to show.
        showToast(getString(R.string.notnet_error));
        if (mProductAdapter == null || mProductAdapter.getItemCount() <= 0) {
            showErrorPage();
        } else {
            showNormalPage();
        }
    }

    @Override
    public void showLoadMoreNetError() {
        showToast(getString(R.string.notnet_error));
        // Marks load-more as failed 500 ms after the toast. loadMoreFailed does nothing if loading
        // has already ended by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreFailed();
            }
        }, 500);
    }

    @Override
    public void showEmptyPage() {
        // Clears the adapter so no stale items remain behind the empty page. Page states used
        // here: 0 normal, 1 loading, 2 error, 3 empty.
        mProductAdapter.setNewData(new ArrayList<>());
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
    public void updateShoppingCart(int productId, int supplierId, int productNum, int offNum) {
        // Posts three events: a badge change of offNum, a cart refresh, and a product-count update
        // tagged with this class name so that this activity's own subscriber ignores it.
        EventBus.getDefault().post(new ShoppingCartEvent(offNum));//更改角标
        EventBus.getDefault().post(new UpdateCartEvent());//更新购物车
        EventBus.getDefault().post(new UpdateProductEvent(getClass().getName(), supplierId, productId, productNum));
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
        // Guarded so that only an active refresh spinner is stopped.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void loadMoreComplete() {
        // The adapter's load-more state changes only while a load-more is in progress; the same
        // guard is used by loadMoreEnd and loadMoreFailed.
        if (mProductAdapter.isLoading()) {
            mProductAdapter.loadMoreComplete();
        }
    }

    @Override
    public void loadMoreEnd() {
        if (mProductAdapter.isLoading()) {
            mProductAdapter.loadMoreEnd();
        }
    }

    @Override
    public void loadMoreFailed() {
        if (mProductAdapter.isLoading()) { //只有在加载状态时，才能点击重试
            mProductAdapter.loadMoreFail();
        }
    }

    @Override
    public void requestDataSuucess(List<Product> lists, boolean isLoadMore) {
        // A null result is treated as an empty page.
        if (lists == null) {
            lists = new ArrayList<>();
        }
        if (isLoadMore) { //加载更多
            // Any successful load-more advances the page, even an empty one. With mCurrentPage 3,
            // an empty page 4 still leaves mCurrentPage at 4 and adds no items.
            mCurrentPage++;
            if (!lists.isEmpty()) { //当数据不为空时，才添加到Adapter中去
                mProductAdapter.addData(lists);
            }
        } else { //下拉刷新
            // A page-1 response replaces the list, picks the normal or empty page from the new
            // item count, and scrolls back to the top.
            mCurrentPage = 1;
            mProductAdapter.setNewData(lists);
            if (mProductAdapter.getItemCount() > 0) { //当数据不为空时，显示列表正常状态
                showNormalPage();
            } else { //其它情况则显示空页面
                showEmptyPage();
            }
            mRvContent.smoothScrollToPosition(0); //回到顶部
            String supplierName = "";
            if (lists != null && !lists.isEmpty()) {
                // The supplier name is taken from the first product of page 1.
                supplierName = lists.get(0).SupplierName;
            }
            // The supplier label shows only when a supplier filter is set and a name was found.
            // The hint and label text are set whenever a name exists, even if the label stays
            // hidden.
            mTvSupplierName.setVisibility(mSupplierId > 0 && !StringUtils.isEmpty(supplierName) ? View.VISIBLE : View.GONE);
            if (!StringUtils.isEmpty(supplierName)) {
                mTvSupplierName.setText("供应商：" + supplierName);
                mEtSearch.setHint(supplierName);
            }
        }

    }

    @Override
    public void requestDataFailed(String error, boolean isLoadMore) {
        showToast(error);
        // Load-more failures only toast here. A page-1 failure keeps an existing list, or shows
        // the error page when the list is empty.
        if (!isLoadMore) {
            if (mProductAdapter.getItemCount() > 0) {
                showNormalPage();
            } else {
                showErrorPage();
            }
        }
    }


    @Override
    public void requestProductTagsSuucess(boolean isLoadMore, int pageIndex, int itemCount, List<Gift> mBpGiftLists, List<GroupProduct> mGroupLists, List<GroupProduct> mPreSaleLists, List<PanicBuyProduct> mPanicBuyLists, List<Promotion> mPromotionLists, List<Coupons> mCouponsLists) {

        // The adapter is touched only when at least one of the six tag lists has entries.
        if ((mBpGiftLists != null && !mBpGiftLists.isEmpty()) || (mGroupLists != null && !mGroupLists.isEmpty()) || (mPreSaleLists != null && !mPreSaleLists.isEmpty()) || (mPanicBuyLists != null && !mPanicBuyLists.isEmpty()) || (mPromotionLists != null && !mPromotionLists.isEmpty()) || (mCouponsLists != null && !mCouponsLists.isEmpty())) {
            mProductAdapter.setProductTagDataList(isLoadMore, mBpGiftLists, mGroupLists, mPreSaleLists, mPanicBuyLists, mPromotionLists, mCouponsLists);
            // The start of the range assumes 20 items per page: pageIndex 3 starts at 40, and
            // pageIndex 0 or less starts at 0. The "refresh" payload limits rebinding to the tags.
            mProductAdapter.notifyItemRangeChanged(pageIndex > 0 ? ((pageIndex - 1) * 20) : 0, itemCount, "refresh");
        }
    }



    @Override
    protected void retryLoading() {
        super.retryLoading();
        // Retrying from the error page reloads page 1 with the current filters and sort.
        requestProductData(false, false);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the push-right-out transition on every exit, including the toolbar's back arrow.
        overridePendingTransition(R.anim.push_right_out, 0);
    }
}
