/*
 * Renders each Goods row with its spec text, price, price-rule text and a CounterView for choosing
 * how many to buy. Flash-sale entries given through setPanicGoods replace a matching item's price
 * and purchase limits. Prices and rule text come from the IGoodsAdapter listener, and count
 * changes go back to it together with the row position. The listener must be set before rows are
 * bound, because convert calls getGoodsPriceRules on it without a null check. getGoodsNumber sums
 * the chosen counts over the adapter's data.
 */
package com.example.ecsywy.mvp.goods.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.listener.IChangeCoutCallback;
import com.example.ecsywy.mvp.category.bean.AuxiliaryUnit;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyGoods;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.widget.CounterView;

import java.util.Iterator;
import java.util.List;

public class GoodsAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {


    private IGoodsAdapter mListener;
    /**
     * May stay null or be empty, in which case no row is treated as a flash-sale item.
     */
    private List<PanicBuyGoods> panicGoods;

    /**
     * The same list is handed to every row's CounterView.
     */
    private List<AuxiliaryUnit> units;

    /**
     * 构造函数
     *
     * @param context
     * @param layoutResId
     * @param data
     * @param units
     */
    public GoodsAdapter(Context context, int layoutResId, List<Goods> data, List<AuxiliaryUnit> units) {
        super(layoutResId, data);
        mContext = context;
        this.units = units;
    }


    /**
     * setting panicbuy goods
     *
     * @param panicGoods
     */
    public void setPanicGoods(List<PanicBuyGoods> panicGoods) {
        this.panicGoods = panicGoods;
    }


    /**
     * 设置商品item数量改变接口
     *
     * @param listener
     */
    public void setOnGoodsAdapterListener(IGoodsAdapter listener) {
        mListener = listener;
    }


    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        PanicBuyGoods panicBuyGoods = isPanicGoods(item);
        String goods_spec = "";
        if (!StringUtils.isEmpty(item.SpecValue)) {
            if (!item.SpecValue.equals("无")
                    && !item.SpecValue.equals("-")
                    && !item.SpecValue.equals("null")) {
                // The spec is shown only when it is non-empty and not one of the placeholders "无",
                // "-" or "null". A flash-sale item whose spec is hidden therefore gets no "[特价]"
                // tag either.
                goods_spec = (panicBuyGoods != null ? "[特价]" : "") + item.SpecValue;
            }
        }
        SpannableString stringBuilder = new SpannableString(goods_spec);
        stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_black)), 0, goods_spec.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 将开头的特价标签标红
        if (goods_spec.contains("[特价]")) {
            // The range 0 to 4 covers exactly the four characters of "[特价]", which is only ever
            // added at the start of the text.
            stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_red)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_spec, stringBuilder);
        // The flash-sale price is formatted locally with a "¥" prefix, while a normal item's price
        // string comes entirely from the listener.
        helper.setText(R.id.tv_price, panicBuyGoods != null ? "¥" + MoneyUtil.convertMoneyFormat(panicBuyGoods.Price) : mListener.getGoodsPrice(item));
        String priceRulesStr = mListener.getGoodsPriceRules(item);
        if (!StringUtils.isEmpty(priceRulesStr)) {
            helper.setVisible(R.id.tv_rules, true);
            helper.setText(R.id.tv_rules, priceRulesStr);
        } else {
            helper.setVisible(R.id.tv_rules, false);
        }
        // Sellable stock is real stock minus virtual stock, so Stock 10 with VirtualStock 3 gives
        // 7.
        double stock = item.Stock - item.VirtualStock;
        CounterView counterView = helper.getView(R.id.cart_num);
        int min = 0;
        int max = 0;
        int radix = 1;
        // 获取商品最小和最大购买数量
        if (panicBuyGoods != null) {
            // A flash-sale minimum is used as given, even 0, while a normal item falls back to 1
            // when it has no positive minimum.
            min = panicBuyGoods.MinQuantity;
        } else if (item.MinQuantity > 0) {
            min = item.MinQuantity;
        } else {
            min = 1;
        }
        if (panicBuyGoods != null) {
            // The cap is the smaller of the per-buyer limit and what is left of the sale. For
            // example, MaxQuantity 5 with Quantity 20 and BuyQuantity 18 leaves 2, so max is 2.
            if (panicBuyGoods.MaxQuantity < (panicBuyGoods.Quantity - panicBuyGoods.BuyQuantity)) {
                max = panicBuyGoods.MaxQuantity;
            } else {
                max = panicBuyGoods.Quantity - panicBuyGoods.BuyQuantity;
            }
        } else if (stock > 0 && item.ZeroStockBuy == 0) {
            max = (int) stock;
        } else {
            // No upper bound applies when zero-stock buying is allowed or stock is not positive.
            // In the second case the counter is hidden further down.
            max = Integer.MAX_VALUE;
        }

        if (item.Radix > 0) {
            radix = item.Radix;
        } else {
            radix = 1;
        }


        int minBatch = CommonUtils.getMinimumBatch(min, radix);
        // The counter's floor stays 0 so the count can return to nothing. The purchase minimum is
        // passed separately as the batch number derived from min and radix.
        counterView.setMinValue(0);
        counterView.setBatchNumber(minBatch);
        counterView.setUnit(item.Unit);
        counterView.setMaxValue(max);
        counterView.setRadixValue(radix);
        counterView.setAuxiliaryUnits(units);
        // A new callback is set on every bind because row views are reused. The position is read
        // when the count changes, so it reflects the row's current place.
        counterView.setCallback(new IChangeCoutCallback() {
            @Override
            public void changeCount(int count) {
                if (mListener != null) {
                    mListener.changeGoodsNum(item, count, helper.getAdapterPosition());
                }
            }

            @Override
            public boolean checkCanChange() {
                // Every change is allowed; no check is made here.
                return true;
            }
        });
        // 如果库存为零
        if (!(stock > 0) && !(item.ZeroStockBuy == 1)) {
            helper.setVisible(R.id.tv_unstock, true);
            helper.setVisible(R.id.cart_num, false);
            // The counter is hidden and reset to 0 so a reused view does not keep a count from
            // another item.
            counterView.setCountValue(0);
        } else {
            helper.setVisible(R.id.tv_unstock, false);
            helper.setVisible(R.id.cart_num, true);
            // A negative stored count is shown as 0.
            counterView.setCountValue(item.GoodsNumber > 0 ? item.GoodsNumber : 0);
        }
    }


    /**
     * 获取商品购买总数
     *
     * @return
     */
    public int getGoodsNumber() {
        // Sums the raw GoodsNumber of every row in the data, and returns 0 for an empty list.
        int goodsNum = 0;
        List<Goods> goods = getData();
        for (Goods goods1 : goods) {
            goodsNum += goods1.GoodsNumber;
        }
        return goodsNum;
    }


    /**
     * Matches on GoodsId, using Id when GoodsId is 0. The first matching entry wins, and null
     * means the item is not on sale.
     */
    private PanicBuyGoods isPanicGoods(Goods item) {
        if (panicGoods != null && !panicGoods.isEmpty()) {
            for (PanicBuyGoods g : panicGoods) {
                if (g.GoodsId == (item.GoodsId != 0 ? item.GoodsId : item.Id)) {
                    return g;
                }
            }
        }
        return null;
    }

}
