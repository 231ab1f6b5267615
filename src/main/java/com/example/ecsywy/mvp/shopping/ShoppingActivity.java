/*
 * Shows one store's shopping cart for placing orders on its behalf. The "sid" intent extra selects
 * the Store whose logo, name and level head the screen. ShoppingPresenter loads the cart, which
 * arrives in getShoppingData as sellers and is flattened into adapter rows. Selection, quantity
 * and delete actions come from ShoppingAdapter through the IShopListener callbacks, are written
 * back through the presenter, and end in updateSettlementNum, which redraws the bottom bar. Cart
 * changes are posted on EventBus, and an UpdateCartEvent or an OK result from the order screen
 * reloads the cart.
 */
package com.example.ecsywy.mvp.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.event.UpdateCartEvent;
import com.example.ecsywy.mvp.category.CategoryActivity;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.category.event.ShoppingCartEvent;
import com.example.ecsywy.mvp.goods.event.UpdateProductEvent;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.order.OrderActivity;
import com.example.ecsywy.mvp.quick_order.QuickOrderActivity;
import com.example.ecsywy.mvp.shopping.adapter.IShopListener;
import com.example.ecsywy.mvp.shopping.adapter.ShoppingAdapter;
import com.example.ecsywy.mvp.shopping.bean.CartPrice;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.example.ecsywy.mvp.shopping.bean.Discount;
import com.example.ecsywy.mvp.shopping.bean.Seller;
import com.example.ecsywy.mvp.shopping.presenter.ShoppingPresenter;
import com.example.ecsywy.mvp.shopping.view.IShoppingView;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.widget.FullyLinearLayoutManager;
import com.example.ecsywy.widget.SquareDraweeView;
import com.example.ecsywy.zxing.activity.CaptureActivity;
import com.flyco.animation.FlipEnter.FlipVerticalSwingEnter;
import com.flyco.animation.FlipExit.FlipVerticalExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.grasp.tint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShoppingActivity extends BaseActivity implements IShoppingView, IShopListener {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.logo_view)
    SquareDraweeView mDraweeView;
    @InjectView(R.id.tv_storename)
    TextView mTvStoreName;
    @InjectView(R.id.tv_storelevel)
    TextView mTvStoreLevel;
    @InjectView(R.id.btn_coupon)
    Button mBtnCoupon;
    @InjectView(R.id.tab)
    TabLayout mTabLayout;
    @InjectView(R.id.recycler)
    RecyclerView mRecycler;
    @InjectView(R.id.cart_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.cb_all)
    CheckBox mCbAll;
    @InjectView(R.id.tv_price)
    TextView mTvPrice;
    @InjectView(R.id.tv_total)
    TextView mTvTotal;
    @InjectView(R.id.tv_settlement)
    TextView mTvSettlement;
    private ShoppingPresenter mPresenter;
    /**
     * Only the first initData call passes true to loadShoppingData; every later load passes false.
     */
    private boolean isInitLoad = true;
    private Store store;
    /**
     * The order matters: onTabChanged sends positions 0, 1 and 2 to the category, quick order and
     * scan screens.
     */
    private List<String> mTabs = Arrays.asList("常规下单","快速下单","扫码下单");
    private List<MultiItemEntity> multiEntityList;
    private ShoppingAdapter mAdapter;
    /**
     * Mirrors the select-all checkbox, and onClick toggles from this value rather than from the
     * checkbox. Any code that changes one of them must change the other.
     */
    private boolean mIsAllSelected;
    public static final int REQUEST_ORDER_BACK = 1;
    private List<Coupon> mCoupons;
    /**
     * Stays 0 when the intent has no "sid" extra. If getStoreById then returns null, the title has
     * no store name and the store header is left unset.
     */
    private int sid = 0;

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new ShoppingPresenter(this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_shopping;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        sid = intent.getIntExtra("sid", 0);
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);//通知栏所需颜色
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.loadShoppingData(isInitLoad,false);
        // Cleared after the first load so any repeat initData call passes false.
        if (isInitLoad)isInitLoad = false;
    }

    @Override
    protected void initView(ViewDataBinding bind) {
        store = mPresenter.getStoreById(sid);
        // A store named A gives the title 代下单(A); with no store the title is just 代下单.
        mToolbar.setTitle("代下单" + ((store != null)?("(" + store.Name + ")"):""));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });
        if (store != null) {
            CommonUtils.setDraweeViewImage(mDraweeView,store.Logo,60,60);
            mTvStoreName.setText(store.Name);
            // A null or empty LevelName falls back to the default level label, and either label is
            // wrapped in full-width parentheses.
            mTvStoreLevel.setText("（" + (TextUtils.isEmpty(store.LevelName)?"初级客户":store.LevelName) + "）");
        }
        for (int i = 0; i< mTabs.size();i++){
            // Each tab's tag is its index, but onTabChanged goes by getPosition, so the tag is not
            // read here.
            mTabLayout.addTab(mTabLayout.newTab().setText(mTabs.get(i)).setTag(i));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabChanged(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting runs the same navigation, so tapping the current tab again still
                // opens its screen.
                onTabChanged(tab);
            }

            private void onTabChanged(TabLayout.Tab tab) {
                if (tab.getPosition() == 0){
                    startActivityWithAnimation(new Intent(mContext,CategoryActivity.class));
                }else if (tab.getPosition() == 1){
                    startActivityWithAnimation(new Intent(mContext, QuickOrderActivity.class));
                }else if (tab.getPosition() == 2){
                    startActivityWithAnimation(new Intent(mContext, CaptureActivity.class));
                }
            }
        });

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(mContext);
        mRecycler.setLayoutManager(manager);
        multiEntityList = new ArrayList<>();
        mRecycler.setAdapter(mAdapter = new ShoppingAdapter(multiEntityList));
        mAdapter.openLoadAnimation(1);
        mAdapter.isFirstOnly(false);
        mAdapter.setOnShopListener(this);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 1: loading page
                if (getPageState() == 1){
                    completeRefresh();
                }else {
                    mPresenter.loadShoppingData(false, true);
                }
            }
        });
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change in scroll state turns the adapter's load animation back on if it is
                // currently off.
                if (!mAdapter.getOpenAnimationEnable()){
                    mAdapter.openLoadAnimation();
                }
            }
        });
    }

    @Override
    public void startDetailActivity(Product product) {

    }

    @Override
    public void showErrorPage() {
        // If rows are already shown, a failed load keeps the list in view. The error page (state
        // 2) appears only when nothing has been loaded.
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            showNormalPage();
        } else {
            showPageState(2);
        }
    }

    @Override
    public void showEmptyPage() {
        int cartNum = 0;
        // Swaps in a new empty list instead of clearing the old one. updateSettlementNum reads an
        // empty multiEntityList as an empty cart.
        multiEntityList = new ArrayList<>();
        mAdapter.setNewData(multiEntityList);
        mIsAllSelected = false;
        // Sets the select-all flag, the checkbox, the count and the price directly rather than
        // through updateSettlementNum. That call would come back here because the list is empty.
        mCbAll.setChecked(mIsAllSelected);
        setSettlementNum(cartNum);
        setCartPrice("");
        // Subscribers to ShoppingCartEvent receive a count of 0.
        EventBus.getDefault().post(new ShoppingCartEvent(cartNum, true));
        showPageState(3,getString(R.string.empty_shopping_cart),R.drawable.ic_cart_empty);
    }

    @Override
    public void showErrorMessage(String error) {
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
    public Context getShoppingContext() {
        return mContext;
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("数据同步中……");
    }

    @Override
    public void showLoadingDialog(String message) {
        showSweetAlertDialog(message);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void completeRefresh() {
        // After onDestroy, ButterKnife.reset has nulled mRefreshLayout, so a late callback does
        // nothing.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void getShoppingData(List<Seller> lists) {
        int cartNum = 0;
        // A null or empty list goes to showEmptyPage. Otherwise the presenter flattens the sellers
        // into rows, and cartNum becomes the adapter's getAllNum.
        if (lists != null && !lists.isEmpty()){
            showNormalPage();
            multiEntityList = mPresenter.handlerMultiItemEntityData(lists);
            mAdapter.setNewData(multiEntityList);
            mIsAllSelected = mAdapter.isAllSelected();
            // multiEntityList.size() > 0 guards getAllNum, leaving cartNum at 0 when flattening
            // produced no rows.
            cartNum = (multiEntityList.size() > 0)?mAdapter.getAllNum():0;
            mRecycler.smoothScrollToPosition(0);
        }else {
            showEmptyPage();
            mIsAllSelected = false;
        }
        mCbAll.setChecked(mIsAllSelected);
        mCoupons = MyApplication.getInstance().getCouponsList();
        // The coupon button is hidden after every load, whatever the stored coupon list holds.
        mBtnCoupon.setVisibility(View.GONE);
        // With an empty list this calls showEmptyPage a second time. That second call clears the
        // same state again and does not loop.
        updateSettlementNum();
        EventBus.getDefault().post(new ShoppingCartEvent(cartNum,true));
    }

    @Override
    public void getGiftAndDiscountSuccess() {
        // Rebinds every row with the "refresh" payload so the adapter can redraw gift and discount
        // text as a partial update, then recomputes the bottom bar.
        mAdapter.notifyItemRangeChanged(0,mAdapter.getItemCount(),"refresh");
        updateSettlementNum();
    }

    @Override
    public String getProductPrice(Product product) {
        return mPresenter.getProductPrice(product);
    }

    @Override
    public String getProductPriceRules(Product product) {
        return mPresenter.getProductPriceRules(product);
    }

    @Override
    public SpannableString getProductGiftStr(Product product) {
        return mPresenter.getProductGiftStr(product);
    }

    @Override
    public List<Coupon> getSellerCoupons(Seller seller) {
        return mPresenter.getSellerCoupons(seller);
    }

    @Override
    public List<Discount> getProductDiscounts(Product product) {
        return mPresenter.getProductDiscounts(product);
    }

    @Override
    public List<String> calculateDiscount(Product product, Discount discount) {
        return mPresenter.calculateDiscount(product,discount);
    }

    @Override
    public void receiveCoupons(Seller seller) {
        Intent intent = new Intent(mContext, CouponsActivity.class);
        // With a null seller, CouponsActivity is started with no "seller_data" extra.
        if (seller != null){
            intent.putExtra("seller_data",seller);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.bottom_enter,0);
    }

    @Override
    public void showNetErrorToast() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showErrorToast(String error) {
        showToast(error);
    }

    @Override
    public void startOrderActivity(String json) {
        Intent intent = new Intent(mContext, OrderActivity.class);
        intent.putExtra("order_data",json);
        // onActivityResult matches REQUEST_ORDER_BACK and reloads the cart only on RESULT_OK.
        startActivityForResultWithAnimation(intent,REQUEST_ORDER_BACK);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the injector's reset, which nulls every view field; completeRefresh checks for
        // that.
        ButterKnife.reset(this);
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // Turns the load animation back on before retrying, so rows animate in again after the
        // error page.
        mAdapter.openLoadAnimation(1);
        mPresenter.loadShoppingData(false, false);
    }

    @OnClick({R.id.cb_all, R.id.btn_coupon, R.id.tv_settlement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_all:
                // Deselecting writes the zero count and the default price directly instead of
                // summing. Selecting recomputes the totals from the adapter.
                mIsAllSelected = !mIsAllSelected;
                mAdapter.setAllSelected(mIsAllSelected);
                List<Product> products = mAdapter.getAllCartProducts();
                // The new check state is written back for every cart product, not only the
                // products whose state changed.
                mPresenter.updateCartIsChecked(products,mIsAllSelected);
                if (mIsAllSelected) {
                    updateSettlementNum();
                } else {
                    setSettlementNum(0);
                    setCartPrice("");
                }
                break;
            case R.id.btn_coupon:
                Intent intent = new Intent(mContext, CouponsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_enter,0);
                break;
            case R.id.tv_settlement:
                int num = mAdapter.getSelectedNum();
                // With nothing selected, a toast is shown and the method returns before the
                // presenter is asked to settle.
                if (num == 0){
                    showToast(R.string.empty_order);
                    return;
                }
                mPresenter.commitSettlement(mAdapter.getSelectedData(),"Cart");
                break;
        }
    }

    @Override
    public void changeProductNum(Product product, int productNum, int position) {
        // Changing a quantity also checks that product, so the edited line always counts toward
        // the total. The check state is written back before the new quantity is sent.
        product.IsChecked = true;
        checkSelected(product,product.IsChecked);
        mPresenter.changeProductNum(product,productNum,position);
    }

    @Override
    public void addOrSubShoppingCart(int productId, int supplierId, int productNum, int offNum) {
        // offNum is the change in item count, for example -5 when a line of five is deleted.
        // productNum is the new quantity for that product, posted with this class name as the
        // sender.
        EventBus.getDefault().post(new ShoppingCartEvent(offNum));
        EventBus.getDefault().post(new UpdateProductEvent(getClass().getName(), supplierId, productId, productNum));
    }

    @Override
    public void showDeleteDialog(Product product, int position) {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        // The buttons are 取消 then 确定, matching the order of the two listeners below. Only the
        // second listener deletes.
        dialog.btnNum(2).title("提示").btnText("取消", "确定").content("你确定将此产品删除吗?")
                .showAnim(new FlipVerticalSwingEnter()).dismissAnim(new FlipVerticalExit()).show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // The dialog is dismissed first, then the product and its adapter position are
                // passed on for deletion.
                mPresenter.deleteProductOnPosition(product,position);
            }
        });
    }

    @Override
    public void checkSelected(Product product, boolean isChecked) {
        // Wraps the single product in a list so the bulk updateCartIsChecked call can be reused.
        // The adapter then updates that seller's check state before select-all is re-evaluated.
        List<Product> products = new ArrayList<>();
        products.add(product);
        mPresenter.updateCartIsChecked(products,isChecked);
        mAdapter.checkSellerSelected(product);
        updateAllSelected(isChecked);
    }

    @Override
    public void checkAllSelected(boolean isChecked) {
        // Writes the check state for every cart product, then re-evaluates select-all the same way
        // a single check does.
        List<Product> products = mAdapter.getAllCartProducts();
        mPresenter.updateCartIsChecked(products,isChecked);
        updateAllSelected(isChecked);
    }

    @Override
    public void updateAllSelected(boolean isChecked) {
        // Checking turns select-all on only when the adapter reports every product selected.
        // Unchecking turns it off only if it was on. Both paths recompute the totals.
        if (isChecked){
            if (mAdapter.isAllSelected()){
                mCbAll.setChecked(true);
                mIsAllSelected = true;
            }
        }else {
            if (mCbAll.isChecked()){
                mCbAll.setChecked(false);
                mIsAllSelected = false;
            }
        }
        updateSettlementNum();
    }

    @Override
    public void deleteProdudtResult(Product product, int position) {
        showToast("删除成功");
        // GoodsId is used when it is nonzero; otherwise ProductGoodsId is used.
        mPresenter.deleteProduct(product.SupplierId,product.ProductId,
                (product.GoodsId != 0)?product.GoodsId:product.ProductGoodsId);
        // Reads the product's fields before the adapter removes its row. It posts the presenter's
        // remaining quantity and the negated deleted quantity, so a line of 3 gives -3.
        addOrSubShoppingCart(product.ProductId, product.SupplierId,
                mPresenter.getProductNum(product.SupplierId, product.ProductId), -product.ProductNum);
        mAdapter.deleteCartProduct(product,position);
        // Deleting the only unchecked line can make everything left selected, so the flag is
        // re-read rather than kept.
        mIsAllSelected = mAdapter.isAllSelected();
        mCbAll.setChecked(mIsAllSelected);
        updateSettlementNum();
    }

    @Override
    public void notifyAdapterChanged(Product product, int position, int productNum, int offNum) {
        mAdapter.updateItemChanged(product,position);
        addOrSubShoppingCart(product.ProductId, product.SupplierId, productNum, offNum);
        updateSettlementNum();
    }

    public void setCartPrice(String cartPrice) {
        // An empty price shows ¥0.00. The prefix 金额： is three characters, so the span starting at
        // 3 colors only the amount red. For 金额：¥12.50, indexes 3 to 10 are red.
        SpannableString priceStr = new SpannableString("金额：" + ((TextUtils.isEmpty(cartPrice))?"¥0.00":cartPrice));
        priceStr.setSpan(new ForegroundColorSpan(Color.parseColor("#3d4245")), 0, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")), 3, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPrice.setText(priceStr);
    }

    public void setCartTotal(int cartTotal) {
        // A count of 12 gives 已选商品12件. The four-character prefix and the one-character suffix make
        // the span from 4 to length-1 cover exactly the digits 12.
        SpannableString totalStr = new SpannableString("已选商品" + cartTotal + "件");
        totalStr.setSpan(new ForegroundColorSpan(Color.parseColor("#3d4245")), 0, totalStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The prefix characters always match this pattern, so find succeeds on every call and the
        // red span is always applied.
        Pattern pattern = Pattern.compile("[^(0-9)]");
        Matcher matcher = pattern.matcher(totalStr);
        if (matcher.find()) {
            totalStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")), 4, totalStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvTotal.setText(totalStr);
    }

    public void setSettlementNum(int num) {
        // The same count appears on the settlement button as 结算(n) and in the total line.
        mTvSettlement.setText("结算(" + num + ")");
        setCartTotal(num);
    }

    @Override
    public void updateSettlementNum() {
        // For a non-empty list, builds one CartPrice per selected product and lets the presenter
        // sum them into the price text. An empty list shows the empty page instead.
        boolean isEmpty = false;
        int selectedNum = 0;
        List<CartPrice> priceList = new ArrayList<>();
        if (multiEntityList != null && !multiEntityList.isEmpty()){
            selectedNum = mAdapter.getSelectedNum();
            List<Product> selectedProducts = mAdapter.getSelectedData();
            for (Product product : selectedProducts) {
                priceList.add(mPresenter.getCartPrice(product));
            }
        }else {
            isEmpty = true;
        }
        if (isEmpty){
            // showEmptyPage never calls back into this method, so this branch cannot recurse.
            showEmptyPage();
        }else {
            setSettlementNum(selectedNum);
            setCartPrice(mPresenter.getTotalPrice(priceList));
        }
    }

    @Subscribe
    public void onReceiveMessage(@NonNull UpdateCartEvent event) {
        // Any UpdateCartEvent reloads the cart with both flags false, the same as a retry.
        mPresenter.loadShoppingData(false,false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_ORDER_BACK:
                // Any result other than RESULT_OK, such as backing out of the order screen, leaves
                // the cart as it is.
                if (resultCode == Activity.RESULT_OK){
                    mPresenter.loadShoppingData(false,false);
                }
                break;
        }
    }
}
