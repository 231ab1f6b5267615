/*
 * Binds each variant of a product to a row with spec, stock text, price, price rules and a
 * CounterView for picking a quantity. When a PanicBuyGoods with the same GoodsId is set, its
 * price, limits and min/max replace the variant's own and price rules are hidden. The listener
 * supplies price texts and receives count changes; convert calls it for prices without a null
 * check, so it must be set before rows bind. Units and panic goods are read at bind time, so
 * setting them only affects rows bound afterwards.
 */
package com.example.ecsywy.mvp.detail.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.listener.IChangeCoutCallback;
import com.example.ecsywy.mvp.category.bean.AuxiliaryUnit;
import com.example.ecsywy.mvp.goods.adapter.IGoodsAdapter;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.panic_buy.bean.PanicBuyGoods;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.widget.CounterView;

import java.util.List;

/**
 * 商品选型适配器
 */

public class DGoodsAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {

    private IGoodsAdapter mListener;
    private List<AuxiliaryUnit> units;
    private List<PanicBuyGoods> panicGoods;

    public DGoodsAdapter(Context context, int layoutResId, List<Goods> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    public void setOnGoodsAdapterListener(IGoodsAdapter listener) {
        this.mListener = listener;
    }

    public void setAuxiliaryUnits(List<AuxiliaryUnit> units) {
        this.units = units;
    }

    public void setPanicGoods(List<PanicBuyGoods> panicGoods) {
        this.panicGoods = panicGoods;
    }

    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        //判断该商品是否商家特惠数据，若有，则将库存、价格改为特惠价格
        PanicBuyGoods panicGoods = isPanicBuy(item);
        helper.setText(R.id.tv_name, item.SpecValue);
        helper.setVisible(R.id.tv_name, !StringUtils.isEmpty(item.SpecValue) && !item.SpecValue.equals("无") && !item.SpecValue.equals("-") && !item.SpecValue.equals("null"));
        // Sellable stock is Stock minus VirtualStock.
        double stock = item.Stock - item.VirtualStock;
        // A panic entry's MinQuantity is used as is; otherwise MinQuantity if positive, else 1.
        int minQuanity = panicGoods != null ? panicGoods.MinQuantity :
                item.MinQuantity > 0 ? item.MinQuantity : 1;
        // With a panic entry the max is the smaller of MaxQuantity and what remains: max 5,
        // quantity 20, bought 18 gives 2. Without one, positive stock and ZeroStockBuy 0 give the
        // stock truncated, 12.7 becoming 12; any other case gives Integer.MAX_VALUE.
        int maxQuanity = panicGoods != null ?
                (panicGoods.MaxQuantity < (panicGoods.Quantity - panicGoods.BuyQuantity) ? panicGoods.MaxQuantity : (panicGoods.Quantity - panicGoods.BuyQuantity))
                : stock > 0 && item.ZeroStockBuy == 0 ? (int) stock : Integer.MAX_VALUE;
        // A radix of zero or less counts as 1.
        int radix = item.Radix > 0 ? item.Radix : 1;
        int miniBatch = CommonUtils.getMinimumBatch(minQuanity, radix);
        // With a panic entry, min 2, max 5 and unit "件" give "限购2~5件"; a max not above the min
        // gives "限购2件".
        helper.setText(R.id.tv_stock, panicGoods != null ? "限购" + panicGoods.MinQuantity + (panicGoods.MaxQuantity > panicGoods.MinQuantity ? ("~" + panicGoods.MaxQuantity) : "") + item.Unit : item.StockText);
        helper.setText(R.id.tv_price, panicGoods != null ? "¥" + MoneyUtil.convertMoneyFormat(panicGoods.Price) : mListener.getGoodsPrice(item));
        String priceRulesStr = mListener.getGoodsPriceRules(item);
        if(!StringUtils.isEmpty(priceRulesStr) && panicGoods == null){
            helper.setVisible(R.id.tv_rules,true);
            helper.setText(R.id.tv_rules,priceRulesStr);
        }else{
            helper.setVisible(R.id.tv_rules,false);
        }
        final CounterView counterView = helper.getView(R.id.cart_num);
        counterView.setMinValue(0);
        counterView.setUnit(item.Unit);
        counterView.setBatchNumber(miniBatch);
        counterView.setMaxValue(maxQuanity);
        counterView.setRadixValue(radix);
        counterView.setAuxiliaryUnits(units);
        // A new callback is set on every bind, replacing the one from the item this reused view
        // showed before.
        counterView.setCallback(new IChangeCoutCallback() {
            @Override
            public void changeCount(int count) {
                if (mListener != null) {
                    // The position is read when the count changes, not when the row was bound.
                    mListener.changeGoodsNum(item, count, helper.getAdapterPosition());
                }
            }

            @Override
            public boolean checkCanChange() {
                return true;
            }
        });
        // The counter shows when stock remains or zero-stock buying is allowed; otherwise the
        // out-of-stock label shows and the view's count is set to 0 while item.GoodsNumber is left
        // as it was.
        if (stock > 0 || item.ZeroStockBuy == 1) {
            helper.setVisible(R.id.tv_unstock,false);
            helper.setVisible(R.id.cart_num,true);
            counterView.setCountValue(item.GoodsNumber > 0 ? item.GoodsNumber : 0);
        }else {
            helper.setVisible(R.id.tv_unstock,true);
            helper.setVisible(R.id.cart_num,false);
            counterView.setCountValue(0);
        }
    }

    /**
     * Sums GoodsNumber over all data, out-of-stock rows included.
     */
    public int getGoodsNumber(){
        int number=0;
        for(Goods goods:getData()){
            number+=goods.GoodsNumber;
        }
        return number;
    }

    /**
     * Returns the first panic entry with the same GoodsId, or null when none matches or no list
     * was set.
     */
    private PanicBuyGoods isPanicBuy(Goods item) {
        if (panicGoods != null) {
            for (PanicBuyGoods panicBuyGoods : panicGoods) {
                if (panicBuyGoods.GoodsId == item.GoodsId) {
                    return panicBuyGoods;
                }
            }
        }
        return null;
    }
}
