/*
 * Shows a paged product list for a category screen. The screen has a column of categories, three
 * sort tabs, a right-side filter drawer and a product list that switches between one column and a
 * two-column grid, with pull-to-refresh and load-more. Each user action updates the filter fields
 * (category id, search key, sort key, order, price range, brand, attributes) and calls
 * requestProductData, which passes all of them to CategoryPresenter. The presenter answers through
 * the ICategoryView callbacks, which fill the adapters and switch the page state. EventBus events
 * update the same fields or the loaded products. initView must run before any callback, since the
 * callbacks use the adapters it creates.
 */
package com.example.ecsywy.mvp.category;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BasePageFragment;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.event.CategorySelectedEvent;
import com.example.ecsywy.event.SearchEvent;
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
import com.example.ecsywy.mvp.search.SearchActivity;
import com.example.ecsywy.mvp.shopping.bean.Coupons;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.Promotion;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.widget.RecycleViewDivider;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 多页分类加载
 */
public class FirstCategoryFragment extends BasePageFragment implements ICategoryView {

    /**
     * Holds the filter drawer. It is locked closed whenever a category is picked, and
     * requestScreentDate unlocks it only when attributes arrive.
     */
    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.rv_type)
    RecyclerView mRvType; //分类
    @InjectView(R.id.rv_content)
    RecyclerView mRvContent; //数据
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout; //刷新
    @InjectView(R.id.linear_search)
    LinearLayout mLinearSearch; //点击搜索栏
    @InjectView(R.id.iv_layout)
    ImageView mIvChangeLayout; //修改布局样式
    @InjectView(R.id.et_search)
    EditText mEtSearch; //搜索输入框
    @InjectView(R.id.iv_search_clear)
    ImageView mSearchClear;
    @InjectView(R.id.sort_tab)
    TabLayout mTabLayout;
    @InjectView(R.id.screen_layout)
    LinearLayout mScreenLayout;
    @InjectView(R.id.tv_screen)
    TextView mTvScreen;
    @InjectView(R.id.iv_screen)
    ImageView mIvScreen;
    @InjectView(R.id.rv_screen)
    RecyclerView mRvScreen;
    @InjectView(R.id.menu_item_linear)
    FloatingActionButton mMenuItemLinear;
    @InjectView(R.id.menu_item_grid)
    FloatingActionButton mMenuItemGrid;
    @InjectView(R.id.menu_item_flow)
    FloatingActionButton mMenuItemFlow;
    @InjectView(R.id.menu)
    FloatingActionMenu mMenu;

    /**
     * This is the last page that loaded. Only requestDataSuucess advances it, on load-more, and
     * resets it to 1 when a non-load-more page arrives.
     */
    private int mCurrentPage = 1;
    /**
     * 0 is used when the search is cleared or a SearchEvent arrives. initData overwrites it from
     * the "cid" argument.
     */
    private int mCategoryId = 0;
    /**
     * An empty string means no keyword. It is sent with every product request.
     */
    private String mSearchKey = "";

    /**
     * Only the iv_layout toggle reads this flag. The two menu items set it directly, so the toggle
     * always flips from whatever layout is showing.
     */
    private boolean mIsLinearLayout = true;

    /**
     * typeLinearLayoutManager is handed to setC0ItemCheckedById. contentLinearLayoutManager is
     * only the first manager: layout switches install new managers without updating this field.
     */
    private LinearLayoutManager screenLinearLayoutManager;
    private LinearLayoutManager contentLinearLayoutManager;
    private LinearLayoutManager typeLinearLayoutManager;

    private CategoryPresenter mPresenter;

    private CategoryTypeAdapter mColumnAdapter; //类型适配器
    private ScreentAdapter screentAdapter; //筛选适配器
    private ProductAdapter mProductAdapter;
    /**
     * switchSortTab sets this to "colligate", "sells" or "minprice" from the tab position.
     */
    private String mSortKey = "colligate";
    /**
     * It holds "desc" or "asc". requestProductData compares it, lowercased, with "asc" to build
     * the ascending flag.
     */
    private String mOrderBy = "desc";

    /**
     * Index of the selected sort tab. A click on this index flips its order in place; a click on
     * any other index selects that tab instead.
     */
    private int lastTabIndex = 0;

    /**
     * The filter values apply only after tv_confirm and are cleared by resetScreenCandidate.
     * selectedAttribute stays null until one of those assigns it, so earlier requests pass null.
     */
    private String minPrice = "";
    private String maxPrice = "";
    private int brandId = 0;
    private List<Attribute> selectedAttribute;

    /**
     * Stores cid in the arguments, where initData reads it with a default of 0.
     */
    public static FirstCategoryFragment newInstance(int cid) {
        Bundle args = new Bundle();
        args.putInt("cid", cid);
        FirstCategoryFragment fragment = new FirstCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The assignment keeps a typed CategoryPresenter reference for this class, while the base
     * class receives it as a BasePresenter.
     */
    @Override
    protected BasePresenter initPresenter() {
        return mPresenter = new CategoryPresenter(_mActivity, this);
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_catecory_first;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    /**
     * Builds the views in a fixed order: tabs, category column, filter list, then product list and
     * its listeners. The tab listener is attached after all tabs are added, so adding the first
     * tab does not fire a product request before mProductAdapter exists.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        registerEventBus();

        initTabLayout();

        mRvType.setLayoutManager(typeLinearLayoutManager = new LinearLayoutManager(_mActivity));
        mRvType.setAdapter(mColumnAdapter = new CategoryTypeAdapter(mPresenter.getCategoryMultiData()));
        mRvType.addItemDecoration(new RecycleViewDivider(_mActivity, 0, 1, getResources().getColor(R.color.white)));

        // Picking a category sets the id, optionally clears the keyword, and drops all filters. It
        // locks the drawer until requestScreentDate reports attributes for the new category, then
        // loads page 1.
        mColumnAdapter.setOnClickColumnListener(new IOnClickColumnListener() {
            @Override
            public void onClickColumnListener(Category category, boolean isClear) {
                mCategoryId = category.Id;
                if (isClear) {
                    mSearchKey = "";
                    mEtSearch.setText(mSearchKey);
                }

                resetScreenCandidate();
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                requestProductData(false, false);
            }
        });

        // Hides the column when the presenter had no category data ready at setup. The category
        // callbacks show it again once data arrives.
        if(mColumnAdapter.getItemCount() == 0){
            mRvType.setVisibility(View.GONE);
        }

        mRvScreen.setLayoutManager(screenLinearLayoutManager = new LinearLayoutManager(_mActivity));
        // Starts empty; requestScreentDate fills it. The listener recolours the filter button
        // whenever the adapter reports a checked change.
        screentAdapter = new ScreentAdapter(getContext(), R.layout.item_screent_attr, new ArrayList<>());
        screentAdapter.setOnChangeCheckedListener(new IChangeCheckedListener() {
            @Override
            public void onChangeCheckedListener(boolean isChecked) {
                switchScreenView(isChecked);
            }
        });
        mRvScreen.setAdapter(screentAdapter);
        mRvScreen.addItemDecoration(new RecycleViewDivider(_mActivity, 0, 1, getResources().getColor(R.color.divide_gray_color)));

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mProductAdapter = new ProductAdapter(_mActivity, R.layout.item_linear_product, R.layout.item_grid_product, new ArrayList<>());
        mRvContent.setLayoutManager(contentLinearLayoutManager = new LinearLayoutManager(_mActivity));
        mProductAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mProductAdapter.isFirstOnly(false);
        mRvContent.setAdapter(mProductAdapter);

        // Page state 1 is the loading state set by showLoadingPage. A refresh during loading just
        // stops the spinner. When categories exist, page 1 is reloaded as a pull; otherwise the
        // categories are fetched again.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 页面加载中时不重复请求
                if (getPageState() == 1) {
                    completRefreshing();
                    return;
                }

                if (mColumnAdapter.getItemCount() > 0) {
                    requestProductData(false, true);
                } else {
                    mPresenter.requestCategoryData(true);
                }
            }
        });

        // Asks for the page after mCurrentPage. For example, with 2 pages loaded it requests page
        // 3.
        mProductAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestProductData(true, false);
            }
        });

        // The icon is tinted white here and again after every setImageResource in onClick, because
        // each new resource brings an untinted drawable.
        mIvChangeLayout.setImageDrawable(tintDrawable(mIvChangeLayout.getDrawable(), ColorStateList.valueOf(Color.WHITE)));

        // Routes actions on product items to the presenter or to another screen. Cart changes are
        // followed by a "CartCount" payload so only that part of the item rebinds.
        mProductAdapter.setOnChangeProductListener(new IChangeProductListener() {
            @Override
            public String getProductPrice(Product product) {
                return mPresenter.getProductPrice(product);
            }

            @Override
            public void startLoginActivity() {
                startActivityWithAnimation(new Intent(_mActivity, LoginActivity.class));
            }

            @Override
            public void startDetailActivity(Product product, GroupProduct groupProduct, GroupProduct preSaleProduct) {

            }

            @Override
            public void startGoodsActivity(Product product) {
                Intent intent = new Intent(_mActivity, GoodsActivity.class);
                intent.putExtra("product_data", product);
                startActivity(intent);
                _mActivity.overridePendingTransition(R.anim.bottom_enter, 0);
            }

            // The add path first passes canChangeProductNum, which may open another screen
            // instead. The final false is passed to the presenter together with the product and
            // panic item.
            @Override
            public void addProductNum(int position, View view, Product product, PanicBuyProduct panicProduct) {
                if (canChangeProductNum(product)) {
                    mPresenter.addOrSubProductNum(product, panicProduct, false);
                    mProductAdapter.notifyItemChanged(position, "CartCount");
                }
            }

            // Unlike addProductNum, this path does not call canChangeProductNum before changing
            // the count.
            @Override
            public void changeProductNum(int position, View view, Product product, PanicBuyProduct panicProduct, int subOrAddNum) {
                mPresenter.changeProductNum(product, panicProduct, subOrAddNum);
                mProductAdapter.notifyItemChanged(position, "CartCount");
            }

            @Override
            public void cancelCollection(Product product, int position) {

            }

            // The login check comes first: a logged-out user goes to the login screen. A logged-in
            // user with a product that is not single goes to the goods screen. Only then may the
            // count change here.
            @Override
            public boolean canChangeProductNum(Product product) {
                if (!mPresenter.isLogin()) {
                    startLoginActivity();
                    return false;
                }

                if (!mPresenter.isSingle(product.IsSingle)) {
                    startGoodsActivity(product);
                    return false;
                }

                return true;
            }

            // Uses GoodsId when it is non-zero, otherwise ProductGoodsId. For example, GoodsId 0
            // with ProductGoodsId 15 looks up 15. Products that are not single get null.
            @Override
            public PanicBuyGoods getPanicGoods(PanicBuyProduct panicProduct, Product product) {
                return mPresenter.isSingle(product.IsSingle) ? mPresenter.getPanicGoods(panicProduct, product.GoodsId != 0 ? product.GoodsId : product.ProductGoodsId) : null;
            }
        });

        mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        // Shows the clear icon only while the box holds text.
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    mSearchClear.setVisibility(View.VISIBLE);
                } else {
                    mSearchClear.setVisibility(View.GONE);
                }
            }
        });

        // Clearing returns to category id 0 with no keyword, reloads page 1 and moves the column's
        // check to the entry matching id 0.
        mSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCategoryId = 0;
                mSearchKey = "";
                mEtSearch.setText(mSearchKey);

                requestProductData(false, false);
                mColumnAdapter.setC0ItemCheckedById(mCategoryId, typeLinearLayoutManager);
            }
        });
    }

    /**
     * Builds three fixed tabs with a custom view. The parent tab view stores the position and the
     * current order as tags, starting at "desc".
     */
    private void initTabLayout() {
        final List<String> tabTitles = new ArrayList<>();
        tabTitles.add("综合");
        tabTitles.add("销量");
        tabTitles.add("价格");

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(R.layout.item_sort_tab);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            textView.setText(tabTitles.get(i));
            // Only the first tab starts with its down arrow highlighted, matching the default
            // mOrderBy of "desc".
            if(i == 0){
                switchTabView(tab.getCustomView(), "desc");
            }

            if (tab.getCustomView() != null) {
                // The tags and the listener sit on the custom view's parent, and the click handler
                // reads the tags back from that same view.
                View tabView = (View) tab.getCustomView().getParent();
                tabView.setTag(R.id.tag_position, i);
                tabView.setTag(R.id.tag_sort, "desc");
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag(R.id.tag_position);
                        String sort = (String) v.getTag(R.id.tag_sort);
                        // Flips the stored order: a non-empty value other than "asc" becomes
                        // "asc", anything else becomes "desc". For example, the first click on tab
                        // 0 turns "desc" into "asc" and reloads ascending. The first click on tab
                        // 1 also flips it to "asc", then selects the tab, so a newly chosen tab
                        // sorts ascending.
                        if (!TextUtils.isEmpty(sort) && !sort.equals("asc")) {
                            v.setTag(R.id.tag_sort, "asc");
                        } else {
                            v.setTag(R.id.tag_sort, "desc");
                        }
                        // Repeating the current tab updates the arrows and reloads here. Another
                        // tab is only selected, and onTabSelected does the arrows and the reload.
                        if (pos == lastTabIndex) {
                            switchTabView(v, (String) v.getTag(R.id.tag_sort));
                            switchSortTab(pos, (String) v.getTag(R.id.tag_sort));
                        } else {
                            lastTabIndex = pos;
                            final TabLayout.Tab tab = mTabLayout.getTabAt(pos);
                            if (tab != null) {
                                tab.select();
                            }
                        }
                    }
                });
            }
            mTabLayout.addTab(tab);
        }

        // A selected tab turns red, shows its stored order's arrow and reloads with its sort key.
        // An unselected tab turns black with both arrows greyed.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                textView.setTextColor(getResources().getColor(R.color.text_red));

                if (tab.getCustomView() != null) {
                    View tabView = (View) tab.getCustomView().getParent();
                    switchTabView(tabView, (String) tabView.getTag(R.id.tag_sort));
                    switchSortTab((int) tabView.getTag(R.id.tag_position), (String) tabView.getTag(R.id.tag_sort));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                textView.setTextColor(getResources().getColor(R.color.blacktext));

                ImageView imgAsc = (ImageView) tab.getCustomView().findViewById(R.id.sort_asc);
                imgAsc.setImageResource(R.drawable.tab_up_triangle_unselected);

                ImageView imgDesc = (ImageView) tab.getCustomView().findViewById(R.id.sort_desc);
                imgDesc.setImageResource(R.drawable.tab_down_triangle_unselected);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Position 1 maps to "sells", 2 to "minprice", and any other value to "colligate". Every call
     * reloads from page 1.
     */
    private void switchSortTab(int postion, String orderBy) {
        mOrderBy = orderBy;

        switch (postion) {
            case 1:
                this.mSortKey = "sells";
                break;
            case 2:
                this.mSortKey = "minprice";
                break;
            default:
                this.mSortKey = "colligate";
                break;
        }
        requestProductData(false, false);
    }

    /**
     * A non-empty order other than "asc" highlights the down arrow. "asc", empty or null
     * highlights the up arrow.
     */
    private void switchTabView(View tabView, String orderBy) {
        if (!TextUtils.isEmpty(orderBy) && !orderBy.equals("asc")) {
            ImageView imgAsc = (ImageView) tabView.findViewById(R.id.sort_asc);
            imgAsc.setImageResource(R.drawable.tab_up_triangle_unselected);
            ImageView imgDesc = (ImageView) tabView.findViewById(R.id.sort_desc);
            imgDesc.setImageResource(R.drawable.tab_down_triangle_selected);
        } else {
            ImageView imgAsc = (ImageView) tabView.findViewById(R.id.sort_asc);
            imgAsc.setImageResource(R.drawable.tab_up_triangle_selected);
            ImageView imgDesc = (ImageView) tabView.findViewById(R.id.sort_desc);
            imgDesc.setImageResource(R.drawable.tab_down_triangle_unselected);
        }
    }

    /**
     * Marks the filter button red with the selected icon when the adapter reports a checked
     * filter, and restores the default look otherwise.
     */
    private void switchScreenView(boolean isChecked) {
        if (isChecked) {
            mTvScreen.setTextColor(getResources().getColor(R.color.text_red));
            mIvScreen.setImageResource(R.mipmap.screen_select);
        } else {
            mTvScreen.setTextColor(getResources().getColor(R.color.blacktext));
            mIvScreen.setImageResource(R.mipmap.screen_default);
        }
    }

    /**
     * Clears the adapter's checks and every filter field but sends no request; callers follow it
     * with requestProductData.
     */
    private void resetScreenCandidate(){
        screentAdapter.clearScreenCandidate();
        switchScreenView(false);

        this.minPrice = "";
        this.maxPrice = "";
        this.brandId = 0;
        this.selectedAttribute = new ArrayList<>();
    }

    /**
     * Reads the category id before the presenter call, after the base class's own data setup.
     */
    @Override
    protected void initData() {
        super.initData();
        this.mCategoryId = getArguments().getInt("cid", 0);
        mPresenter.getStoreId();
    }

    /**
     * After ButterKnife.reset the view fields are null, and unregistering stops the EventBus
     * handlers from touching them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        unregisterEventBus();
    }

    /**
     * Waits 500 ms before marking the load-more as failed. loadMoreFailed acts only if a load is
     * still in progress.
     */
    @Override
    public void showLoadMoreNetError() {
        showToast(getString(R.string.notnet_error));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreFailed();
            }
        }, 500L);
    }

    /**
     * Keeps the loaded products visible when there are any; only an empty list shows the error
     * page.
     */
    @Override
    public void showNetErrorPage() {
        showToast(getString(R.string.notnet_error));
        if (mProductAdapter != null && mProductAdapter.getItemCount() > 0) {
            showNormalPage();
        } else {
            showErrorPage();
        }
    }

    /**
     * A failed category load keeps existing categories on screen. With none, it hides the column
     * and shows the empty page, not the error page.
     */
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
        showSweetAlertDialog("数据同步中……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    /**
     * Clears the list before switching to state 3. The state numbers used here are 0 normal, 1
     * loading, 2 error and 3 empty.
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

    /**
     * Each finishing method below acts only while its refresh or load is running, so extra calls
     * do nothing.
     */
    @Override
    public void completRefreshing() {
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

    /**
     * Slot 1 of the application's update flags marks the category data as stale. It is cleared
     * before the request, so one flag causes one reload.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        if (MyApplication.getInstance().getUpdateTabArray(1)) {
            MyApplication.getInstance().setUpdateTabArray(1, false);
            mPresenter.requestCategoryData(false);
        }
    }

    /**
     * Retry reloads categories rather than products; a successful category load rebuilds the
     * products through initProductData.
     */
    @Override
    protected void retryLoading() {
        super.retryLoading();
        mPresenter.requestCategoryData(false);
    }

    /**
     * Posts three events. UpdateProductEvent carries this class's name so that this fragment's own
     * handler ignores it.
     */
    @Override
    public void updateShoppingCart(int productId, int supplierId, int productNum, int offNum) {
        EventBus.getDefault().post(new ShoppingCartEvent(offNum));
        EventBus.getDefault().post(new UpdateCartEvent());
        EventBus.getDefault().post(new UpdateProductEvent(getClass().getName(), supplierId, productId, productNum));
    }

    /**
     * Load-more asks for mCurrentPage + 1; anything else asks for page 1. mCurrentPage itself
     * changes only when a result arrives. The last argument is true only for "asc", in any letter
     * case.
     */
    private void requestProductData(boolean isLoadMore, boolean isPull) {
        mProductAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        int pageIndex;
        if (isLoadMore) {
            pageIndex = mCurrentPage + 1;
        } else {
            pageIndex = 1;
        }
        mPresenter.requestProductData(mCategoryId, pageIndex, isLoadMore, mSearchKey, isPull, minPrice, maxPrice, brandId, selectedAttribute, mSortKey, mOrderBy.toLowerCase().equals("asc"));
    }

    /**
     * Shows the first page the presenter returns directly for mCategoryId, or the empty page if it
     * returns null or empty. It then checks the matching category entry.
     */
    private void initProductData() {
        mCurrentPage = 1;
        List<Product> firstList = mPresenter.initFirstPageProductData(mCategoryId);
        if (firstList != null && !firstList.isEmpty()) {
            mProductAdapter.setNewData(firstList);
        } else {
            showEmptyPage();
        }
        mColumnAdapter.setC0ItemCheckedById(mCategoryId, typeLinearLayoutManager);
    }

    /**
     * The new categories are set before counting. A non-empty list rebuilds the products and shows
     * the column; an empty one hides the column and empties the page.
     */
    @Override
    public void requestCategorySuccess(List<MultiItemEntity> lists) {
        mColumnAdapter.setNewData(lists);
        if (mColumnAdapter != null && mColumnAdapter.getItemCount() > 0) {
            initProductData();
            mRvType.setVisibility(View.VISIBLE);
            showNormalPage();
        } else {
            mRvType.setVisibility(View.GONE);
            showEmptyPage();
        }
    }

    /**
     * With categories still loaded, the products are rebuilt from them. Otherwise the column is
     * hidden and the error page shown.
     */
    @Override
    public void requestCategoryFailed(String error) {
        showToast(error);
        if (mColumnAdapter != null && mColumnAdapter.getItemCount() > 0) {
            initProductData();
            showNormalPage();
        } else {
            mRvType.setVisibility(View.GONE);
            showErrorPage();
        }
    }

    /**
     * Filters the adapter's list to the new attributes. Null or empty attributes keep the drawer
     * locked closed; any attributes unlock it.
     */
    @Override
    public void requestScreentDate(List<Attribute> attributes) {
        screentAdapter.updateAttributeList(attributes);

        if(mDrawerLayout != null){
            if(attributes == null || attributes.isEmpty()){
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }else{
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
    }

    /**
     * A null list counts as empty. Load-more advances mCurrentPage even when the page is empty and
     * appends any items. Any other load resets the page to 1, replaces the list, picks the normal
     * or empty state and scrolls to the top.
     */
    @Override
    public void requestDataSuucess(List<Product> lists, boolean isLoadMore) {
        if (lists == null) {
            lists = new ArrayList<>();
        }
        if (isLoadMore) {
            mCurrentPage++;
            if (!lists.isEmpty()) {
                mProductAdapter.addData(lists);
            }
        } else {
            mCurrentPage = 1;
            mProductAdapter.setNewData(lists);
            if (mProductAdapter.getItemCount() > 0) {
                showNormalPage();
            } else {
                showEmptyPage();
            }
            mRvContent.smoothScrollToPosition(0);
        }
    }

    /**
     * A failed load-more only shows the toast here. A failed first page keeps existing items
     * visible, or shows the error page when there are none.
     */
    @Override
    public void requestDataFailed(String error, boolean isLoadMore) {
        showToast(error);
        if (!isLoadMore) {
            if (mProductAdapter.getItemCount() > 0) {
                showNormalPage();
            } else {
                showErrorPage();
            }
        }
    }

    /**
     * Only when at least one list has entries are the tags handed to the adapter and a range
     * rebound with the "refresh" payload. The start assumes 20 items per page: pageIndex 3 with
     * itemCount 20 rebinds positions 40 to 59. pageIndex 0 or below starts at 0.
     */
    @Override
    public void requestProductTagsSuucess(boolean isLoadMore, int pageIndex, int itemCount, List<Gift> gifts, List<GroupProduct> groupProducts, List<GroupProduct> preSaleProducts, List<PanicBuyProduct> panicBuyProducts, List<Promotion> promotions, List<Coupons> coupons) {
        if ((gifts != null && !gifts.isEmpty()) || (groupProducts != null && !groupProducts.isEmpty()) || (preSaleProducts != null && !preSaleProducts.isEmpty()) ||
                (panicBuyProducts != null && !panicBuyProducts.isEmpty()) || (promotions != null && !promotions.isEmpty()) || (coupons != null && !coupons.isEmpty())) {
            mProductAdapter.setProductTagDataList(isLoadMore, gifts, groupProducts, preSaleProducts, panicBuyProducts, promotions, coupons);
            mProductAdapter.notifyItemRangeChanged(pageIndex > 0 ? ((pageIndex - 1) * 20) : 0, itemCount, "refresh");
        }
    }

    /**
     * One handler serves the nine bound ids; menu_item_flow has no case, so its click changes
     * nothing here.
     */
    @OnClick({R.id.linear_search, R.id.iv_layout, R.id.et_search, R.id.menu_item_linear, R.id.menu_item_grid, R.id.menu_item_flow, R.id.screen_layout, R.id.tv_reset, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_item_linear:
                mIsLinearLayout = true;
                mIvChangeLayout.setImageResource(R.mipmap.ic_grid);
                mIvChangeLayout.setImageDrawable(tintDrawable(mIvChangeLayout.getDrawable(), ColorStateList.valueOf(Color.WHITE)));
                mProductAdapter.setLayoutType(0);
                mRvContent.setLayoutManager(new LinearLayoutManager(_mActivity));
                closeMenu();
                break;
            case R.id.menu_item_grid:
                mIsLinearLayout = false;
                mIvChangeLayout.setImageResource(R.mipmap.ic_linear);
                mIvChangeLayout.setImageDrawable(tintDrawable(mIvChangeLayout.getDrawable(), ColorStateList.valueOf(Color.WHITE)));
                mProductAdapter.setLayoutType(1);
                // RecyclerView calls onAttachedToRecyclerView only when an adapter is set. Calling
                // it again lets the adapter see the newly installed GridLayoutManager.
                mRvContent.setLayoutManager(new GridLayoutManager(_mActivity, 2));
                mProductAdapter.onAttachedToRecyclerView(mRvContent);
                closeMenu();
                break;
            case R.id.iv_layout:
                // Toggles from the current layout and applies the same steps as the matching menu
                // item, without closing the menu.
                mIsLinearLayout = !mIsLinearLayout;
                if (mIsLinearLayout) {
                    mIvChangeLayout.setImageResource(R.mipmap.ic_grid);
                    mIvChangeLayout.setImageDrawable(tintDrawable(mIvChangeLayout.getDrawable(), ColorStateList.valueOf(Color.WHITE)));
                    mProductAdapter.setLayoutType(0);
                    mRvContent.setLayoutManager(new LinearLayoutManager(_mActivity));
                } else {
                    mIvChangeLayout.setImageResource(R.mipmap.ic_linear);
                    mIvChangeLayout.setImageDrawable(tintDrawable(mIvChangeLayout.getDrawable(), ColorStateList.valueOf(Color.WHITE)));
                    mProductAdapter.setLayoutType(1);
                    mRvContent.setLayoutManager(new GridLayoutManager(_mActivity, 2));
                    mProductAdapter.onAttachedToRecyclerView(mRvContent);
                }
                break;
            case R.id.linear_search:
            case R.id.et_search:
                // Opens search with the current keyword for both the search bar and the text box.
                Intent searInent = new Intent(_mActivity, SearchActivity.class);
                searInent.putExtra("searchKey", mSearchKey);
                startActivityWithAnimation(searInent);
                break;
            case R.id.screen_layout:
                // The drawer opens only when the filter adapter has items; otherwise a toast
                // explains that this category has no filters.
                if (screentAdapter.getItemCount() > 0) {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                } else {
                    showToast("很抱歉，当前类目不支持筛选检索功能！");
                }
                break;
            case R.id.tv_reset:
                this.resetScreenCandidate();
                this.requestProductData(false, false);
                break;
            case R.id.tv_confirm:
                // No checked price gives empty min and max strings. The brand and attributes come
                // straight from the adapter, the request goes out, and then the drawer closes.
                final PriceScreen priceScreen = screentAdapter.getCheckedPriceScreen();
                this.minPrice = priceScreen != null ? priceScreen.MinPrice : "";
                this.maxPrice = priceScreen != null ? priceScreen.MaxPrice : "";
                this.brandId = screentAdapter.getCheckedBrandId();
                this.selectedAttribute = screentAdapter.getCheckedAttribute();
                this.requestProductData(false, false);
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                break;
        }
    }

    /**
     * The wrapped drawable is the one that carries the tint, so callers must set the returned
     * drawable, not the one passed in.
     */
    public Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    /**
     * Resets the category to 0, stores the keyword (empty when the message is empty) and updates
     * the box and the column's check. No product request is sent here directly.
     */
    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull SearchEvent event) {
        this.mCategoryId = 0;
        this.mSearchKey = StringUtils.isEmpty(event.msg) ? "" : event.msg;

        mEtSearch.setText(mSearchKey);
        mColumnAdapter.setC0ItemCheckedById(mCategoryId, typeLinearLayoutManager);
    }

    /**
     * Events without a class name and those posted by this class are ignored. The first item that
     * matches both supplier and product gets the new count as both ProductNum and CartCount, and
     * the whole list is reset to rebind it. The load animation is then turned off;
     * requestProductData turns it back on.
     */
    @Subscribe
    public void onReceiveMessage(@NonNull UpdateProductEvent event) {
        if (event.className == null || event.className.equals(getClass().getName())) {
            return;
        }

        List<Product> productList = mProductAdapter.getData();
        if (productList == null || productList.isEmpty())
            return;

        for (Product product : productList) {
            if (product.SupplierId == event.supplierId && product.ProductId == event.productId) {
                product.ProductNum = event.productNum;
                product.CartCount = event.productNum;
                mProductAdapter.setNewData(productList);
                break;
            }
        }
        mProductAdapter.closeLoadAnimation();
    }

    /**
     * Only moves the category id and the column's check; no product request is sent here directly.
     */
    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull CategorySelectedEvent event) {
        mCategoryId = event.cid;
        mColumnAdapter.setC0ItemCheckedById(mCategoryId, typeLinearLayoutManager);
    }

    /**
     * Closes the floating menu with animation only when it is open.
     */
    public void closeMenu() {
        if (mMenu.isOpened()) {
            mMenu.close(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Applies the exit transition after the base class's own teardown.
        _mActivity.overridePendingTransition(R.anim.push_right_out, 0);
    }
}
