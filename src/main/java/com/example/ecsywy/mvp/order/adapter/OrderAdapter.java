/*
 * Binds the order confirmation list, in which each supplier block is a header row (type 0), then
 * its goods rows (type 1), then a footer row (type 2) that holds the SupplierOrder. The row order
 * in mData matters, because a footer counts its quantity by walking back over the goods rows
 * directly above it. Goods price text comes from the IOrderListener, so setOrderListener must be
 * called before goods rows are bound. updateSupplierFreight changes the footer objects in place
 * and redraws them.
 */
package com.example.ecsywy.mvp.order.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.order.bean.SupplierInfo;
import com.example.ecsywy.mvp.order.bean.SupplierOrder;
import com.example.ecsywy.utils.MoneyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单确认的商品摘要：供应商标题（0）、规格行（1）、供应商订单小结与运费（2）。
 */
public class OrderAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private IOrderListener mListener;
    /**
     * When this is 1, each footer shows its freight; any other value clears the freight text.
     */
    private int mFreightMode = 1;

    public OrderAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        mContext = context;
        addItemType(0, R.layout.item_order_supplier);
        addItemType(1, R.layout.item_order_goods);
        addItemType(2, R.layout.item_order_footer);
    }

    public void setOrderListener(IOrderListener listener) {
        mListener = listener;
    }

    public void setFreightMode(int freightMode) {
        mFreightMode = freightMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.tv_supplier, ((SupplierInfo) item).SupplierName);
                break;
            case 1:
                Goods goods = (Goods) item;
                helper.setText(R.id.tv_goods_name, goods.ProductName);
                helper.setText(R.id.tv_goods_spec, TextUtils.isEmpty(goods.SpecValue) ? "" : goods.SpecValue);
                // mListener is called without a null check, so a listener must be set before goods
                // rows bind. It passes 0 points, so only the money part is formatted.
                helper.setText(R.id.tv_goods_price, mListener.getProductPrice(goods.Price, 0));
                helper.setText(R.id.tv_goods_num, "x" + goods.Quantity + (goods.Unit == null ? "" : goods.Unit));
                break;
            default:
                SupplierOrder order = (SupplierOrder) item;
                int quantity = 0;
                // Starts at the row just above the footer and walks back while rows are goods,
                // stopping at the header or at index 0. For example, rows [header, 2 pcs, 3 pcs,
                // footer] give 5.
                for (int i = mData.indexOf(order) - 1; i >= 0 && mData.get(i).getItemType() == 1; i--) {
                    quantity += ((Goods) mData.get(i)).Quantity;
                }
                helper.setText(R.id.tv_order_summary, "共" + quantity + "件商品");
                // In any mode other than 1, the label is set to empty text, not hidden.
                helper.setText(R.id.tv_order_freight, mFreightMode == 1
                        ? "运费：¥" + MoneyUtil.convertMoneyFormat(order.Freight) : "");
                break;
        }
    }

    /** Keeps the fee on that supplier's order and returns the freight of all orders. */
    public double updateSupplierFreight(int supplierId, double fee) {
        double total = 0;
        for (SupplierOrder order : getSupplierOrderList()) {
            if (order.SupplierId == supplierId) {
                order.Freight = fee;
                // Only the changed footer is redrawn; the other suppliers keep their stored fee.
                notifyItemChanged(mData.indexOf(order));
            }
            // The sum is taken after the update, so the result covers all suppliers. For example,
            // with fees 5 and 3 and the second set to 4, the return is 9 after formatDouble1.
            total += order.Freight;
        }
        return MoneyUtil.formatDouble1(total);
    }

    public List<SupplierOrder> getSupplierOrderList() {
        List<SupplierOrder> orders = new ArrayList<>();
        for (MultiItemEntity item : mData) {
            // Only footer rows are SupplierOrder objects, and the cast relies on that type
            // mapping.
            if (item.getItemType() == 2) orders.add((SupplierOrder) item);
        }
        return orders;
    }
}
