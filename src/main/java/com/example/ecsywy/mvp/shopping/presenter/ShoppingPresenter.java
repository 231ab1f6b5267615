/*
 * Connects the cart screen to ShoppingBiz: it loads the cart list, then the cart's promotions,
 * gifts and coupons, and answers the adapter's price and text questions from what it loaded.
 * Network answers are posted to the main thread with onMain before the view or the shared lists
 * are touched, so price calls made while binding see one list at a time. Quantity changes and
 * deletes change the row only after the server agrees, while check marks change locally at once
 * and are sent without waiting. Quantities are mirrored into the local Goods table through
 * ShoppingBiz.
 */
package com.example.ecsywy.mvp.shopping.presenter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.goods.bean.PriceRules;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.shopping.bean.CartPrice;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.example.ecsywy.mvp.shopping.bean.Discount;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.PromotLadder;
import com.example.ecsywy.mvp.shopping.bean.Seller;
import com.example.ecsywy.mvp.shopping.biz.ShoppingBiz;
import com.example.ecsywy.mvp.shopping.view.IShoppingView;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.MoneyUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 购物车：加载购物车及其促销、赠品、优惠券，勾选、改数量、删除、结算，以及价格计算。
 * 单价取本地阶梯价（按数量），否则按价格类型取销售价或最低价；小计=单价×数量，再减去商品适用的促销。
 */
public class ShoppingPresenter implements BasePresenter {
    private IShoppingView mIShoppingView;
    private ShoppingBiz mShoppingBiz;
    /**
     * Replaced as a whole on the main thread when promotions arrive; until then it is empty and
     * every row gets no promotion.
     */
    private List<Discount> mDiscounts = new ArrayList<>();
    /**
     * Replaced the same way when gifts arrive; empty means no gift line.
     */
    private List<Gift> mGifts = new ArrayList<>();

    public ShoppingPresenter(IShoppingView shoppingView) {
        this.mIShoppingView = shoppingView;
        mShoppingBiz = ShoppingBiz.getInstance(mIShoppingView.getShoppingContext());
    }

    private void onMain(Runnable runnable) {
        // Posts to Android's main thread through the RxAndroid scheduler, so request callbacks can
        // touch views.
        AndroidSchedulers.mainThread().createWorker().schedule(runnable);
    }

    public Store getStoreById(int sid) {
        return UserBiz.getInstance(mIShoppingView.getShoppingContext()).findByStoreId(sid);
    }

    /**
     * The loading page shows only on the first load; a pull only stops its spinner when done.
     */
    public void loadShoppingData(boolean isInitLoad, final boolean isPull) {
        // Offline: stops any refresh spinner and shows the toast and the error page without
        // sending a request.
        if (!MyApplication.getInstance().isNetWork()) {
            mIShoppingView.completeRefresh();
            mIShoppingView.showNetErrorToast();
            mIShoppingView.showErrorPage();
            return;
        }
        if (isInitLoad) {
            mIShoppingView.showLoadingPage();
        }
        mShoppingBiz.requestCartList(new MyResponseListener<List<Seller>>() {
            @Override
            public void onResponse(final List<Seller> sellers) {
                if (sellers != null) {
                    for (Seller seller : sellers) {
                        if (seller.Products == null) continue;
                        for (Product product : seller.Products) {
                            // Runs on the thread the answer arrives on, before posting: quantities
                            // come from CartCount, the spec id falls back to ProductGoodsId, and
                            // each row is written to the local table so local counts match the
                            // server.
                            product.ProductNum = product.CartCount;
                            if (product.GoodsId == 0) product.GoodsId = product.ProductGoodsId;
                            mShoppingBiz.saveGoodsNum(product.SupplierId, product.ProductId, product.GoodsId, product.ProductNum);
                        }
                    }
                }
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mIShoppingView.completeRefresh();
                        mIShoppingView.getShoppingData(sellers);
                        // Activities are requested only for a non-empty cart, and only after the
                        // view has the sellers.
                        if (sellers != null && !sellers.isEmpty()) {
                            loadCartActivities();
                        }
                    }
                });
            }

            @Override
            public void onError(final String message) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mIShoppingView.completeRefresh();
                        mIShoppingView.showErrorMessage(message);
                        mIShoppingView.showErrorPage();
                    }
                });
            }
        });
    }

    /**
     * Promotions, gifts and coupons of the cart; the rows are refreshed once all three answered
     * (a failed one counts as none).
     */
    private void loadCartActivities() {
        // A one-element array so the inner runnables can count down; it is changed only inside
        // runnables run through onMain, which keeps the count on one thread.
        final int[] pending = {3};
        final Runnable done = new Runnable() {
            @Override
            public void run() {
                // Each success and error path calls done once, so the view is notified after the
                // third answer in whatever order they arrive. For example, if promotions succeed,
                // gifts fail and coupons succeed, the count goes 3, 2, 1, 0 and only the last call
                // notifies.
                if (--pending[0] == 0) {
                    mIShoppingView.getGiftAndDiscountSuccess();
                }
            }
        };
        mShoppingBiz.requestCartPromotions(new MyResponseListener<List<Discount>>() {
            @Override
            public void onResponse(final List<Discount> response) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // A null answer becomes an empty list, so later loops need no null check.
                        mDiscounts = response != null ? response : new ArrayList<Discount>();
                        done.run();
                    }
                });
            }

            @Override
            public void onError(String message) {
                // An error leaves whatever list was loaded before.
                onMain(done);
            }
        });
        mShoppingBiz.requestCartGifts(new MyResponseListener<List<Gift>>() {
            @Override
            public void onResponse(final List<Gift> response) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mGifts = response != null ? response : new ArrayList<Gift>();
                        done.run();
                    }
                });
            }

            @Override
            public void onError(String message) {
                onMain(done);
            }
        });
        mShoppingBiz.requestCartCoupons(new MyResponseListener<List<Coupon>>() {
            @Override
            public void onResponse(final List<Coupon> response) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // Coupons go into the application-wide list, cleared and refilled in
                        // place; getSellerCoupons reads that list.
                        List<Coupon> coupons = MyApplication.getInstance().getCouponsList();
                        coupons.clear();
                        if (response != null) coupons.addAll(response);
                        done.run();
                    }
                });
            }

            @Override
            public void onError(String message) {
                onMain(done);
            }
        });
    }

    /**
     * Each seller with products becomes its header row followed by its product rows.
     */
    public List<MultiItemEntity> handlerMultiItemEntityData(List<Seller> sellers) {
        List<MultiItemEntity> items = new ArrayList<>();
        for (Seller seller : sellers) {
            // Sellers without products are skipped, so every header in the result is followed by
            // its own products, in the order ShoppingAdapter expects.
            if (seller.Products == null || seller.Products.isEmpty()) continue;
            items.add(seller);
            items.addAll(seller.Products);
        }
        return items;
    }

    // ---- prices ----

    /** Unit price and points of one item: the local tier for its quantity, else by PriceType. */
    private CartPrice getUnitPrice(Product product) {
        CartPrice unit = new CartPrice();
        PriceRules rule = mShoppingBiz.findPriceRule(product);
        // With no tier found, PriceType 1 gives SalesPrice and SalesIntegral, 0 gives MinPrice and
        // MinIntegral, and a negative PriceType gives Price with 0 points.
        if (rule != null) {
            unit.Price = rule.Price;
            unit.Integral = rule.Integral;
        } else if (product.PriceType >= 0) {
            unit.Price = product.PriceType == 1 ? product.SalesPrice : product.MinPrice;
            unit.Integral = product.PriceType == 1 ? product.SalesIntegral : product.MinIntegral;
        } else {
            unit.Price = product.Price;
        }
        return unit;
    }

    public String getProductPrice(Product product) {
        CartPrice unit = getUnitPrice(product);
        // Points-deductible items are formatted by getRulesByDeduction, all others by their sale
        // mode.
        if (product.IsDeduction == 1) {
            return mShoppingBiz.getRulesByDeduction(unit.Price, unit.Integral);
        }
        return mShoppingBiz.getRulesBySaleMode(product.SaleMode, unit.Price, unit.Integral);
    }

    public String getProductPriceRules(Product product) {
        CartPrice cartPrice = getCartPrice(product);
        return "小计：" + mShoppingBiz.getPriceRules(cartPrice.Price, cartPrice.Integral);
    }

    /**
     * Money and points one cart row costs: unit × quantity, cash and points as its sale mode says
     * (deductible points are not charged), less the row's promotions (never below 0).
     */
    public CartPrice getCartPrice(Product product) {
        CartPrice unit = getUnitPrice(product);
        CartPrice cartPrice = new CartPrice();
        int num = product.ProductNum;
        // Sale mode 0 pays cash only, mode 1 points only, and any other mode both; a deductible
        // item pays cash only whatever its mode.
        boolean cash = product.SaleMode != 1 || product.IsDeduction == 1;
        boolean points = product.SaleMode != 0 && product.IsDeduction != 1;
        double amount = cash ? unit.Price * num : 0;
        cartPrice.Integral = points ? unit.Integral * num : 0;
        for (Discount discount : getProductDiscounts(product)) {
            // Amount-based tiers (modes up to 3) are matched against the running amount, so a
            // promotion earlier in the list can push the amount below a later one's tier; quantity
            // tiers always use num.
            PromotLadder ladder = discount.DiscountMode <= 3
                    ? mShoppingBiz.getPromotLadderByPrice(amount, discount.PromotLadders)
                    : mShoppingBiz.getPromotLadderByNum(num, discount.PromotLadders);
            if (ladder == null) continue;
            // For example, 8 units at 12.5 give 100; a 满减 tier of 10 makes 90, then a discount
            // tier of 9.5 makes 90 × 9.5 / 10 = 85.5. Gift modes 3 and 6 change nothing, and
            // points are never discounted.
            if (discount.DiscountMode == 1 || discount.DiscountMode == 4) {
                amount -= ladder.DiscountValue;
            } else if (discount.DiscountMode == 2 || discount.DiscountMode == 5) {
                amount = amount * ladder.DiscountValue / 10;
            }
        }
        // Clamped at 0 before formatting, so large reductions cannot produce a negative subtotal.
        cartPrice.Price = MoneyUtil.formatDouble1(Math.max(0, amount));
        return cartPrice;
    }

    public String getTotalPrice(List<CartPrice> priceList) {
        double price = 0;
        int integral = 0;
        for (CartPrice cartPrice : priceList) {
            price += cartPrice.Price;
            integral += cartPrice.Integral;
        }
        // Money is summed first and formatted once; points are added as integers.
        return mShoppingBiz.getPriceRules(MoneyUtil.formatDouble1(price), integral);
    }

    // ---- promotions, gifts, coupons ----

    public List<Discount> getProductDiscounts(Product product) {
        List<Discount> discounts = new ArrayList<>();
        for (Discount discount : mDiscounts) {
            // Matches on both product id and supplier, so the same product id under two sellers
            // keeps separate promotions; the result is a fresh list.
            if (discount.ProductId == product.ProductId && discount.FKId == product.SupplierId) {
                discounts.add(discount);
            }
        }
        return discounts;
    }

    /**
     * [label, tiers]: e.g. ["满减", "满100元减10元；满200元减25元"]. Modes 1-3 go by amount, 4-6 by
     * quantity; 1/4 take money off, 2/5 discount (rate in tenths), 3/6 give gifts.
     */
    public List<String> calculateDiscount(Product product, Discount discount) {
        List<String> texts = new ArrayList<>();
        int mode = discount.DiscountMode;
        // Any mode other than 1, 2, 4 or 5 is labelled 满赠.
        texts.add(mode == 1 || mode == 4 ? "满减" : mode == 2 || mode == 5 ? "打折" : "满赠");
        StringBuilder sb = new StringBuilder();
        if (discount.PromotLadders != null) {
            for (PromotLadder ladder : discount.PromotLadders) {
                if (sb.length() > 0) sb.append("；");
                // Quantity thresholds are cast to int, so 10.0 prints as 10, followed by the
                // product's unit, or 件 when it has none. Null ladders still yield both entries,
                // with empty tier text.
                sb.append("满").append(mode <= 3 ? MoneyUtil.subZeroAndDot(MoneyUtil.convertMoneyFormat(ladder.MinimumValue)) + "元"
                        : (int) ladder.MinimumValue + (product.Unit == null ? "件" : product.Unit));
                String value = MoneyUtil.subZeroAndDot(MoneyUtil.convertMoneyFormat(ladder.DiscountValue));
                sb.append(mode == 1 || mode == 4 ? "减" + value + "元" : mode == 2 || mode == 5 ? "打" + value + "折" : "赠" + value + "件");
            }
        }
        texts.add(sb.toString());
        return texts;
    }

    public SpannableString getProductGiftStr(Product product) {
        StringBuilder sb = new StringBuilder();
        for (Gift gift : mGifts) {
            // Gifts match on their parent product id and supplier; two gifts give text such as "A
            // X2，B X1".
            if (gift.PriProductId == product.ProductId && gift.FKId == product.SupplierId) {
                sb.append(sb.length() > 0 ? "，" : "").append(gift.Name).append(" X").append(gift.Quantity);
            }
        }
        if (sb.length() == 0) {
            // Null when nothing matches, which makes the adapter hide the gift line.
            return null;
        }
        SpannableString giftStr = new SpannableString("赠品：" + sb);
        // The red span covers indexes 0 to 3, the three characters of the 赠品： prefix.
        giftStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return giftStr;
    }

    public List<Coupon> getSellerCoupons(Seller seller) {
        List<Coupon> coupons = new ArrayList<>();
        for (Coupon coupon : MyApplication.getInstance().getCouponsList()) {
            // The seller id is compared as a string against the split list; a coupon with a null
            // FKId never matches.
            if (coupon.FKId != null && CommonUtils.useArraysBinarySearch(coupon.FKId.split(","), String.valueOf(seller.Id))) {
                coupons.add(coupon);
            }
        }
        return coupons;
    }

    // ---- cart changes ----

    public void updateCartIsChecked(List<Product> products, boolean isChecked) {
        // The flags change locally first, even offline or for an empty list; the server request
        // that follows is not awaited, and its result and errors are ignored.
        for (Product product : products) {
            product.IsChecked = isChecked;
        }
        if (products.isEmpty() || !MyApplication.getInstance().isNetWork()) {
            return;
        }
        mShoppingBiz.updateCartChecked(products, isChecked, new MyResponseListener<String>() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    public void commitSettlement(List<Product> products, String buyType) {
        if (!MyApplication.getInstance().isNetWork()) {
            mIShoppingView.showNetErrorToast();
            return;
        }
        // The dialog is dismissed on both paths; on success the raw answer goes to the order
        // screen.
        mIShoppingView.showLoadingDialog("结算中……");
        mShoppingBiz.commitSettlement(products, buyType, new MyResponseListener<String>() {
            @Override
            public void onResponse(final String json) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mIShoppingView.dismissLoadingDialog();
                        mIShoppingView.startOrderActivity(json);
                    }
                });
            }

            @Override
            public void onError(final String message) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mIShoppingView.dismissLoadingDialog();
                        mIShoppingView.showErrorToast(message);
                    }
                });
            }
        });
    }

    /**
     * Sends the new quantity; on success the row takes it and the view gets the change (offNum).
     */
    public void changeProductNum(final Product product, final int productNum, final int position) {
        if (!MyApplication.getInstance().isNetWork()) {
            mIShoppingView.showNetErrorToast();
            return;
        }
        // Goods only carries the request fields here and is not saved.
        final Goods goods = new Goods();
        goods.SupplierId = product.SupplierId;
        goods.ProductId = product.ProductId;
        goods.GoodsId = product.GoodsId != 0 ? product.GoodsId : product.ProductGoodsId;
        goods.SpecValue = product.SpecValue;
        goods.GoodsNumber = productNum;
        goods.DiscountType = product.DiscountType;
        goods.DiscountId = product.DiscountId;
        mShoppingBiz.changeCartProduct(goods, new MyResponseListener<Integer>() {
            @Override
            public void onResponse(Integer response) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // offNum is taken before ProductNum is overwritten, so going from 6 to 12
                        // gives 6 and from 12 to 6 gives -6. The view also receives the product's
                        // total across specs, read from the local table after saving.
                        int offNum = productNum - product.ProductNum;
                        product.ProductNum = productNum;
                        product.CartCount = productNum;
                        mShoppingBiz.saveGoodsNum(goods.SupplierId, goods.ProductId, goods.GoodsId, productNum);
                        mIShoppingView.notifyAdapterChanged(product, position, mShoppingBiz.getProductNum(product.SupplierId, product.ProductId), offNum);
                    }
                });
            }

            @Override
            public void onError(final String message) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mIShoppingView.showErrorToast(message);
                    }
                });
            }
        });
    }

    public void deleteProductOnPosition(final Product product, final int position) {
        if (!MyApplication.getInstance().isNetWork()) {
            mIShoppingView.showNetErrorToast();
            return;
        }
        mIShoppingView.showLoadingDialog("删除中……");
        // Nothing changes locally until the server answers; the local quantity is cleared
        // separately by deleteProduct.
        mShoppingBiz.deleteCartProduct(product, new MyResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mIShoppingView.dismissLoadingDialog();
                        mIShoppingView.deleteProdudtResult(product, position);
                    }
                });
            }

            @Override
            public void onError(final String message) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mIShoppingView.dismissLoadingDialog();
                        mIShoppingView.showErrorToast(message);
                    }
                });
            }
        });
    }

    public void deleteProduct(int supplierId, int productId, int goodsId) {
        // Saving 0 deletes the spec's local row, or does nothing if there is none.
        mShoppingBiz.saveGoodsNum(supplierId, productId, goodsId, 0);
    }

    public int getProductNum(int supplierId, int productId) {
        return mShoppingBiz.getProductNum(supplierId, productId);
    }
}
