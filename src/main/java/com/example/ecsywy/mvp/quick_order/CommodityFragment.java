/*
 * Shows a paged, pull-to-refresh list of products and lets the user change cart quantities from
 * it. Lifecycle hooks and gestures call requestCommodityData, which asks CollectionPresenter for a
 * page. The presenter answers through the ICollectionView callbacks, which fill or extend the
 * adapter and switch the page state. Quantity replies come back through updateShoppingCart, which
 * posts EventBus events, and onReceiveMessage applies quantity events from other screens to the
 * rows shown. mCurrentPage is shared by the request and success paths, and the EventBus
 * registration made in initView is undone in onDestroy.
 */
package com.example.ecsywy.mvp.quick_order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ecsywy.BasePageFragment;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.event.UpdateCartEvent;
import com.example.ecsywy.mvp.category.adapter.IChangeProductListener;
import com.example.ecsywy.mvp.category.bean.GroupProduct;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.category.event.ShoppingCartEvent;
import com.example.ecsywy.mvp.goods.GoodsActivity;
import com.example.ecsywy.mvp.goods.event.UpdateProductEvent;
import com.example.ecsywy.mvp.login.LoginActivity;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyGoods;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.quick_order.adapter.CommodityAdapter;
import com.example.ecsywy.mvp.quick_order.presenter.CollectionPresenter;
import com.example.ecsywy.mvp.quick_order.view.ICollectionView;
import com.example.ecsywy.mvp.shopping.bean.Coupons;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.Promotion;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommodityFragment extends BasePageFragment implements ICollectionView {

    /**
     * Bound by CommodityFragment$$ViewInjector, which assigns these three fields in inject and
     * nulls them in reset; they are package-private so that class can write them.
     */
    @InjectView(R.id.recycler)
    RecyclerView mRecycler;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @InjectView(R.id.fl_root)
    FrameLayout mFlRoot;
    private CommodityAdapter mAdapter;
    private CollectionPresenter mPresenter;
    /**
     * Last page merged into the list; load-more asks for the page after it, and only a successful
     * reply moves it.
     */
    private int mCurrentPage = 1;//当前请求页数

    public static CommodityFragment newInstance() {
        Bundle args = new Bundle();
        CommodityFragment fragment = new CommodityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Kept in mPresenter as well as returned, because initView and every adapter listener call
        // the presenter directly.
        mPresenter = new CollectionPresenter(this);
        return mPresenter;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_quick_order_collection;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Paired with unregisterEventBus in onDestroy; without it onReceiveMessage would get no
        // UpdateProductEvent posts.
        registerEventBus();
        mSwipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        mRecycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The adapter is seeded with mPresenter.getCommodityList(), so initPresenter must already
        // have set mPresenter when initView runs.
        mRecycler.setAdapter(mAdapter = new CommodityAdapter(_mActivity, R.layout.item_commodity_product, mPresenter.getCommodityList()));
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // With isFirstOnly(false) the alpha-in animation plays each time a row is bound, not just
        // the first time.
        mAdapter.isFirstOnly(false);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While the page state is 1, the value showLoadingPage sets, a pull only stops the
                // spinner, so it does not start a second request on top of the full-page load.
                if (getPageState() == 1) {//加载中
                    completRefreshing();
                    return;
                }
                requestCommodityData(false, true);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestCommodityData(true, false);
            }
        });
        // onReceiveMessage closes the load animation; the next scroll state change opens it again,
        // so rows scrolled into view animate once more.
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!mAdapter.getOpenAnimationEnable()) {
                    mAdapter.openLoadAnimation();
                }
            }
        });

        mAdapter.setIAddProductListener(new IChangeProductListener() {

            @Override
            public void addProductNum(int position, View view, Product product, PanicBuyProduct panicGoods) {
                // canChangeProductNum may open the login or goods screen instead; the quantity is
                // changed and the row rebound only when it returns true.
                if (canChangeProductNum(product)) {
                    mPresenter.addOrSubProductNum(product, panicGoods, false);
                    // The "CartCount" payload is handed to the adapter's bind for this one row, so
                    // only that position is redrawn.
                    mAdapter.notifyItemChanged(position, "CartCount");//更新数据
                }
            }

            @Override
            public String getProductPrice(Product product) {
                return mPresenter.getProductPrice(product);
            }

            @Override
            public void startGoodsActivity(Product product) {
                Intent intent = new Intent(_mActivity, GoodsActivity.class);
                intent.putExtra("product_data", product);
                startActivity(intent);
                _mActivity.overridePendingTransition(R.anim.bottom_enter, 0);
            }

            @Override
            public void startDetailActivity(Product product, GroupProduct groupProduct, GroupProduct preSaleProduct) {
            }

            @Override
            public void changeProductNum(int position, View view, Product product, PanicBuyProduct panicGoods, int subOrAddNum) {
                mPresenter.changeProductNum(product, panicGoods, subOrAddNum);
                mAdapter.notifyItemChanged(position, "CartCount");//更新数据
            }

            @Override
            public boolean canChangeProductNum(Product product) {
                // Checks run in order: a user who is not logged in goes to LoginActivity, a
                // product whose IsSingle the presenter rejects goes to GoodsActivity, and only a
                // logged-in single product returns true.
                boolean canChange = false;
                if (!mPresenter.isLogin()) {//未登陆 - 跳转登陆
                    startLoginActivity();
                } else if (!mPresenter.isSingle(product.IsSingle)) {//未选择规格 - 跳转商品界面
                    startGoodsActivity(product);
                } else {//可变更数量
                    canChange = true;
                }
                return canChange;
            }

            @Override
            public void startLoginActivity() {
                startActivityWithAnimation(new Intent(_mActivity, LoginActivity.class));
            }

            @Override
            public void cancelCollection(Product product, int position) {//无需逻辑处理
            }

            // Products the presenter does not treat as single get null. Otherwise GoodsId is used
            // when it is non-zero, else ProductGoodsId; for example GoodsId 0 and ProductGoodsId
            // 57 look up 57.
            @Override
            public PanicBuyGoods getPanicGoods(PanicBuyProduct mPanicBuyProduct, Product product) {
                PanicBuyGoods buyGoods = null;
                if (mPresenter.isSingle(product.IsSingle)) {
                    buyGoods = mPresenter.getPanicGoods(mPanicBuyProduct, product.GoodsId != 0 ? product.GoodsId : product.ProductGoodsId);
                }
                return buyGoods;
            }
        });
    }

    @Override
    public Context getQuickContext() {
        return _mActivity;
    }

    /**
     * Load-more asks for mCurrentPage + 1 but does not advance the counter. Any other request
     * asks for page 1, and the counter is reset to 1 only when that request succeeds. Example:
     * with page 2 shown, load-more asks for 3, and a refresh asks for 1.
     */
    public void requestCommodityData(boolean isLoadMore, boolean isPull) {
        // The alpha-in animation is reopened before each request, because onReceiveMessage may
        // have closed it.
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        int pageIndex = 1;
        if (isLoadMore) {//加载更多
            pageIndex = mCurrentPage + 1;
        }
        mPresenter.requestCommodityData(isLoadMore, isPull, pageIndex);
    }

    @Override
    public void requestDataSuucess(List<Product> commodityList, boolean isLoadMore) {
        // A null list is handled as an empty one, so a first-page reply with no data still ends in
        // showEmptyPage.
        if (commodityList == null) {
            commodityList = new ArrayList<>();
        }
        if (isLoadMore) {
            // The counter moves on every successful load-more, even when the page came back empty
            // and nothing was added.
            mCurrentPage++;
            if (!commodityList.isEmpty()) {
                mAdapter.addData(commodityList);
            }
        } else {
            // Any other success is page 1, so the counter resets here; requestCommodityData left
            // it as it was when it asked.
            mCurrentPage = 1;
            mAdapter.setNewData(commodityList);
            if (mAdapter.getItemCount() > 0) {
                showNormalPage();
            } else {
                showEmptyPage();
            }
            // After the data is replaced, the list scrolls back to its first row.
            mRecycler.smoothScrollToPosition(0);
        }
    }

    @Override
    public void requestDataFailed(String error, boolean isLoadMore) {
        showToast(error);
        // A failed load-more only shows the toast here. A failed first load or refresh shows the
        // error state only when no rows are on screen, and otherwise keeps the list.
        if (!isLoadMore) {
            if (mAdapter.getItemCount() > 0) {
                showNormalPage();
            } else {
                showErrorPage();
            }
        }
    }

    @Override
    public void requestProductTagsSuucess(boolean isLoadMore, int start, int quantity, List<Gift> giftList, List<GroupProduct> groupList, List<GroupProduct> preSale, List<PanicBuyProduct> panicBuyList, List<Promotion> prList, List<Coupons> couponsList) {
        // Tags are applied and rows redrawn only when at least one of the six lists is non-null
        // and non-empty.
        if ((giftList != null && !giftList.isEmpty())
                || (groupList != null && !groupList.isEmpty())
                || (preSale != null && !preSale.isEmpty())
                || (panicBuyList != null && !panicBuyList.isEmpty())
                || (prList != null && !prList.isEmpty())
                || (couponsList != null && !couponsList.isEmpty())) {
            // The redrawn range starts at (start - 1) * 20, or at 0 when start is 0 or less; for
            // example start 3 and quantity 20 redraw positions 40 to 59 with the "refresh"
            // payload.
            mAdapter.setProductTagDataList(isLoadMore, giftList, groupList, preSale, panicBuyList, prList, couponsList);//设置活动
            //注意只刷新:默认/起止位置!下一页不能直接等于quantity
            mAdapter.notifyItemRangeChanged(start > 0 ? (start - 1) * 20 : 0, quantity, "refresh");
        }
    }

    @Override
    public void showEmptyPage() {
        // Clears the adapter as well, so no stale rows stay behind the empty state.
        mAdapter.setNewData(new ArrayList<Product>());
        showPageState(3);
    }

    @Override
    public void showLoadingPage() {
        showPageState(1);
    }

    @Override
    public void showErrorPage() {
        showPageState(2);
    }

    @Override
    public void showNormalPage() {
        showPageState(0);
    }

    @Override
    public void showNetErrorPage() {
        showToast(getString(R.string.notnet_error));
        // With rows on screen only the toast shows and the list stays; with no adapter or no rows
        // the error state is shown.
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            showNormalPage();
        } else {
            showErrorPage();
        }
    }

    @Override
    public void completRefreshing() {
        // The spinner is turned off only if it is running, so this is harmless after a load that
        // no pull started.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void loadMoreComplete() {
        // Each of these load-more calls is forwarded only while the adapter reports a load in
        // progress.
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
    public void showLoadMoreNetError() {
        showToast(getString(R.string.notnet_error));
        // The failure is marked 500 ms after the toast, on a Handler bound to the calling thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreFailed();
            }
        }, 500);
    }

    @Override
    public void showCollectionResult(int position, String result) {
        dismissLoadingDialog();
        // Any result containing "-" is a failure: "-11" opens LoginActivity and every other one
        // shows a generic failure toast. Otherwise the result is parsed as a number, and a value
        // above 0 removes the row at position; for example "1" removes it and "0" shows the
        // failure toast.
        if (result.contains("-")) {
            if (result.equals("-11")) {
                startActivityWithAnimation(new Intent(_mActivity, LoginActivity.class));
            } else {
                showToast("服务器响应失败");
            }
        } else {
            int resultId = Integer.parseInt(result);
            if (resultId > 0) {
                mAdapter.getData().remove(position);
                mAdapter.notifyDataSetChanged();
                showToast("取消收藏成功!");
            } else {
                showToast("取消收藏失败!");
            }
        }
    }

    @Override
    public void showNetErrorToast() {
        showToast("亲,你的网络不给力哟!");
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("数据同步中...");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void updateShoppingCart(int productId, int supplierId, int productNum, int cartCount) {
        //通知更新商品/购物车重新请求,带回商品数量
        EventBus.getDefault().post(new ShoppingCartEvent(cartCount));
        // Together with the post above, three events go out: the cart count, a cart reload, and a
        // quantity update tagged with this class name, so this fragment's own onReceiveMessage
        // skips that last one.
        EventBus.getDefault().post(new UpdateCartEvent());
        EventBus.getDefault().post(new UpdateProductEvent(this.getClass().getName(), supplierId, productId, productNum));//更新产品数量回掉
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        // Sets the exit transition on the host activity.
        _mActivity.overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads page 1 when tab flag 3 is set or the list is empty. The flag is cleared first,
        // so the next visit reloads only if the flag is set again or the list is still empty.
        if (MyApplication.getInstance().getUpdateTabArray(3) || mAdapter.getItemCount() == 0) {
            MyApplication.getInstance().setUpdateTabArray(3, false);
            requestCommodityData(false, false);
        }
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // A retry is a fresh first-page load, neither load-more nor pull.
        requestCommodityData(false, false);
    }

    @Subscribe
    public void onReceiveMessage(@NonNull UpdateProductEvent event) {//数量修改回调
        // Events whose className is null or is this class's name are skipped, so only quantity
        // changes from other screens are applied.
        if (event.className != null && !event.className.equals(this.getClass().getName())) {
            List<Product> datas = mAdapter.getData();
            if (datas != null && !datas.isEmpty()) {
                for (Product product : datas) {
                    // Only the first row with the same SupplierId and ProductId is updated, with
                    // both ProductNum and CartCount set to the new number, and then the whole list
                    // is redrawn.
                    if (product.SupplierId == event.supplierId && product.ProductId == event.productId) {
                        product.ProductNum = event.productNum;
                        product.CartCount = event.productNum;
                        mAdapter.setNewData(datas);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                // Closing the load animation keeps the redraw from animating rows; the scroll
                // listener opens it again.
                mAdapter.closeLoadAnimation();
            }
        }
    }
}
