/*
 * Shows one product's detail page: the product from the launching intent is drawn at once, then
 * DetailPresenter is asked for the full data, which arrives through the IDetailView callbacks.
 * Each callback fills one section (header and buy buttons, banner, flash sale, price rules,
 * promotions, gifts, coupons, recommendations) and mostly switches the page to its normal state.
 * mProduct is one shared instance, updated field by field so adapters holding it see fetched
 * values. Flash-sale and promotion sections exclude each other, decided by whichever of their
 * callbacks runs last.
 */
package com.example.ecsywy.mvp.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ToxicBakery.viewpager.transforms.ZoomOutTranformer;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.event.UpdateCartEvent;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.category.event.ShoppingCartEvent;
import com.example.ecsywy.mvp.coupon_list.CouponListActivity;
import com.example.ecsywy.mvp.detail.adapter.DCouponsAdapter;
import com.example.ecsywy.mvp.detail.adapter.DGiftsAdapter;
import com.example.ecsywy.mvp.detail.adapter.DGoodsAdapter;
import com.example.ecsywy.mvp.detail.adapter.DPromotionAdapter;
import com.example.ecsywy.mvp.detail.adapter.IStartDetailListener;
import com.example.ecsywy.mvp.detail.adapter.LikeAdapter;
import com.example.ecsywy.mvp.detail.adapter.MyItemClickListener;
import com.example.ecsywy.mvp.detail.adapter.ParamPagerAdapter;
import com.example.ecsywy.mvp.detail.event.ProductParameterEvent;
import com.example.ecsywy.mvp.detail.holder.NetworkImageHolderView;
import com.example.ecsywy.mvp.detail.presenter.DetailPresenter;
import com.example.ecsywy.mvp.detail.view.IDetailView;
import com.example.ecsywy.mvp.goods.adapter.IGoodsAdapter;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.goods.event.UpdateProductEvent;
import com.example.ecsywy.mvp.login.LoginActivity;
import com.example.ecsywy.mvp.login.bean.WebSite;
import com.example.ecsywy.mvp.order.OrderActivity;
import com.example.ecsywy.mvp.panic_buy.PanicBuyListActivity;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.product_list.ProductListActivity;
import com.example.ecsywy.mvp.shopping.ShoppingActivity;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.Promotion;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.DateUtils;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.widget.CountDownView;
import com.example.ecsywy.widget.CustomViewPager;
import com.example.ecsywy.widget.GridSpacingItemDecoration;
import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomInExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.grasp.tint.SystemBarTintManager;
import com.lnyp.imgbrowse.ImageBrowseActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailActivity extends BaseActivity implements IDetailView {

    @InjectView(R.id.tv_stock)
    TextView mTvStock;
    @InjectView(R.id.tv_bar_code)
    TextView mTvBarCode;
    @InjectView(R.id.tv_price)
    TextView mTvPrice;
    @InjectView(R.id.tv_unit)
    TextView mTvUnit;
    @InjectView(R.id.tv_start_time)
    TextView mTvStartTime;
    @InjectView(R.id.tv_panicbuy_detail)
    TextView mTvPanicbuyDetail;
    @InjectView(R.id.rv_gift)
    RecyclerView mRvGifts;
    @InjectView(R.id.rv_promotion)
    RecyclerView mRvPromotion;
    @InjectView(R.id.rv_coupons)
    RecyclerView mRvCoupons;
    @InjectView(R.id.tv_spec)
    TextView mTvSpec;
    @InjectView(R.id.rv_rules)
    RecyclerView mRvRules;
    @InjectView(R.id.banner)
    ConvenientBanner mBanner;
    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.textView)
    TextView mTextView;
    @InjectView(R.id.toolbar_title)
    TextView mToolbar_title;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.net_scroll)
    NestedScrollView mNestedScrollView;
    @InjectView(R.id.param_tab)
    TabLayout mTabParam;
    @InjectView(R.id.param_viewpager)
    CustomViewPager mViewPagerParam;
    @InjectView(R.id.rv_like)
    RecyclerView mRvLike;
    @InjectView(R.id.tv_collection)
    TextView mTvCollection;
    @InjectView(R.id.layout_panicbuy)
    LinearLayout mLayoutPanicBuy;
    @InjectView(R.id.layout_gift)
    LinearLayout mLayoutGift;
    @InjectView(R.id.layout_promotion)
    LinearLayout mLayoutPromotion;
    @InjectView(R.id.layout_coupons)
    LinearLayout mLayoutCoupons;
    @InjectView(R.id.tv_cart_count)
    TextView mTvCartCount;
    @InjectView(R.id.tv_supplier_name)
    TextView mTvSupplierName;
    @InjectView(R.id.tv_settletype)
    TextView mTvSettleType;
    @InjectView(R.id.tv_cart)
    TextView mTvCart;
    @InjectView(R.id.tv_pay)
    TextView mTvPay;

    /**
     * Current favourite state. onClick flips it before the request is sent, and
     * showCollectionResult flips it back when the server reports a failure.
     */
    private boolean mIsCollection = false;
    /**
     * Product read from the launch intent; null when the extra is missing, in which case initData
     * fills and requests nothing.
     */
    private Product mProduct;
    private DetailPresenter mPresenter;
    private List<Goods> mGoodsList;
    private List<Coupon> mCouponList;
    private List<Gift> mGiftList;
    private List<Product> mLikeList;
    private List<Promotion> mPromotionList;
    /**
     * Null while no flash sale is known. It is sent with cart and order requests, and
     * getPromotionData reads it to keep promotions hidden during a flash sale.
     */
    private PanicBuyProduct mPanicBuyProduct;

    /**
     * At most one countdown runs: an older one is cancelled before a new one starts, and again in
     * onDestroy.
     */
    private CountDownView countDownView;

    private DGiftsAdapter mDGiftsAdapter;
    private DCouponsAdapter mDCouponsAdapter;
    private DPromotionAdapter mDPromotionAdapter;
    private DGoodsAdapter mDGoodsAdapter;
    private LikeAdapter mLikeAdapter;

    private WebSite webSite;

    /**
     * True only after getBannerData received more than one image, so onStart restarts auto-turning
     * only when there is something to turn.
     */
    private boolean mBannerTurning;

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        if (intent != null)
            mProduct = intent.getParcelableExtra("product_data");
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);//显示statubar
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);//设置颜色
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new DetailPresenter(this);
        return mPresenter;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        webSite = MyApplication.getInstance().getWebSite();
        // Gives the banner and name the transition names used for shared-element transitions, so a
        // launching screen using the same names can animate them into place.
        ViewCompat.setTransitionName(mBanner, getString(R.string.transition_image));
        ViewCompat.setTransitionName(mTvName, getString(R.string.transition_text));
        // Configures the global ImageLoader before any banner or list image can be requested.
        initImageLoader();
        //初始化toolbar
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });
        //初始化礼品
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        // Every list on this page sits inside mNestedScrollView. Nested scrolling is turned off so
        // the outer view scrolls the whole page, and auto-measure lets each list take the full
        // height of its rows.
        layoutManager1.setSmoothScrollbarEnabled(true);
        layoutManager1.setAutoMeasureEnabled(true);
        mRvGifts.setLayoutManager(layoutManager1);
        mRvGifts.setHasFixedSize(true);
        mRvGifts.setNestedScrollingEnabled(false);
        mRvGifts.setAdapter(mDGiftsAdapter = new DGiftsAdapter(this, R.layout.item_detail_gift, new ArrayList<Gift>()));
        // 初始化优惠信息
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setSmoothScrollbarEnabled(true);
        layoutManager2.setAutoMeasureEnabled(true);
        mRvPromotion.setLayoutManager(layoutManager2);
        mRvPromotion.setHasFixedSize(true);
        mRvPromotion.setNestedScrollingEnabled(false);
        // The promotion adapter keeps the mProduct reference given here, which may still be null;
        // getProductData sets it again after the fetch.
        mRvPromotion.setAdapter(mDPromotionAdapter = new DPromotionAdapter(this, R.layout.item_detail_promotion, mProduct, new ArrayList<Promotion>()));
        // 初始化商品信息价格表
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        layoutManager3.setSmoothScrollbarEnabled(true);
        layoutManager3.setAutoMeasureEnabled(true);
        mRvRules.setLayoutManager(layoutManager3);
        mRvRules.setHasFixedSize(true);
        mRvRules.setNestedScrollingEnabled(false);
        mRvRules.setAdapter(mDGoodsAdapter = new DGoodsAdapter(this, R.layout.item_detail_rules, new ArrayList<Goods>()));
        // Auxiliary units from the intent product are handed over only when present and non-empty;
        // getProductData repeats this with the fetched units.
        if (mProduct != null && mProduct.AuxiliaryUnits != null && !mProduct.AuxiliaryUnits.isEmpty()) {
            mDGoodsAdapter.setAuxiliaryUnits(mProduct.AuxiliaryUnits);
        }
        mDGoodsAdapter.setOnGoodsAdapterListener(new IGoodsAdapter() {
            @Override
            public String getGoodsPriceRules(Goods goods) {
                return mPresenter.getGoodsPriceRules(goods);
            }

            @Override
            public String getGoodsPrice(Goods goods) {
                return mPresenter.getGoodsPrice(mProduct, goods);
            }

            @Override
            public void changeGoodsNum(Goods goods, int goodsNum, int position) {
                // Stores the chosen quantity on the row's goods, then refreshes only that row with
                // goods as payload. The refresh is skipped while the list is not idle (scroll
                // state 0) or is computing layout, because notifying an adapter during a layout
                // pass throws IllegalStateException.
                goods.GoodsNumber = goodsNum;
                if (mRvRules.getScrollState() == 0 && !mRvRules.isComputingLayout())
                    mDGoodsAdapter.notifyItemChanged(position, goods);
            }
        });
        //初始化优惠券
        GridLayoutManager layoutManager4 = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        layoutManager4.setSmoothScrollbarEnabled(true);
        layoutManager4.setAutoMeasureEnabled(true);
        mRvCoupons.setLayoutManager(layoutManager4);
        mRvCoupons.setHasFixedSize(true);
        mRvCoupons.setNestedScrollingEnabled(false);
        mRvCoupons.setAdapter( mDCouponsAdapter = new DCouponsAdapter(this, R.layout.item_detail_coupon, new ArrayList<Coupon>()));
        mRvCoupons.addItemDecoration(new GridSpacingItemDecoration(3,10,true));
        mDCouponsAdapter.setItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Any coupon tap, whatever its position, opens the full coupon list.
                startActivityWithAnimation(new Intent(mContext, CouponListActivity.class));
            }
        });
        // The flash-sale strip opens the list of all flash sales, which leaves downwards again.
        mLayoutPanicBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, PanicBuyListActivity.class));
                overridePendingTransition(R.anim.bottom_enter, 0);
            }
        });
        // 参数说明控件初始化
        mTabParam.addTab(mTabParam.newTab());
        mTabParam.addTab(mTabParam.newTab());
        mViewPagerParam.setAdapter(new ParamPagerAdapter(getSupportFragmentManager(), mProduct));
        // A limit of 2 keeps the other parameter page alive when switching tabs instead of
        // rebuilding it.
        mViewPagerParam.setOffscreenPageLimit(2);
        mViewPagerParam.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Asks for a new layout when a page is selected, so the pager is measured again
                // for the page now shown.
                mViewPagerParam.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabParam.setupWithViewPager(mViewPagerParam);
        // 初始化猜你喜欢
        GridLayoutManager layoutManager5 = new GridLayoutManager(this, 2);
        layoutManager5.setSmoothScrollbarEnabled(true);
        layoutManager5.setAutoMeasureEnabled(true);
        mRvLike.setLayoutManager(layoutManager5);
        mRvLike.setHasFixedSize(true);
        mRvLike.setNestedScrollingEnabled(false);
        mRvLike.setAdapter(mLikeAdapter = new LikeAdapter(this, R.layout.item_detail_like, new ArrayList<Product>()));
        mLikeAdapter.setOnStartDetailListener(new IStartDetailListener() {
            @Override
            public void startDetailActivity(Product product) {
                // A recommended product opens another DetailActivity, passed under the same
                // "product_data" key that initIntent reads.
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("product_data", product);
                startActivityWithAnimation(intent);
            }

            @Override
            public String getLikeProductPrice(Product product) {
                return mPresenter.getLikePruductPrice(product);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // With no product, nothing is filled and no data is requested.
        if (mProduct != null) {
            if (!StringUtils.isEmpty(mProduct.ProductName)) {
                mTvName.setText(mProduct.ProductName);
                mToolbar_title.setText(mProduct.ProductName);
            }
            // The cart badge is drawn from the count the presenter already holds, before any
            // network answer. retryLoading repeats the requestDetailData call that follows.
            initCartNum(mPresenter.getShoppingCartNum());
            mPresenter.requestDetailData(mProduct);
        }
    }

    @Override
    public Context getDetailContext() {
        return this;
    }

    @Override
    public void showNetError() {
        showNetErrorToast();
        showErrorPage();
    }

    @Override
    public void showServerError() {
        showToast(getString(R.string.server_error));
        showErrorPage();
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        mPresenter.requestDetailData(mProduct);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void getProductData(Product product) {
        // Copies fetched values into the existing mProduct instead of replacing the reference, so
        // the parameter pager adapter and the promotion adapter keep seeing current data.
        // ProductId is not copied, so the id from the intent stays in use.
        mProduct.SupplierId = product.SupplierId;
        mProduct.SupplierName = product.SupplierName;
        mProduct.ProductName = product.ProductName;
        mProduct.BarCode = product.BarCode;
        mProduct.Stock = product.Stock;
        mProduct.VirtualStock = product.VirtualStock;
        mProduct.StockText = product.StockText;
        mProduct.IsFavourite = product.IsFavourite;
        mProduct.FavoriteId = product.FavoriteId;
        mProduct.Unit = product.Unit;
        mProduct.Stock = product.Stock;
        mProduct.Intro = product.Intro;
        mProduct.IsPurchase = product.IsPurchase;
        mProduct.PriceType = product.PriceType;
        mProduct.ZeroStockBuy = product.ZeroStockBuy;
        mProduct.SelfOperate = product.SelfOperate;
        mProduct.AuxiliaryUnits = product.AuxiliaryUnits;
        mTvName.setText(product.ProductName);
        mToolbar_title.setText(product.ProductName);
        mTvBarCode.setText("条形码：" + product.BarCode);
        mTvPrice.setText(mPresenter.getPriceData(product));
        mTvStock.setText(mProduct.StockText);
        mTvSupplierName.setText(mProduct.SupplierName);
        // SelfOperate 1 gets the self-operated label; any other value leaves the text empty.
        mTvSettleType.setText(product.SelfOperate == 1 ? "自营" : "");
        // 单位换算
        String mConverUnit = CommonUtils.getUnitConversion(product.AuxiliaryUnits, product.Unit);
        if (mConverUnit == null || TextUtils.isEmpty(mConverUnit.trim())) {
            mTvUnit.setText("");
            mTvUnit.setVisibility(View.GONE);
        } else {
            mTvUnit.setText("单位换算：" + mConverUnit);
            mTvUnit.setVisibility(View.VISIBLE);
        }
        // 购买权限管理
        if (!mProduct.IsPurchase && mPresenter.isLogin()) {
            mTvCart.setText(getString(R.string.no_authority_purchase));
            mTvCart.setTextColor(getResources().getColor(R.color.text_gray));
            mTvCart.setBackgroundColor(getResources().getColor(R.color.text_gray_bg));
            mTvCart.setClickable(false);
            mTvPay.setVisibility(View.GONE);
        } else {
            if (mProduct.Stock == 0 && mProduct.ZeroStockBuy == 0) {
                mTvCart.setTextColor(getResources().getColor(R.color.text_gray));
                mTvCart.setBackgroundColor(getResources().getColor(R.color.text_gray_bg));
                mTvCart.setClickable(false);
                mTvPay.setTextColor(getResources().getColor(R.color.text_gray));
                mTvPay.setBackgroundColor(getResources().getColor(R.color.text_gray_bg));
                mTvPay.setClickable(false);
            }
        }
        // The server's favourite flag replaces any local toggle and chooses between the filled and
        // outline icon.
        if (product.IsFavourite) {
            mIsCollection = true;
        } else {
            mIsCollection = false;
        }
        int resId;
        if (mIsCollection) {
            resId = R.mipmap.ic_collected;
        } else {
            resId = R.mipmap.ic_collection;
        }
        if (mProduct.AuxiliaryUnits != null && !mProduct.AuxiliaryUnits.isEmpty()) {
            mDGoodsAdapter.setAuxiliaryUnits(mProduct.AuxiliaryUnits);
        }
        mDPromotionAdapter.setProduct(mProduct);
        mDPromotionAdapter.notifyDataSetChanged();
        // setCompoundDrawables draws with the bounds the drawable already has, so they are set to
        // its minimum size first.
        Drawable drawableTop = getResources().getDrawable(resId);
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        mTvCollection.setCompoundDrawables(null, drawableTop, null, null);
        showNormalPage();
        // Posts the updated product on the default EventBus for any subscriber that shows its
        // parameters.
        EventBus.getDefault().post(new ProductParameterEvent(mProduct));
    }

    @Override
    public void getBannerData(final ArrayList<String> bannerList) {
        // 初始化轮播图
        mBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, bannerList).setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setPageTransformer(new ZoomOutTranformer()).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, ImageBrowseActivity.class);
                intent.putStringArrayListExtra("images", bannerList);
                intent.putExtra("position", position);
                startActivityWithAnimation(intent);
            }
        });
        // Auto-turning only applies with two or more images. Pages turn every 5000 ms, stop in
        // onStop and turn again in onStart.
        mBannerTurning = bannerList.size() > 1;
        if (bannerList.size() > 1) {//多张轮播
            //开始自动翻页
            mBanner.startTurning(5000);
        }
        showNormalPage();
    }

    @Override
    public void getPanicBuyData(PanicBuyProduct panicProduct) {
        // A null panicProduct hides the flash-sale section, and promotions then show only if a
        // non-empty list has already arrived.
        mPanicBuyProduct = panicProduct;
        if (mPanicBuyProduct != null) {
            mTvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线
            mTvPanicbuyDetail.setText(mPanicBuyProduct.IsStart == 1 ? R.string.panicbuy_start : R.string.panicbuy_nostart);
            // Cancels a countdown from an earlier call so two timers never write into
            // mTvStartTime.
            if (countDownView != null)
                countDownView.cancel();
            // The distance runs from now to EndTime once the sale has started (IsStart 1),
            // otherwise to StartTime, and the new CountDownView writes into mTvStartTime.
            countDownView = new CountDownView(DateUtils.getDateTimeDistance(DateUtils.getCurrentDateAndTime(), DateUtils.dateToString7(mPanicBuyProduct.IsStart == 1 ? mPanicBuyProduct.EndTime : mPanicBuyProduct.StartTime)), 1000, mTvStartTime);
            countDownView.setCountDownTimeListener(new CountDownView.CountDownTimeListener() {
                @Override
                public SpannableString getSpannableStringByMillisTime(long millisTime) {
                    String timeExpend = DateUtils.getTimeExpend(millisTime);
                    SpannableString millisTimeSpan = new SpannableString(timeExpend);
                    millisTimeSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, timeExpend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//灰色
                    // The whole text starts grey and each number is then coloured red. The pattern
                    // matches a run starting with a non-zero digit, or a decimal such as 0.5, so a
                    // lone or leading 0 stays grey: for text like "12h05m" it colours "12" and
                    // "5".
                    Pattern p = Pattern.compile("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])");
                    Matcher m = p.matcher(timeExpend);
                    int fromIndex = 0;
                    while (m.find()) {
                        String group = m.group();
                        // Searching from the end of the previous match puts repeated numbers, such
                        // as two "5"s, on their own positions instead of the first one's.
                        int thisIndex = timeExpend.indexOf(group, fromIndex);
                        fromIndex = thisIndex + group.length();
                        millisTimeSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")), thisIndex, fromIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//红色
                    }
                    return millisTimeSpan;
                }
            });
            countDownView.start();
            // Flash-sale goods go to the price-rule adapter, and the promotion section hides while
            // the flash sale shows.
            mDGoodsAdapter.setPanicGoods(panicProduct.PanicGoods);
            mDGoodsAdapter.notifyDataSetChanged();
            mLayoutPanicBuy.setVisibility(View.VISIBLE);
            mLayoutPromotion.setVisibility(View.GONE);
        } else {
            mLayoutPanicBuy.setVisibility(View.GONE);
            mLayoutPromotion.setVisibility(mPromotionList != null && !mPromotionList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示等待提示页面
     */
    @Override
    public void showLoadPage() {
        showPageState(1);
    }

    /**
     * 显示正常页面
     */
    @Override
    public void showNormalPage() {
        showPageState(0);
    }

    /**
     * 显示错误页面
     */
    @Override
    public void showErrorPage() {
        showPageState(2);
    }

    @Override
    public void getGoodsData(List<Goods> goodsList, boolean isMultiSpec) {
        mGoodsList = goodsList;
        // A null or empty list keeps the rows already shown; otherwise the rows are replaced and
        // the page scrolls back to the top.
        if (mGoodsList != null && !mGoodsList.isEmpty()) {
            mDGoodsAdapter.setNewData(mGoodsList);
            mNestedScrollView.smoothScrollTo(0, 0);
        }
        mTvSpec.setVisibility(isMultiSpec ? View.VISIBLE : View.GONE);
        showNormalPage();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void getPromotionData(List<Promotion> promotionList) {
        mPromotionList = promotionList;
        if (mPromotionList != null && !mPromotionList.isEmpty()) {
            // Promotions show only if no flash sale is known yet; getPanicBuyData decides again if
            // it runs later. A null or empty list leaves the section unchanged.
            mLayoutPromotion.setVisibility(mPanicBuyProduct == null ? View.VISIBLE : View.GONE);
            mDPromotionAdapter.setNewData(mPromotionList);
        }
        showNormalPage();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void getGiftsData(List<Gift> giftList) {
        mGiftList = giftList;
        // This only ever switches the gift section on; a null or empty list leaves its visibility
        // unchanged.
        if (mGiftList != null && !mGiftList.isEmpty()) {
            mLayoutGift.setVisibility(View.VISIBLE);
            mDGiftsAdapter.setNewData(mGiftList);
        }
        showNormalPage();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void getCouponsData(List<Coupon> coupons) {
        mCouponList = coupons;
        if (mCouponList != null && !mCouponList.isEmpty()) {
            List<Coupon> couponList = new ArrayList<>();
            // Only the first three coupons are shown: five coupons give the first three, two give
            // both. The section always becomes visible here because the list is non-empty.
            if (mCouponList.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    couponList.add(mCouponList.get(i));
                }
            } else {
                couponList.addAll(mCouponList);
            }
            mDCouponsAdapter.setNewData(couponList);
            mLayoutCoupons.setVisibility(mDCouponsAdapter != null && mDCouponsAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        }
        showNormalPage();
    }

    @Override
    public void getLikeData(List<Product> productList) {
        mLikeList = productList;
        if (mLikeList != null && !mLikeList.isEmpty()) {
            mLikeAdapter.setNewData(mLikeList);
        }
        showNormalPage();
    }

    @Override
    public void updateShoppingCartNum(int productNum, int offNum) {
        // After a successful add, three events go out: ShoppingCartEvent built from offNum,
        // UpdateCartEvent, and UpdateProductEvent naming this class as sender along with supplier,
        // product and the new quantity.
        showToast("加入进货车成功");
        EventBus.getDefault().post(new ShoppingCartEvent(offNum));
        EventBus.getDefault().post(new UpdateCartEvent());
        EventBus.getDefault().post(new UpdateProductEvent(this.getClass().getName(), mProduct.SupplierId, mProduct.ProductId, productNum));
    }

    /**
     * Badge rule: 1 to 99 shows the number, above 99 shows "99+" (150 gives "99+"), and zero or
     * negative clears and hides the badge.
     */
    private void initCartNum(int cartNum) {
        if (cartNum > 0) {
            if (cartNum > 99) {
                mTvCartCount.setText("99+");
            } else {
                mTvCartCount.setText(String.valueOf(cartNum));
            }
            mTvCartCount.setVisibility(View.VISIBLE);
        } else {
            mTvCartCount.setText("");
            mTvCartCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetErrorToast() {
        showToast("亲,你的网络不给力哟!");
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
        // Opens the order screen with the order passed as a JSON string under "order_data".
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("order_data", json);
        startActivityWithAnimation(intent);
    }

    @Override
    public void showResponseError(String error) {
        showToast(error);
    }

    @Override
    public void showCollectionResult(String result, final boolean isCollection) {
        // result is either an error code containing "-" or a favourite id. An error restores the
        // state from before the tap, the opposite of isCollection; "-11" sends the user to login,
        // and any other code shows a failure toast.
        if (result.contains("-")) {
            mIsCollection = !isCollection;
            if (result.equals("-11")) { //未登录
                startActivityWithAnimation(new Intent(this, LoginActivity.class));
            } else {
                showToast("服务器响应失败");
            }
        } else {
            // Any other text must parse as an int, or parseInt throws NumberFormatException. An id
            // above 0 means success; 0 or less undoes the toggle as an error does.
            int favoriteId = Integer.parseInt(result);
            if (favoriteId > 0) {
                int resId;
                if (mIsCollection) {
                    resId = R.mipmap.ic_collected;
                } else {
                    resId = R.mipmap.ic_collection;
                }
                MyApplication.getInstance().setUpdateTabArray(2, true);
                Drawable drawableTop = this.getResources().getDrawable(resId);
                drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                if (isCollection) {
                    // Keeps the new id so a later removal from onClick can send it.
                    mProduct.FavoriteId = favoriteId;
                    mTvCollection.setCompoundDrawables(null, drawableTop, null, null);
                    // Scales the icon from 1.0 to 1.5 and back over 500 ms. The view is disabled
                    // while this runs, so repeat taps cannot send new requests mid-animation.
                    ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.5f, 1.0f);
                    animator.setDuration(500);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            mTvCollection.setScaleX(value);
                            mTvCollection.setScaleY(value);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            mTvCollection.setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mTvCollection.setEnabled(true);
                        }
                    });
                    animator.start();
                    showToast("商品收藏成功");
                } else {
                    mTvCollection.setCompoundDrawables(null, drawableTop, null, null);
                    showToast("取消收藏成功");
                }
            } else {
                mIsCollection = !isCollection;
                if (isCollection) {
                    showToast("商品收藏失败");
                } else {
                    showToast("取消收藏失败");
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mBannerTurning stays false until banner data arrives, so an early onStart does not start
        // turning an empty banner.
        if (mBannerTurning)
            mBanner.startTurning(5000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //停止自动翻页
        mBanner.stopTurning();
    }

    @OnClick({R.id.tv_collection, R.id.tv_shopping_cart, R.id.tv_cart, R.id.tv_pay, R.id.tv_custom, R.id.layout_all_product, R.id.layout_in_shop})
    public void onClick(View view) {
        // The first four cases need a logged-in user and open LoginActivity otherwise; the phone
        // dialog and the two shop links do not check.
        switch (view.getId()) {
            case R.id.tv_collection:
                if (!mPresenter.isLogin()) {
                    startActivityWithAnimation(new Intent(mContext, LoginActivity.class));
                    return;
                }
                // The state flips before the request, so showCollectionResult picks its icon from
                // the new value. The current FavoriteId is sent so a removal can name the
                // favourite.
                mIsCollection = !mIsCollection;
                mPresenter.requestCollection(mIsCollection, mProduct.SupplierId, mProduct.ProductId, mProduct.FavoriteId);
                break;
            case R.id.tv_shopping_cart:
                if (!mPresenter.isLogin()) {
                    startActivityWithAnimation(new Intent(mContext, LoginActivity.class));
                    return;
                }
                Intent intent = new Intent(mContext, ShoppingActivity.class);
                intent.putExtra("sid", mPresenter.getStoreId());
                // SINGLE_TOP reuses a cart screen already on top instead of stacking another, and
                // this page closes right after starting it.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityWithAnimation(intent);
                finishActivityWithAnimaion();
                break;
            case R.id.tv_cart:
                if (!mPresenter.isLogin()) {
                    startActivityWithAnimation(new Intent(mContext, LoginActivity.class));
                    return;
                }
                // Both cart and order need a non-zero goods count from the price-rule rows. The
                // flash-sale product, null when there is none, goes along with the rows.
                if (mDGoodsAdapter.getGoodsNumber() == 0) {
                    showToast(R.string.empty_num);
                    return;
                }
                mPresenter.updateGoodsNum(mProduct, mPanicBuyProduct, mDGoodsAdapter.getData());
                break;
            case R.id.tv_pay:
                if (!mPresenter.isLogin()) {
                    startActivityWithAnimation(new Intent(mContext, LoginActivity.class));
                    return;
                }
                if (mDGoodsAdapter.getGoodsNumber() == 0) {
                    showToast(R.string.empty_order);
                    return;
                }
                mPresenter.commitOrderData(mDGoodsAdapter.getData(), mPanicBuyProduct, "Product");
                break;
            case R.id.tv_custom:
                // The first button only closes the dialog; the second closes it and starts
                // dialling the number shown.
                final MaterialDialog dialog = new MaterialDialog(mContext);
                dialog.btnNum(2).content("确定要拨打客服电话000-12345678吗?").btnText("取消", "确定").showAnim(new ZoomInEnter()).dismissAnim(new ZoomInExit());
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        CommonUtils.startCallDial(mContext, "000-12345678");
                    }
                });
                dialog.show();
                break;
            case R.id.layout_all_product:
                Intent allItent = new Intent(mContext, ProductListActivity.class);
                allItent.putExtra("sid", mProduct.SupplierId);
                startActivityWithAnimation(allItent);
                break;
            case R.id.layout_in_shop:
                // The shop page address is built from BASE_URL and the supplier id.
                startWebUrlOrActivity(Constants.BASE_URL+"Supplier/Default.aspx?sid=" + mProduct.SupplierId);
                break;
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull ShoppingCartEvent event) {
        // Skipped once the page is finishing. A reset event sets the badge to event.num directly;
        // otherwise event.num is added to the presenter's stored count, so stored 98 plus 3 gives
        // 101, shown as "99+".
        if (!isFinishing()) {
            int cartNum;
            if (event.isReset) {
                cartNum = event.num;
            } else {
                cartNum = mPresenter.getShoppingCartNum() + event.num;
            }
            initCartNum(cartNum);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back uses the same animated finish as the toolbar arrow and is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivityWithAnimaion();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initImageLoader() {
        // Images with an empty URI show ic_empty_page, and both memory and disk caching are on.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty_page)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Runs each time this page is created, against the shared ImageLoader singleton. LIFO
        // loads the most recently requested images first, and only one decoded size per image is
        // kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void finish() {
        super.finish();
        // Whichever path closes the page, it leaves with the push_right_out animation.
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer writes into a view of a destroyed page.
        if (countDownView != null)
            countDownView.cancel();
    }
}
