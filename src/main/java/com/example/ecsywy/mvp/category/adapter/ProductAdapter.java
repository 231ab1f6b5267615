/*
 * Binds product rows and decorates each one with the tag data of the loaded pages. For every
 * product, convert looks up matching group-buy, pre-sale and flash-sale entries and asks the
 * listener for flash-sale goods and the price. It then builds the tag line and picture, and shows
 * either the add button or a counter bounded by flash-sale or stock limits. Taps and counter
 * changes are passed back through IChangeProductListener. A tag entry belongs to a product when
 * its product id and FKId equal the product's ProductId and SupplierId.
 */
package com.example.ecsywy.mvp.category.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.listener.IChangeCoutCallback;
import com.example.ecsywy.mvp.category.bean.GroupProduct;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyGoods;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.shopping.bean.Coupons;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.Promotion;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.widget.CounterView;
import com.example.ecsywy.widget.SquareDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Product rows as a list (layout type 0) or a two-column grid (1): picture, name, price, the tags
 * of the page (gift, group buy, pre-sale, flash sale, promotion, coupon), and an add button or,
 * for a single product already in the cart, a counter.
 */
public class ProductAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {
    private IChangeProductListener mListener;
    /**
     * Tag lists built up from setProductTagDataList; the adapter owns them and never exposes them.
     */
    private final List<Gift> mGifts = new ArrayList<>();
    private final List<GroupProduct> mGroups = new ArrayList<>(), mPreSales = new ArrayList<>();
    private final List<PanicBuyProduct> mPanics = new ArrayList<>();
    private final List<Promotion> mPromotions = new ArrayList<>();
    private final List<Coupons> mCoupons = new ArrayList<>();

    public ProductAdapter(Context context, int linearLayoutId, int gridLayoutId, List<Product> data) {
        super(linearLayoutId, gridLayoutId, data);
        mContext = context;
    }

    public void setOnChangeProductListener(IChangeProductListener listener) {
        mListener = listener;
    }

    /**
     * Tags of a page; a load-more page adds to the tags of the pages before.
     */
    public void setProductTagDataList(boolean isLoadMore, List<Gift> gifts, List<GroupProduct> groups, List<GroupProduct> preSales,
                                      List<PanicBuyProduct> panics, List<Promotion> promotions, List<Coupons> coupons) {
        // A first page replaces all tags, while a load-more page appends. No refresh is triggered
        // here, so only rows bound afterwards show the new tags; null lists add nothing.
        if (!isLoadMore) {
            mGifts.clear();
            mGroups.clear();
            mPreSales.clear();
            mPanics.clear();
            mPromotions.clear();
            mCoupons.clear();
        }
        if (gifts != null) mGifts.addAll(gifts);
        if (groups != null) mGroups.addAll(groups);
        if (preSales != null) mPreSales.addAll(preSales);
        if (panics != null) mPanics.addAll(panics);
        if (promotions != null) mPromotions.addAll(promotions);
        if (coupons != null) mCoupons.addAll(coupons);
    }

    /**
     * Returns the first entry whose product id and FKId match the product, or null; used for both
     * group-buy and pre-sale lists.
     */
    private static GroupProduct findGroup(List<GroupProduct> list, Product product) {
        for (GroupProduct group : list) {
            if (group.ProductId == product.ProductId && group.FKId == product.SupplierId) {
                return group;
            }
        }
        return null;
    }

    private PanicBuyProduct findPanic(Product product) {
        for (PanicBuyProduct panic : mPanics) {
            if (panic.ProductId == product.ProductId && panic.FKId == product.SupplierId) {
                return panic;
            }
        }
        return null;
    }

    /**
     * Each kind of tag appears at most once and in a fixed order. Each one is added with a leading
     * space, and trim drops the first, so a gift with a flash sale gives the two words separated
     * by one space.
     */
    private String getTags(Product product, GroupProduct group, GroupProduct preSale, PanicBuyProduct panic) {
        StringBuilder tags = new StringBuilder();
        for (Gift gift : mGifts) {
            if (gift.PriProductId == product.ProductId && gift.FKId == product.SupplierId) {
                tags.append(" 赠品");
                break;
            }
        }
        if (group != null) tags.append(" 团购");
        if (preSale != null) tags.append(" 预售");
        if (panic != null) tags.append(" 抢购");
        for (Promotion promotion : mPromotions) {
            if (promotion.ProductId == product.ProductId && promotion.FKId == product.SupplierId) {
                tags.append(" 促销");
                break;
            }
        }
        for (Coupons coupons : mCoupons) {
            if (coupons.ProductId == product.ProductId && coupons.FKId == product.SupplierId) {
                tags.append(" 领券");
                break;
            }
        }
        return tags.toString().trim();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Product item) {
        // Looked up on each bind, so rows reflect the tag lists current at that moment.
        final GroupProduct group = findGroup(mGroups, item), preSale = findGroup(mPreSales, item);
        final PanicBuyProduct panic = findPanic(item);
        // Without a listener there are no flash-sale goods, and the price text is empty.
        final PanicBuyGoods panicGoods = mListener != null ? mListener.getPanicGoods(panic, item) : null;
        helper.setText(R.id.tv_name, item.ProductName);
        // Flash-sale goods take precedence: their price is shown with the yuan sign in place of
        // the listener's price.
        helper.setText(R.id.tv_price, panicGoods != null ? "¥" + MoneyUtil.convertMoneyFormat(panicGoods.Price)
                : mListener != null ? mListener.getProductPrice(item) : "");
        String tags = getTags(item, group, preSale, panic);
        helper.setText(R.id.tv_tags, tags);
        // Rows are recycled, so visibility is set both ways on every bind.
        helper.getView(R.id.tv_tags).setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
        SquareDraweeView draweeView = helper.getView(R.id.simple_view);
        // The image is requested at 80 dp square.
        CommonUtils.setDraweeViewImage(draweeView, item.DefaultPic, CommonUtils.dip2px(mContext, 80), CommonUtils.dip2px(mContext, 80));
        helper.setOnClickListener(R.id.linear_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.startDetailActivity(item, group, preSale);
                }
            }
        });
        helper.setOnClickListener(R.id.tv_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at click time, so it follows moves made after binding.
                    mListener.addProductNum(helper.getAdapterPosition(), v, item, panic);
                }
            }
        });
        final CounterView counterView = helper.getView(R.id.cart_num);
        // The counter replaces the add button only for a single product already in the cart;
        // IsSingle null, empty or "1" counts as single.
        boolean showCounter = item.ProductNum > 0 && isSingle(item);
        counterView.setVisibility(showCounter ? View.VISIBLE : View.GONE);
        helper.getView(R.id.tv_add).setVisibility(showCounter ? View.GONE : View.VISIBLE);
        // Minimum comes from flash-sale goods, or else from MinQuantity, with 1 when that is not
        // positive.
        int min = panicGoods != null ? panicGoods.MinQuantity : (item.MinQuantity > 0 ? item.MinQuantity : 1);
        // Flash-sale goods always step by 1; other products step by Radix, or 1 when that is not
        // positive.
        int radix = panicGoods != null ? 1 : (item.Radix > 0 ? item.Radix : 1);
        double stock = item.Stock - item.VirtualStock;
        // For flash-sale goods the cap is the per-buyer maximum or the quantity left, whichever is
        // smaller; for example, max 5, quantity 20 and 18 bought give 2. Otherwise, without
        // zero-stock buying, the cap is real minus virtual stock floored at 0 and truncated, so
        // 7.6 − 0.5 gives 7. With zero-stock buying there is no cap.
        int max = panicGoods != null ? Math.min(panicGoods.MaxQuantity, panicGoods.Quantity - panicGoods.BuyQuantity)
                : item.ZeroStockBuy == 0 ? (int) Math.max(stock, 0) : Integer.MAX_VALUE;
        // The counter can go down to 0.
        counterView.setMinValue(0);
        counterView.setBatchNumber(CommonUtils.getMinimumBatch(min, radix));
        counterView.setRadixValue(radix);
        counterView.setMaxValue(max);
        counterView.setUnit(item.Unit);
        counterView.setAuxiliaryUnits(item.AuxiliaryUnits);
        counterView.setCountValue(item.ProductNum);
        counterView.setCallback(new IChangeCoutCallback() {
            @Override
            public boolean checkCanChange() {
                // With no listener, changes are always allowed.
                return mListener == null || mListener.canChangeProductNum(item);
            }

            @Override
            public void changeCount(int count) {
                // The difference is taken before ProductNum is overwritten; for example, 3 to 5
                // passes +2 and 5 to 0 passes −5.
                int change = count - item.ProductNum;
                item.ProductNum = count;
                if (mListener != null) {
                    mListener.changeProductNum(helper.getAdapterPosition(), counterView, item, panic, change);
                }
            }
        });
    }

    private static boolean isSingle(Product product) {
        return product.IsSingle == null || product.IsSingle.isEmpty() || product.IsSingle.equals("1");
    }
}
