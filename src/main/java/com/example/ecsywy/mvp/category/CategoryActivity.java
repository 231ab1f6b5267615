/*
 * Shows a product catalogue with a category column, a product list, sort tabs, a screening drawer
 * and a cart badge, and turns user actions into presenter requests. initData shows the cart count
 * and asks CategoryPresenter for categories. The presenter answers through the ICategoryView
 * callbacks, such as requestCategorySuccess, requestDataSuucess and requestScreentDate. Every
 * product query goes through requestProductData, which bundles the shared state: category id,
 * search key, price range, brand, attributes, sort key and order. EventBus subscribers keep the
 * cart badge and per-product cart counts in step with other screens.
 */
package com.example.ecsywy.mvp.category;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.event.CategorySelectedEvent;
import com.example.ecsywy.event.UpdateCartEvent;
import com.example.ecsywy.mvp.category.adapter.CategoryTypeAdapter;
import com.example.ecsywy.mvp.category.adapter.IChangeCheckedListener;
import com.example.ecsywy.mvp.category.adapter.IChangeProductListener;
import com.example.ecsywy.mvp.category.adapter.IOnClickColumnListener;
import com.example.ecsywy.mvp.category.adapter.ProductAdapter;
import com.example.ecsywy.mvp.category.adapter.ScreentAdapter;
import com.example.ecsywy.mvp.category.bean.Attribute;
import com.example.ecsywy.mvp.category.bean.Category;
import com.example.ecsywy.mvp.category.bean.GroupProduct;
import com.example.ecsywy.mvp.category.bean.PriceScreen;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.category.event.ShoppingCartEvent;
import com.example.ecsywy.mvp.category.presenter.CategoryPresenter;
import com.example.ecsywy.mvp.category.view.ICategoryView;
import com.example.ecsywy.mvp.goods.GoodsActivity;
import com.example.ecsywy.mvp.goods.event.UpdateProductEvent;
import com.example.ecsywy.mvp.login.LoginActivity;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyGoods;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.shopping.ShoppingActivity;
import com.example.ecsywy.mvp.shopping.bean.Coupons;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.Promotion;
import com.example.ecsywy.widget.RecycleViewDivider;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.grasp.tint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ICategoryView so the presenter created in initPresenter can report results and page
 * states back to this screen.
 */
public class CategoryActivity extends BaseActivity implements ICategoryView {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.rv_type)
    RecyclerView mRvType;
    @InjectView(R.id.rv_content)
    RecyclerView mRvContent;

    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    private CategoryTypeAdapter mColumnAdapter;
    private ProductAdapter mProductAdapter;

    private CategoryPresenter mPresenter;
    /**
     * Index of the last product page shown. requestDataSuucess adds one after each load-more and
     * sets it back to 1 after any other load.
     */
    private int mCurrentPage = 1;
    /**
     * Category used for product queries. It starts from the "cid" intent extra (0 when absent),
     * changes on column clicks and CategorySelectedEvent, and is set to 0 by a search.
     */
    private int mCategoryId = 0;
    //搜索关键词
    private String mSearchKey = "";
    /**
     * The iv_layout click flips this flag, and the linear and grid menu items set it.
     */
    private boolean mIsLinearLayout = true;

    /**
     * Kept so setC0ItemCheckedById can scroll the category column to the checked item.
     */
    private LinearLayoutManager typeLinearLayoutManager;
    /**
     * Only the first layout manager of the product list; the layout switches in onClick install
     * new managers and leave this reference unchanged.
     */
    private LinearLayoutManager contentLinearLayoutManager;

    @InjectView(R.id.sort_tab)
    TabLayout mTabLayout;
    /**
     * The sort key sent to the presenter; switchSortTab sets it to "colligate", "sells" or
     * "minprice" from the tab index.
     */
    private String mSortKey = "colligate";
    /**
     * Sort direction tag, either "asc" or "desc", copied from the clicked tab's tag.
     */
    private String mOrderBy = "desc";
    /**
     * Index of the current sort tab. A click on this same tab flips its direction in place instead
     * of selecting a new tab.
     */
    private int lastTabIndex = 0;

    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.linear_search)
    LinearLayout mLinearSearch;
    @InjectView(R.id.iv_layout)
    ImageView mIvChangeLayout;
    @InjectView(R.id.tv_cart_count)
    TextView mTvCartCount;
    @InjectView(R.id.et_search)
    EditText mEtSearch;
    @InjectView(R.id.iv_search)
    ImageView mIvSearch;
    @InjectView(R.id.screen_layout)
    LinearLayout mScreenLayout;
    @InjectView(R.id.tv_screen)
    TextView mTvScreen;
    @InjectView(R.id.iv_screen)
    ImageView mIvScreen;
    @InjectView(R.id.rv_screen)
    RecyclerView mRvScreen;
    private ScreentAdapter screentAdapter;
    private LinearLayoutManager screenLinearLayoutManager;

    /**
     * Screening choices that are sent with every product request. resetScreenCandidate sets them
     * to empty strings, 0 and an empty list, and tv_confirm fills them from the drawer.
     * selectedAttribute stays null until one of those two runs.
     */
    private String minPrice = "";
    private String maxPrice = "";
    private int brandId = 0;
    private List<Attribute> selectedAttribute;

    @InjectView(R.id.menu_item_linear)
    FloatingActionButton mMenuItemLinear;
    @InjectView(R.id.menu_item_grid)
    FloatingActionButton mMenuItemGrid;
    @InjectView(R.id.menu_item_flow)
    FloatingActionButton mMenuItemFlow;
    @InjectView(R.id.menu)
    FloatingActionMenu mMenu;

    /**
     * Builds the tabs, toolbar, the three lists and their listeners. Every adapter starts empty
     * and is filled later by presenter callbacks.
     */
    @Override
    protected void initView(ViewDataBinding bind) {
        initTabLayout();
        mToolbar.setTitle("产品分类");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });

        // The manager is saved in typeLinearLayoutManager because later calls to
        // setC0ItemCheckedById need it.
        mRvType.setLayoutManager(typeLinearLayoutManager = new LinearLayoutManager(mContext));
        mRvType.setAdapter(mColumnAdapter = new CategoryTypeAdapter(new ArrayList<>()));
        mRvType.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.white)));
        // A category click resets the screening state and locks the drawer closed. It stays locked
        // until requestScreentDate unlocks it for a category that has attributes. The search key
        // is cleared only when isClear is true, and then page 1 is requested.
        mColumnAdapter.setOnClickColumnListener(new IOnClickColumnListener() {
            @Override
            public void onClickColumnListener(Category cl, boolean isClear) {
                mCategoryId = cl.Id;
                if (isClear) {
                    mSearchKey = "";
                    mEtSearch.setText(mSearchKey);
                }
                resetScreenCandidate();
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                requestProductData(false, false);
            }
        });
        // The column is hidden while it has no rows. requestCategorySuccess and
        // showLoadCategoryNetError show it again once rows exist.
        if (mColumnAdapter.getItemCount() == 0) {
            mRvType.setVisibility(View.GONE);
        }

        mRvScreen.setLayoutManager(screenLinearLayoutManager = new LinearLayoutManager(mContext));
        screentAdapter = new ScreentAdapter(mContext, R.layout.item_screent_attr, new ArrayList<>());
        // Checking or unchecking any screening option recolours the "screen" label through
        // switchScreenView.
        screentAdapter.setOnChangeCheckedListener(new IChangeCheckedListener() {
            @Override
            public void onChangeCheckedListener(boolean isChecked) {
                switchScreenView(isChecked);
            }
        });
        mRvScreen.setAdapter(screentAdapter);
        mRvScreen.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.divide_gray_color)));

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mProductAdapter = new ProductAdapter(mContext,
                R.layout.item_linear_product, R.layout.item_grid_product, new ArrayList<>());
        mRvContent.setLayoutManager(contentLinearLayoutManager = new LinearLayoutManager(mContext));
        mProductAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mProductAdapter.isFirstOnly(false);
        mRvContent.setAdapter(mProductAdapter);
        // A pull does nothing but stop the spinner while page state 1 (loading) is shown.
        // Otherwise it reloads page 1 with isPull true when categories exist, or asks for the
        // categories again when the column is empty.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getPageState() == 1) {
                    completRefreshing();
                } else {
                    if (mColumnAdapter.getItemCount() > 0) {
                        requestProductData(false, true);
                    } else {
                        mPresenter.requestCategoryData(true);
                    }
                }
            }
        });
        // Load-more always asks for mCurrentPage + 1; see requestProductData.
        mProductAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestProductData(true, false);
            }
        });
        mIvChangeLayout.setImageDrawable(
                tintDrawable(mIvChangeLayout.getDrawable(), ColorStateList.valueOf(Color.GRAY)));
        // Connects product-row actions to the presenter and to navigation. Cart changes need a
        // logged-in user and a product that isSingle accepts; other products open GoodsActivity
        // instead.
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
                Intent intent = new Intent(mContext, GoodsActivity.class);
                intent.putExtra("product_data", product);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_enter, 0);
            }

            @Override
            public void startDetailActivity(Product product, GroupProduct groupProduct, GroupProduct ysGroupProduct) {

            }

            // After the presenter changes the quantity, the row is rebound with the "CartCount"
            // payload so the adapter can refresh that part of the row.
            @Override
            public void addProductNum(int position, View animateView, Product product, PanicBuyProduct panicBuyProduct) {
                if (!mPresenter.isLogin()) {
                    startLoginActivity();
                } else {
                    if (!mPresenter.isSingle(product.IsSingle)) {
                        startGoodsActivity(product);
                    } else {
                        mPresenter.addOrSubProductNum(product, panicBuyProduct, false);
                        mProductAdapter.notifyItemChanged(position, "CartCount");
                    }
                }
            }

            @Override
            public void changeProductNum(int position, View animateView, Product product, PanicBuyProduct panicBuyProduct, int num) {
                mPresenter.changeProductNum(product, panicBuyProduct, num);
                mProductAdapter.notifyItemChanged(position, "CartCount");
            }

            @Override
            public void cancelCollection(Product product, int position) {

            }

            // Runs the same login and single-product checks as addProductNum. It returns false
            // whenever it has moved to another screen, so the adapter leaves the count alone.
            @Override
            public boolean canChangeProductNum(Product product) {
                boolean canChange;
                if (!mPresenter.isLogin()) {
                    startLoginActivity();
                    canChange = false;
                } else {
                    if (!mPresenter.isSingle(product.IsSingle)) {
                        startGoodsActivity(product);
                        canChange = false;
                    } else {
                        canChange = true;
                    }
                }
                return canChange;
            }

            // Only single products get flash-sale goods. The id passed is GoodsId, or
            // ProductGoodsId when GoodsId is 0; a product that is not single gets null.
            @Override
            public PanicBuyGoods getPanicGoods(PanicBuyProduct pbp, Product product) {
                return mPresenter.isSingle(product.IsSingle)
                        ? mPresenter.getPanicGoods(pbp, product.GoodsId != 0 ? product.GoodsId : product.ProductGoodsId)
                        : null;
            }
        });
        mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Send, Done, Search or an Enter key-down all trigger the search icon's click, which runs
        // onClick's iv_search case. Returning true consumes the action; any other action returns
        // false so the default handling runs.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 按下发送、完成、搜索或回车键时触发搜索按钮点击
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mIvSearch.performClick();
                        }
                    });
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sets the badge text: 150 shows "99+", 5 shows "5", and 0 or any negative count clears the
     * text and hides the badge.
     */
    private void initCartNum(int count) {
        if (count > 0) {
            if (count > 99) {
                mTvCartCount.setText("99+");
            } else {
                mTvCartCount.setText(String.valueOf(count));
            }
            mTvCartCount.setVisibility(View.VISIBLE);
        } else {
            mTvCartCount.setText("");
            mTvCartCount.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the three sort tabs with a custom view. Each tab's container view carries its index
     * and a direction tag that starts as "desc". Only the first tab is drawn with the down arrow
     * highlighted.
     */
    private void initTabLayout() {
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("综合");
        tabTitles.add("销量");
        tabTitles.add("价格");
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(R.layout.item_sort_tab);
            TextView mTabText = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            mTabText.setText(tabTitles.get(i));
            if (i == 0) {
                switchTabView(tab.getCustomView(), "desc");
            }
            if (tab.getCustomView() != null) {
                // The container is the tab's clickable view. Setting a listener on it replaces
                // TabLayout's own click handling, so this handler selects the tab itself.
                View tabView = (View) tab.getCustomView().getParent();
                tabView.setTag(R.id.tag_position, i);
                tabView.setTag(R.id.tag_sort, "desc");
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every click flips the tag before anything else. Example: tab 1 holds
                        // "desc"; the first click makes it "asc", and since lastTabIndex is 0 the
                        // tab is selected and onTabSelected requests with "asc". A second click
                        // makes it "desc", matches lastTabIndex and requests directly.
                        int pos = (int) v.getTag(R.id.tag_position);
                        String sort = (String) v.getTag(R.id.tag_sort);
                        if (TextUtils.isEmpty(sort) || sort.equals("asc")) {
                            v.setTag(R.id.tag_sort, "desc");
                        } else {
                            v.setTag(R.id.tag_sort, "asc");
                        }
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
        // The listener is attached after the loop. Adding the first tab selects it automatically,
        // and that selection should not fire a product request during setup.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    View tabView = (View) tab.getCustomView().getParent();
                    switchTabView(tabView, (String) tabView.getTag(R.id.tag_sort));
                    // Redraws the arrows and requests page 1 using the tab's stored index and
                    // direction.
                    switchSortTab((int) tabView.getTag(R.id.tag_position), (String) tabView.getTag(R.id.tag_sort));
                }
            }

            // Greys both arrows but keeps the tab's direction tag. Coming back to that tab flips
            // from the stored direction.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((ImageView) tab.getCustomView().findViewById(R.id.sort_asc))
                        .setImageResource(R.drawable.tab_up_triangle_unselected);
                ((ImageView) tab.getCustomView().findViewById(R.id.sort_desc))
                        .setImageResource(R.drawable.tab_down_triangle_unselected);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Any index other than 1 or 2 maps to "colligate". Every call ends with a page-1 request.
     */
    private void switchSortTab(int pos, String sort) {
        mOrderBy = sort;
        switch (pos) {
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

    /**
     * An empty tag or "asc" highlights the up arrow; any other tag highlights the down arrow.
     */
    private void switchTabView(View view, String tag) {
        if (TextUtils.isEmpty(tag) || tag.equals("asc")) {
            ((ImageView) view.findViewById(R.id.sort_asc)).setImageResource(R.drawable.tab_up_triangle_selected);
            ((ImageView) view.findViewById(R.id.sort_desc)).setImageResource(R.drawable.tab_down_triangle_unselected);
        } else {
            ((ImageView) view.findViewById(R.id.sort_asc)).setImageResource(R.drawable.tab_up_triangle_unselected);
            ((ImageView) view.findViewById(R.id.sort_desc)).setImageResource(R.drawable.tab_down_triangle_selected);
        }
    }

    private void switchScreenView(boolean b) {
        if (b) {
            mTvScreen.setTextColor(getResources().getColor(R.color.colorPrimary));
            mIvScreen.setImageResource(R.mipmap.screen_select);
        } else {
            mTvScreen.setTextColor(getResources().getColor(R.color.blacktext));
            mIvScreen.setImageResource(R.mipmap.screen_default);
        }
    }

    /**
     * Clears both the adapter's checked options and the stored filter values. It sends no request
     * itself; the column click and tv_reset request afterwards.
     */
    private void resetScreenCandidate() {
        screentAdapter.clearScreenCandidate();
        switchScreenView(false);
        minPrice = "";
        maxPrice = "";
        brandId = 0;
        selectedAttribute = new ArrayList<>();
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new CategoryPresenter(mContext, this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_catecory;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // A missing "cid" extra leaves the category at 0.
        mCategoryId = intent.getIntExtra("cid", 0);
    }

    @Override
    protected void initData() {
        super.initData();
        //更新购物车数量
        initCartNum(mPresenter.getShoppingCartNum());
        // Requests the categories with false, the same argument retryLoading uses; the pull
        // handler passes true.
        mPresenter.requestCategoryData(false);
    }

    @Override
    public void showLoadMoreNetError() {
        showToast(getString(R.string.notnet_error));
        // Waits 500 ms after the toast before marking the load-more as failed.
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
        // Keeps already loaded products visible and shows the error page only when the list is
        // empty.
        if (mProductAdapter != null && mProductAdapter.getItemCount() > 0) {
            showNormalPage();
        } else {
            showErrorPage();
        }
    }

    @Override
    public void showLoadCategoryNetError() {
        showToast(getString(R.string.notnet_error));
        if (mColumnAdapter != null && mColumnAdapter.getItemCount() > 0) {
            mRvType.setVisibility(View.VISIBLE);
            showNormalPage();
        } else {
            mRvType.setVisibility(View.GONE);
            showEmptyPage();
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

    /**
     * Empties the product list before showing state 3. The other show methods map normal, loading
     * and error to states 0, 1 and 2.
     */
    @Override
    public void showEmptyPage() {
        mProductAdapter.setNewData(new ArrayList<>());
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
    public void completRefreshing() {
        // Each of these finishers acts only while its spinner or load-more is active, so calling
        // one when nothing is running has no effect.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void loadMoreComplete() {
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
        if (mProductAdapter.isLoading()) {
            mProductAdapter.loadMoreFail();
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        mPresenter.requestCategoryData(false);
    }

    /**
     * Posts three events: the cart-count change, a general cart update, and a product update
     * tagged with this class name. onReceiveMessage(UpdateProductEvent) here skips events carrying
     * that name.
     */
    @Override
    public void updateShoppingCart(int productId, int supplierId, int number, int offNumber) {
        //更新本地购物车、购物车列表、商品详情的购物车数量
        EventBus.getDefault().post(new ShoppingCartEvent(offNumber));
        EventBus.getDefault().post(new UpdateCartEvent());
        EventBus.getDefault().post(new UpdateProductEvent(getClass().getName(), supplierId, productId, number));
    }

    /**
     * Any request that is not load-more restarts at page 1. With mCurrentPage 3, a load-more asks
     * for page 4, while a refresh asks for page 1; the counter is reset when that page arrives. The direction is sent as
     * true only when mOrderBy equals "asc", ignoring case.
     */
    private void requestProductData(boolean isLoaderMore, boolean isPull) {
        // The load animation is reopened because onReceiveMessage(UpdateProductEvent) closes it.
        mProductAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        int pageIndex = isLoaderMore ? mCurrentPage + 1 : 1;
        // All filter and sort state goes along with every request, so a page-1 load after a sort
        // or category change keeps the other choices.
        mPresenter.requestProductData(
                mCategoryId, pageIndex, isLoaderMore, mSearchKey, isPull, minPrice, maxPrice, brandId, selectedAttribute, mSortKey, mOrderBy.toLowerCase().equals("asc"));
    }

    /**
     * Fills the first page from the list the presenter returns right away for mCategoryId, or
     * shows the empty page when that list is null or empty. The column then checks and scrolls to
     * the matching category.
     */
    private void initProductData() {
        mCurrentPage = 1;
        List<Product> list = mPresenter.initFirstPageProductData(mCategoryId);
        if (list != null && !list.isEmpty()) {
            mProductAdapter.setNewData(list);
        } else {
            showEmptyPage();
        }
        mColumnAdapter.setC0ItemCheckedById(mCategoryId, typeLinearLayoutManager);
    }

    @Override
    public void requestCategorySuccess(List<MultiItemEntity> data) {
        // The product list is filled only when the new category data has rows; otherwise the
        // column is hidden and the empty page shown.
        mColumnAdapter.setNewData(data);
        if (mColumnAdapter != null && mColumnAdapter.getItemCount() > 0) {
            initProductData();
            mRvType.setVisibility(View.VISIBLE);
            showNormalPage();
        } else {
            mRvType.setVisibility(View.GONE);
            showEmptyPage();
        }
    }

    @Override
    public void requestCategoryFailed(String msg) {
        showToast(msg);
        // On failure, categories already held still drive the first product page; only a screen
        // without categories shows the error page.
        if (mColumnAdapter != null && mColumnAdapter.getItemCount() > 0) {
            initProductData();
            showNormalPage();
        } else {
            mRvType.setVisibility(View.GONE);
            showErrorPage();
        }
    }

    @Override
    public void requestScreentDate(List<Attribute> data) {
        screentAdapter.updateAttributeList(data);
        // The drawer can be swiped open only when the category has screening attributes; null or
        // empty data locks it closed.
        if (mDrawerLayout != null) {
            if (data == null || data.isEmpty()) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
    }

    @Override
    public void requestDataSuucess(List<Product> data, boolean isLoaderMore) {
        // A null list is treated as empty. A load-more still advances mCurrentPage even when it
        // adds nothing, while any other load replaces the list, picks the normal or empty page and
        // scrolls to the top.
        if (null == data) {
            data = new ArrayList<>();
        }
        if (isLoaderMore) {
            mCurrentPage += 1;
            if (!data.isEmpty()) {
                mProductAdapter.addData(data);
            }
        } else {
            mCurrentPage = 1;
            mProductAdapter.setNewData(data);
            if (mProductAdapter.getItemCount() > 0) {
                showNormalPage();
            } else {
                showEmptyPage();
            }
            mRvContent.smoothScrollToPosition(0);
        }
    }

    @Override
    public void requestDataFailed(String msg, boolean isLoaderMore) {
        showToast(msg);
        // A failed load-more only shows the toast; a failed full load keeps the current rows on
        // screen when it has any.
        if (!isLoaderMore) {
            if (mProductAdapter.getItemCount() > 0) {
                showNormalPage();
            } else {
                showErrorPage();
            }
        }
    }

    @Override
    public void requestProductTagsSuucess(boolean isLoaderMore, int pageIndex, int productNum, List<Gift> giftList, List<GroupProduct> groupList, List<GroupProduct> ysGroupList, List<PanicBuyProduct> panicBuyList, List<Promotion> promotionList, List<Coupons> couponsList) {
        // Tag data goes to the adapter only when at least one of the six lists has items.
        if ((giftList != null && !giftList.isEmpty())
                || (groupList != null && !groupList.isEmpty())
                || (ysGroupList != null && !ysGroupList.isEmpty())
                || (panicBuyList != null && !panicBuyList.isEmpty())
                || (promotionList != null && !promotionList.isEmpty())
                || couponsList != null && !couponsList.isEmpty()) {
            mProductAdapter.setProductTagDataList(isLoaderMore, giftList, groupList, ysGroupList, panicBuyList, promotionList, couponsList);
            // Treats each page as 20 rows: pageIndex 3 starts the refresh at row 40, and a
            // pageIndex of 0 or less starts at 0. productNum rows are rebound with the "refresh"
            // payload.
            int pos = pageIndex > 0 ? (pageIndex - 1) * 20 : 0;
            mProductAdapter.notifyItemRangeChanged(pos, productNum, "refresh");
        }
    }

    /**
     * One handler for every bound click, chosen by view id; menu_item_flow is bound but has no
     * case below.
     */
    @OnClick({R.id.fl_cart, R.id.tv_reset, R.id.tv_confirm, R.id.screen_layout,
            R.id.menu_item_linear, R.id.menu_item_grid, R.id.menu_item_flow,
            R.id.iv_layout, R.id.iv_search, R.id.linear_search})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the cart with the presenter's store id and SINGLE_TOP, then finishes this
            // screen.
            case R.id.fl_cart:
                Intent intent = new Intent(mContext, ShoppingActivity.class);
                intent.putExtra("sid", mPresenter.getStoreId());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityWithAnimation(intent);
                finishActivityWithAnimaion();
                break;

            // Toggles between one column and a two-column grid. The adapter's layout type (0
            // linear, 1 grid) must match the manager. onAttachedToRecyclerView is called again so
            // the adapter sees the new GridLayoutManager.
            case R.id.iv_layout:
                //切换页面布局
                mIsLinearLayout = !mIsLinearLayout;
                if (mIsLinearLayout) {
                    mIvChangeLayout.setImageResource(R.mipmap.ic_grid);
                    mProductAdapter.setLayoutType(0);
                    mRvContent.setLayoutManager(new LinearLayoutManager(mContext));
                } else {
                    mIvChangeLayout.setImageResource(R.mipmap.ic_linear);
                    mProductAdapter.setLayoutType(1);
                    mRvContent.setLayoutManager(new GridLayoutManager(mContext, 2));
                    mProductAdapter.onAttachedToRecyclerView(mRvContent);
                }
                break;

            // Searching unchecks the category column by using id 0 and stores the typed key.
            case R.id.iv_search:
                //点击搜索时，清空产品分类选中项
                mCategoryId = 0;
                mSearchKey = mEtSearch.getText().toString();
                mColumnAdapter.setC0ItemCheckedById(mCategoryId, typeLinearLayoutManager);
                break;

            case R.id.screen_layout:
                // The drawer opens only when the screening list has rows; otherwise the user gets
                // a message.
                if (screentAdapter.getItemCount() == 0) {
                    showMessage("很抱歉，当前类目不支持筛选检索功能！");
                } else {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;

            case R.id.tv_reset:
                //重置侧边栏选项
                resetScreenCandidate();
                //重置产品检索
                requestProductData(false, false);
                break;

            // An unchecked price range becomes two empty strings. The chosen values are stored
            // before page 1 is requested and the drawer closed.
            case R.id.tv_confirm:
                PriceScreen selectedPriceScreen = screentAdapter.getCheckedPriceScreen();
                minPrice = selectedPriceScreen != null ? selectedPriceScreen.MinPrice : "";
                maxPrice = selectedPriceScreen != null ? selectedPriceScreen.MaxPrice : "";
                brandId = screentAdapter.getCheckedBrandId();
                selectedAttribute = screentAdapter.getCheckedAttribute();
                requestProductData(false, false);
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                break;

            // Sets the layout directly instead of toggling, then closes the floating menu if it is
            // open.
            case R.id.menu_item_linear:
                mIsLinearLayout = true;
                mIvChangeLayout.setImageResource(R.mipmap.ic_grid);
                mProductAdapter.setLayoutType(0);
                mRvContent.setLayoutManager(new LinearLayoutManager(mContext));
                closeMenu();
                break;

            case R.id.menu_item_grid:
                mIsLinearLayout = false;
                mIvChangeLayout.setImageResource(R.mipmap.ic_linear);
                mProductAdapter.setLayoutType(1);
                mRvContent.setLayoutManager(new GridLayoutManager(mContext, 2));
                mProductAdapter.onAttachedToRecyclerView(mRvContent);
                closeMenu();
                break;

            default:

        }
    }

    /**
     * Wraps the drawable with DrawableCompat so the tint list applies through the support library,
     * and returns the wrapper, not the original.
     */
    public Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    /**
     * Ignores events with no class name or with this class's own name. It copies the new quantity
     * into the first product with matching supplier and product ids, resets the list to rebind,
     * and closes the load animation so the reset is not animated.
     */
    @Subscribe
    public void onReceiveMessage(@NonNull UpdateProductEvent event) {
        if (event.className == null || event.className.equals(getClass().getName()))
            return;

        List<Product> list = mProductAdapter.getData();
        if (list != null && !list.isEmpty()) {
            for (Product product : list) {
                if (product.SupplierId == event.supplierId && product.ProductId == event.productId) {
                    product.ProductNum = event.productNum;
                    product.CartCount = event.productNum;
                    mProductAdapter.setNewData(list);
                    break;
                }
            }
            //关闭列表加载动画
            mProductAdapter.closeLoadAnimation();
        }
    }

    /**
     * Only checks the category in the column and stores its id; no product request is sent here.
     */
    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull CategorySelectedEvent event) {
        mCategoryId = event.cid;
        mColumnAdapter.setC0ItemCheckedById(mCategoryId, typeLinearLayoutManager);
    }

    /**
     * A reset event shows num as it is; otherwise num is added to the presenter's count. With 3 in
     * the cart and num 2, the badge shows 5.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull ShoppingCartEvent event) {
        int count;
        if (event.isReset) {
            count = event.num;
        } else {
            count = mPresenter.getShoppingCartNum() + event.num;
        }
        initCartNum(count);
    }

    /**
     * Closing is animated and skipped when the menu is already closed.
     */
    public void closeMenu() {
        if (mMenu.isOpened()) {
            mMenu.close(true);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs for every finish of this screen, so each exit slides out to the right.
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields after the base teardown has run.
        ButterKnife.reset(this);
    }

}
