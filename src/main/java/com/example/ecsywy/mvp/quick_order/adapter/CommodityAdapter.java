/*
 * Binds products to rows with image, name, price, a line of activity tags and plus and minus
 * buttons. setProductTagDataList fills the activity lists, which are matched to a product by
 * product id and supplier id to give the tags and any flash-sale entry that quantity changes use.
 * Price text, adding, change checks and opening details are left to the IChangeProductListener. It
 * must be set before any row is bound, because convert calls it without a null check. The minus
 * button works out the new quantity here and reports the change as a negative delta.
 */
package com.example.ecsywy.mvp.quick_order.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.category.adapter.IChangeProductListener;
import com.example.ecsywy.mvp.category.bean.GroupProduct;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyGoods;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecsywy.mvp.shopping.bean.Coupons;
import com.example.ecsywy.mvp.shopping.bean.Gift;
import com.example.ecsywy.mvp.shopping.bean.Promotion;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.widget.SquareDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 常购商品 / 收藏：图片、名称、价格、活动标签（赠、团、预、抢、促、券）与加减数量。
 */
public class CommodityAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {
    private IChangeProductListener mListener;
    /**
     * Activity lists for all pages loaded so far; only setProductTagDataList changes them.
     */
    private final List<Gift> mGifts = new ArrayList<>();
    private final List<GroupProduct> mGroups = new ArrayList<>(), mPreSales = new ArrayList<>();
    private final List<PanicBuyProduct> mPanics = new ArrayList<>();
    private final List<Promotion> mPromotions = new ArrayList<>();
    private final List<Coupons> mCoupons = new ArrayList<>();

    public CommodityAdapter(Context context, int layoutResId, List<Product> data) {
        super(layoutResId, data);
        mContext = context;
    }

    public void setIAddProductListener(IChangeProductListener listener) {
        mListener = listener;
    }

    /** A first page replaces the tags, a further page adds its own. */
    public void setProductTagDataList(boolean isLoadMore, List<Gift> gifts, List<GroupProduct> groups, List<GroupProduct> preSales,
                                      List<PanicBuyProduct> panics, List<Promotion> promotions, List<Coupons> coupons) {
        // Without this reset, a first page after a refresh would still match tags from the earlier
        // data.
        if (!isLoadMore) {
            mGifts.clear();
            mGroups.clear();
            mPreSales.clear();
            mPanics.clear();
            mPromotions.clear();
            mCoupons.clear();
        }
        // A null list adds nothing, so on load-more the entries already held for that kind are
        // kept.
        if (gifts != null) mGifts.addAll(gifts);
        if (groups != null) mGroups.addAll(groups);
        if (preSales != null) mPreSales.addAll(preSales);
        if (panics != null) mPanics.addAll(panics);
        if (promotions != null) mPromotions.addAll(promotions);
        if (coupons != null) mCoupons.addAll(coupons);
    }

    private PanicBuyProduct findPanic(Product product) {
        for (PanicBuyProduct panic : mPanics) {
            // A product matches only when its ProductId and its SupplierId (FKId on the activity)
            // both agree; the first match wins.
            if (panic.ProductId == product.ProductId && panic.FKId == product.SupplierId) return panic;
        }
        return null;
    }

    private String getTags(Product product) {
        StringBuilder tags = new StringBuilder();
        // Each kind adds its tag at most once, in the order 赠 团 预 抢 促 券.
        for (Gift gift : mGifts) {
            if (gift.PriProductId == product.ProductId && gift.FKId == product.SupplierId) { tags.append(" 赠"); break; }
        }
        for (GroupProduct group : mGroups) {
            if (group.ProductId == product.ProductId && group.FKId == product.SupplierId) { tags.append(" 团"); break; }
        }
        for (GroupProduct group : mPreSales) {
            if (group.ProductId == product.ProductId && group.FKId == product.SupplierId) { tags.append(" 预"); break; }
        }
        if (findPanic(product) != null) tags.append(" 抢");
        for (Promotion promotion : mPromotions) {
            if (promotion.ProductId == product.ProductId && promotion.FKId == product.SupplierId) { tags.append(" 促"); break; }
        }
        for (Coupons coupons : mCoupons) {
            if (coupons.ProductId == product.ProductId && coupons.FKId == product.SupplierId) { tags.append(" 券"); break; }
        }
        // trim removes the leading space: a gift and a coupon match give " 赠 券", shown as "赠 券";
        // no match gives "", which hides the tag view.
        return tags.toString().trim();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Product product) {
        SquareDraweeView pic = helper.getView(R.id.iv_product);
        CommonUtils.setDraweeViewImage(pic, product.DefaultPic, 80, 80);
        helper.setText(R.id.tv_name, product.ProductName);
        helper.setText(R.id.tv_price, mListener.getProductPrice(product));
        String tags = getTags(product);
        helper.getView(R.id.tv_tags).setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_tags, tags);
        helper.setText(R.id.tv_num, String.valueOf(product.ProductNum));
        // INVISIBLE keeps the minus button's space, so the row does not shift when the count
        // reaches 0.
        helper.getView(R.id.btn_sub).setVisibility(product.ProductNum > 0 ? View.VISIBLE : View.INVISIBLE);
        // Looked up once per bind and captured by both buttons; tag lists changed later reach the
        // buttons only after the row is bound again.
        final PanicBuyProduct panic = findPanic(product);
        helper.setOnClickListener(R.id.btn_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.addProductNum(helper.getAdapterPosition(), v, product, panic);
            }
        });
        helper.setOnClickListener(R.id.btn_sub, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener can refuse any change, leaving ProductNum untouched.
                if (!mListener.canChangeProductNum(product)) return;
                // Down by one radix; below the minimum batch the product leaves the cart.
                PanicBuyGoods panicGoods = mListener.getPanicGoods(panic, product);
                // A flash-sale spec steps by 1 and takes its MinQuantity as is; otherwise the
                // product's Radix and MinQuantity apply, with values of 0 or less taken as 1.
                int radix = panicGoods != null ? 1 : (product.Radix > 0 ? product.Radix : 1);
                int min = panicGoods != null ? panicGoods.MinQuantity : (product.MinQuantity > 0 ? product.MinQuantity : 1);
                // Example: ProductNum 6 and Radix 2 give 4. If getMinimumBatch returns more than
                // 4, the count drops to 0 and delta is -6; otherwise delta is -2.
                int num = product.ProductNum - radix;
                if (num < CommonUtils.getMinimumBatch(min, radix)) num = 0;
                int delta = num - product.ProductNum;
                // The product is updated before the listener is called, so the listener sees the
                // new count along with the delta.
                product.ProductNum = num;
                mListener.changeProductNum(helper.getAdapterPosition(), v, product, panic, delta);
            }
        });
        helper.setOnClickListener(R.id.iv_product, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with only the product; the two other arguments are null.
                mListener.startDetailActivity(product, null, null);
            }
        });
    }
}
