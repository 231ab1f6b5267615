/*
 * Binds a flat list of purchase orders to three row layouts chosen by item type: a TradeOrder row
 * shows the order number and time, OrderItem rows show each product, and the Order itself closes
 * its group with the paid amount and two buttons. The adapter computes no prices and takes no
 * actions. It asks the ILongPurchaseListener for each item's price text and hands it the order
 * when a button is tapped, so the listener must be set before rows are bound.
 */
package com.example.ecsywy.mvp.quick_order.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.gathering.bean.TradeOrder;
import com.example.ecsywy.mvp.quick_order.bean.Order;
import com.example.ecsywy.mvp.quick_order.bean.OrderItem;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.widget.SquareDraweeView;

import java.util.List;

/**
 * 采购订单：订单号与时间（0）、商品行（1）、合计与“查看详情”“再次购买”（2）。
 */
public class LongPurchaseAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Set from outside; convert calls it for every goods row and from both footer buttons.
     */
    private ILongPurchaseListener mListener;

    public LongPurchaseAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_long_purchase_header);
        addItemType(1, R.layout.item_long_purchase_goods);
        addItemType(2, R.layout.item_long_purchase_footer);
    }

    public void setLongPurchaseListener(ILongPurchaseListener listener) {
        mListener = listener;
    }

    /** Rows of one type; one header (type 0) per order. */
    public int getItemCountByType(int type) {
        int count = 0;
        // Walks the whole of mData on each call, so an empty list gives 0.
        for (MultiItemEntity item : mData) {
            if (item.getItemType() == type) count++;
        }
        return count;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 0:
                Order header = ((TradeOrder) item).Order;
                helper.setText(R.id.tv_odd_number, "订单号：" + header.OddNumber);
                // Orders without an OrderTime show their AddTime instead.
                helper.setText(R.id.tv_order_time, header.OrderTime == null ? header.AddTime : header.OrderTime);
                break;
            case 1:
                OrderItem orderItem = (OrderItem) item;
                SquareDraweeView pic = helper.getView(R.id.iv_goods);
                CommonUtils.setDraweeViewImage(pic, orderItem.DefaultPic, 60, 60);
                helper.setText(R.id.tv_goods_name, orderItem.ProductName);
                helper.setText(R.id.tv_goods_spec, orderItem.SpecValue == null ? "" : orderItem.SpecValue);
                helper.setText(R.id.tv_goods_price, mListener.getOrderItemPrice(orderItem));
                helper.setText(R.id.tv_goods_num, "x" + orderItem.Quantity);
                break;
            default:
                // Any item not of type 0 or 1 lands here and must be an Order, or the cast fails.
                final Order order = (Order) item;
                helper.setText(R.id.tv_payables, "实付：¥" + MoneyUtil.convertMoneyFormat(order.Payables));
                // The handlers capture this row's order and are set again on each bind, because a
                // recycled row would otherwise keep the handler of the order it showed before.
                helper.setOnClickListener(R.id.tv_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onStartDetail(order);
                    }
                });
                helper.setOnClickListener(R.id.tv_again_buy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onAgainBuy(order);
                    }
                });
                break;
        }
    }
}
