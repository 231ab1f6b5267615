/*
 * Shows each spec (Goods) of the Product passed in the "product_data" extra, lets the user set a
 * count per spec, and sends those counts to the cart. initData starts four presenter requests
 * (goods, panic-buy, promotions, gifts), and DetailPresenter answers through the IDetailView
 * methods here, which fill three RecyclerView adapters and show or hide their sections. Each row's
 * price and tier text come from the presenter through the IGoodsAdapter callbacks. Confirm passes
 * the adapter's list and any panic-buy data to updateGoodsNum. On success, updateShoppingCartNum
 * posts three EventBus events and closes the screen.
 */
package com.example.ecsywy.mvp.goods;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.event.UpdateCartEvent;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.category.event.ShoppingCartEvent;
import com.example.ecsywy.mvp.detail.biz.DetailBiz;
import com.example.ecsywy.mvp.detail.presenter.DetailPresenter;
import com.example.ecsywy.mvp.detail.view.IDetailView;
import com.example.ecsywy.mvp.goods.adapter.GiftsAdapter;
import com.example.ecsywy.mvp.goods.adapter.GoodsAdapter;
import com.example.ecsywy.mvp.goods.adapter.IGoodsAdapter;
import com.example.ecsywy.mvp.goods.adapter.PromotionAdapter;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.goods.event.UpdateProductEvent;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.Promotion;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择规格：the goods of a product with several specs, their prices, tiers and counters, its
 * promotions and gifts; confirming adds the chosen quantities to the cart.
 */
public class GoodsActivity extends BaseActivity implements IDetailView {
    /**
     * Read in initIntent and null when the extra is absent; initData then sends no request.
     */
    private Product mProduct;
    private DetailPresenter mPresenter;
    /**
     * Set by getPanicBuyData and passed as it stands to updateGoodsNum, so it is still null if
     * confirm is pressed before that reply arrives.
     */
    private PanicBuyProduct mPanicBuyProduct;
    /**
     * Holds the Goods list whose GoodsNumber fields the counters edit; confirm reads both the
     * total and the list from it.
     */
    private GoodsAdapter mGoodsAdapter;
    private PromotionAdapter mPromotionAdapter;
    private GiftsAdapter mGiftsAdapter;
    private RecyclerView mRvGoods;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_goods;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Kept in mPresenter as well as returned, because the adapter callbacks and initData call
        // it directly.
        return mPresenter = new DetailPresenter(this);
    }

    @Override
    protected void initIntent(Intent intent) {
        mProduct = intent.getParcelableExtra("product_data");
    }

    @Override
    protected void initView(ViewDataBinding bind) {
        ((TextView) findViewById(R.id.tv_name)).setText(mProduct != null ? mProduct.ProductName : "");
        mRvGoods = (RecyclerView) findViewById(R.id.rv_goods);
        mRvGoods.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the product's AuxiliaryUnits, or null when there is no product.
        mGoodsAdapter = new GoodsAdapter(this, R.layout.item_goods, new ArrayList<Goods>(), mProduct != null ? mProduct.AuxiliaryUnits : null);
        mGoodsAdapter.setOnGoodsAdapterListener(new IGoodsAdapter() {
            @Override
            public void changeGoodsNum(Goods item, int currentCount, int position) {
                // The count is written into the Goods itself, so getData() later carries it to
                // updateGoodsNum.
                item.GoodsNumber = currentCount;
                // RecyclerView throws IllegalStateException when notified during a layout pass,
                // for example when a counter changes while a row is being bound. In that case the
                // row is not redrawn, but the count is still stored.
                if (!mRvGoods.isComputingLayout()) {
                    mGoodsAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public String getGoodsPrice(Goods goods) {
                // The price text is computed by the presenter from the product as well as from
                // this spec.
                return mPresenter.getGoodsPrice(mProduct, goods);
            }

            @Override
            public String getGoodsPriceRules(Goods goods) {
                return mPresenter.getGoodsPriceRules(goods);
            }
        });
        mRvGoods.setAdapter(mGoodsAdapter);
        RecyclerView rvPromotion = (RecyclerView) findViewById(R.id.rv_promotion);
        rvPromotion.setLayoutManager(new LinearLayoutManager(this));
        rvPromotion.setAdapter(mPromotionAdapter = new PromotionAdapter(this, R.layout.item_goods_promotion, new ArrayList<Promotion>()));
        mPromotionAdapter.setPromotionListener(new PromotionAdapter.IPromotionListener() {
            @Override
            public void startPromotionDetail(Promotion promotion) {
                // Falls back to "件" when the product or its Unit is null.
                String unit = mProduct != null && mProduct.Unit != null ? mProduct.Unit : "件";
                // calculatePromotion returns an array, and element 1 is the text shown as the
                // toast.
                showToast(DetailBiz.getInstance(mContext).calculatePromotion(promotion, unit)[1]);
            }
        });
        RecyclerView rvGift = (RecyclerView) findViewById(R.id.rv_gift);
        rvGift.setLayoutManager(new LinearLayoutManager(this));
        rvGift.setAdapter(mGiftsAdapter = new GiftsAdapter(this, R.layout.item_goods_gift, new ArrayList<Gift>()));
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the adapter reports 0 chosen, only a toast is shown and nothing is sent.
                if (mGoodsAdapter.getGoodsNumber() == 0) {
                    showToast(R.string.empty_num);
                } else {
                    // Sends the whole list, including specs left at 0, together with the panic-buy
                    // data.
                    mPresenter.updateGoodsNum(mProduct, mPanicBuyProduct, mGoodsAdapter.getData());
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Without a product none of the four requests is made.
        if (mProduct != null) {
            mPresenter.requestGoodsData(mProduct);
            mPresenter.requestPanicBuyData(mProduct);
            mPresenter.requestPromotionData(mProduct);
            mPresenter.requestGiftsData(mProduct);
        }
    }

    @Override
    protected void retryLoading() {
        // A retry runs all four requests again.
        initData();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the screen leaves with bottom_exit and no enter animation.
        overridePendingTransition(0, R.anim.bottom_exit);
    }

    @Override
    public Context getDetailContext() {
        return this;
    }

    @Override
    public void showNetError() {
        showNetErrorToast();
        // Network and server errors both end on the error page.
        showErrorPage();
    }

    @Override
    public void showServerError() {
        showToast(R.string.server_error);
        showErrorPage();
    }

    @Override
    public void getProductData(Product product) {
    }

    @Override
    public void getBannerData(ArrayList<String> bannerList) {
    }

    @Override
    public void getPanicBuyData(PanicBuyProduct panicProduct) {
        mPanicBuyProduct = panicProduct;
        // The adapter gets the panic-buy goods, or null, and then redraws every row so the prices
        // reflect them.
        mGoodsAdapter.setPanicGoods(panicProduct != null ? panicProduct.PanicGoods : null);
        mGoodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadPage() {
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
    public void getGoodsData(List<Goods> goodsList, boolean isMultiSpec) {
        mGoodsAdapter.setNewData(goodsList);
        // Expects a non-null list. With 0 goods the page shows state 3; with any goods it shows
        // state 0, the same as showNormalPage.
        showPageState(goodsList.isEmpty() ? 3 : 0);
    }

    @Override
    public void getPromotionData(List<Promotion> promotionList) {
        mPromotionAdapter.setNewData(promotionList);
        // The promotion section is hidden when the list is null or empty.
        findViewById(R.id.layout_promotion).setVisibility(promotionList == null || promotionList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getGiftsData(List<Gift> giftList) {
        mGiftsAdapter.setNewData(giftList);
        findViewById(R.id.layout_gift).setVisibility(giftList == null || giftList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getCouponsData(List<Coupon> coupons) {
    }

    @Override
    public void getLikeData(List<Product> productList) {
    }

    @Override
    public void updateShoppingCartNum(int productNum, int offNum) {
        showToast("加入进货车成功");
        // Posts ShoppingCartEvent with offNum, then a plain UpdateCartEvent, then
        // UpdateProductEvent tagged with this class name so the poster can tell its own event
        // apart. mProduct must be non-null at this point.
        EventBus.getDefault().post(new ShoppingCartEvent(offNum));
        EventBus.getDefault().post(new UpdateCartEvent());
        EventBus.getDefault().post(new UpdateProductEvent(getClass().getName(), mProduct.SupplierId, mProduct.ProductId, productNum));
        finish();
    }

    @Override
    public void showNetErrorToast() {
        showToast(R.string.notnet_error);
    }

    @Override
    public void showCommitDataLoad() {
        showSweetAlertDialog("载入中...");
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("数据同步中...");
    }

    @Override
    public void dismissDataLoad() {
        dismissSweetAlertDialog();
    }

    @Override
    public void startOrderActivity(String json) {
    }

    @Override
    public void showResponseError(String error) {
        showToast(error);
    }

    @Override
    public void showCollectionResult(String result, boolean isCollection) {
    }
}
