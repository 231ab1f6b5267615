/*
 * Shows dealer orders as an expandable two-level list in which order rows and their product rows
 * share one flat list, each drawn with the layout registered for its item type. Tapping an order
 * row that has products toggles it open and collapses every other order; tapping one without
 * products passes it to the registered listener. mOrderBooleanArray keeps an expanded flag per
 * adapter position, which convert reads to choose the arrow icon. Product rows show buyer,
 * picture, price, quantity, a brokerage formula and amount, with a divider only between products
 * of the same order.
 */
package com.example.ecsywy.mvp.dealer.adapter;

import android.util.SparseBooleanArray;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.dealer.bean.DealerOrder;
import com.example.ecsywy.mvp.dealer.bean.DealerOrderProduct;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.widget.SquareDraweeView;

import java.util.List;

public class DealerOrderAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {
    /**
     * Item type values returned by DealerOrder and DealerOrderProduct from getItemType; the
     * constructor pairs each with its row layout.
     */
    public static final int TYPE_ORDER = 0;
    public static final int TYPE_PRODUCT = 1;
    private IOnOrderItemClickListener mListener;
    /**
     * Expanded flags keyed by adapter position and written only by expandOrderItem; an unwritten
     * position reads as false, so orders start with the collapsed arrow.
     */
    private SparseBooleanArray mOrderBooleanArray;

    public DealerOrderAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_ORDER, R.layout.item_dealer_order);
        addItemType(TYPE_PRODUCT, R.layout.item_dealer_order_product);
        // data must not be null, since its size is read here.
        mOrderBooleanArray = new SparseBooleanArray(data.size());
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // Switches on the view type, and the casts below rely on each item's getItemType matching
        // its class.
        switch (helper.getItemViewType()) {
            case TYPE_ORDER:
                final DealerOrder order = (DealerOrder) item;
                helper.setText(R.id.tv_orderno,"订单号：" + order.ODDNumber);
                helper.setText(R.id.tv_ordertime,order.AddTime);
                String priceStr;
                // DealMode 1 or 2 shows yuan, 3 or 4 shows points with the fraction cut off
                // (SumAmount 12.9 gives "12积分"), and any other mode shows the bare formatted
                // number.
                if (order.DealMode == 1 || order.DealMode == 2){
                    priceStr = "¥" + MoneyUtil.convertMoneyFormat(order.SumAmount);
                }else if (order.DealMode == 3 || order.DealMode == 4){
                    priceStr = (int)order.SumAmount +"积分";
                }else {
                    priceStr  = MoneyUtil.convertMoneyFormat(order.SumAmount);
                }
                helper.setText(R.id.tv_price,priceStr);
                // Status 1 is settled, -1 is expired, and any other value, including 0, is shown
                // as awaiting settlement.
                if (order.Status == 1){
                    helper.setText(R.id.tv_status,"已结算");
                    helper.setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.btn_login_color));
                }else if (order.Status == -1){
                    helper.setText(R.id.tv_status,"已失效");
                    helper.setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.order_status_bg));
                }else {
                    helper.setText(R.id.tv_status,"待结算");
                    helper.setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.btn_pay_color));
                }
                // The arrow follows the flag the last expandOrderItem call stored for this
                // position, not the order's own expanded state.
                if(mOrderBooleanArray.get(helper.getAdapterPosition())){
                    helper.setImageResource(R.id.view_alow,R.mipmap.classify_expand);
                }else{
                    helper.setImageResource(R.id.view_alow,R.mipmap.classify_collapse);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is read at click time, not bind time, because expanding or
                        // collapsing shifts rows after they are bound.
                        int pos = helper.getAdapterPosition();
                        // An order without products has nothing to expand, so the tap goes to the
                        // listener instead; with no listener set, nothing happens.
                        if (!order.hasSubItem()){
                            if (mListener != null){
                                mListener.onItemClickListener(pos,order);
                            }
                        }else {
                            expandOrderItem(pos);
                        }
                    }
                });
                break;
            case TYPE_PRODUCT:
                final DealerOrderProduct orderProduct = (DealerOrderProduct) item;
                helper.setText(R.id.tv_buyer,"购买人：" + orderProduct.UserName);
                SquareDraweeView draweeView = helper.getView(R.id.simple_view);
                // The image is requested at 80dp square, converted to pixels for this context.
                CommonUtils.setDraweeViewImage(draweeView,orderProduct.DefaultPic, CommonUtils.dip2px(mContext,80),CommonUtils.dip2px(mContext,80));
                helper.setText(R.id.tv_name,orderProduct.ProductName);
                helper.setText(R.id.tv_price,MoneyUtil.convertMoneyFormat(orderProduct.Price) + "元");
                helper.setText(R.id.tv_spec,orderProduct.SpecValue);
                // Negative quantities display as X0.
                helper.setText(R.id.tv_number,"X" + (orderProduct.Quantity > 0 ? orderProduct.Quantity : 0));
                helper.setText(R.id.tv_brokerage_formula,getBrokerage(orderProduct));

                // The unit is yuan for DealMode 1 or 2 and points otherwise, though the number is
                // money-formatted either way.
                helper.setText(R.id.tv_brokerage_amount,MoneyUtil.convertMoneyFormat(orderProduct.Amount) + (orderProduct.DealMode == 1 || orderProduct.DealMode == 2 ? "元" : "积分"));
                // The divider is hidden when this product is the last row or the next row is an
                // order; with rows order, product, product, order, only the product at position 1
                // shows it.
                if ((helper.getAdapterPosition() < getItemCount() -1 && getItem(helper.getAdapterPosition() + 1).getItemType() == TYPE_ORDER)
                        || (helper.getAdapterPosition() == getItemCount() - 1)){
                    helper.setVisible(R.id.item_divide,false);
                }else {
                    helper.setVisible(R.id.item_divide,true);
                }
                break;
        }
    }

    /**
     * Runs only when position holds an order. Every order whose ODDNumber equals the tapped one is
     * expanded if it was collapsed; all other orders, and the tapped one if already open, are
     * collapsed. getItemCount is re-read each pass because expanding inserts product rows, and
     * each flag is stored at the position the order holds at that moment. The tapped order's
     * ODDNumber must not be null. One notifyDataSetChanged afterwards redraws every row, arrows
     * included.
     */
    public void expandOrderItem(int position){
        MultiItemEntity itemEntity = getItem(position);
        if (itemEntity.getItemType() == TYPE_ORDER){
            DealerOrder selectOrder = (DealerOrder) itemEntity;
            for (int i=0 ;i<getItemCount() ;i++){
                int itemType = getItem(i).getItemType();
                if (itemType == TYPE_ORDER) {
                    DealerOrder dealerOrder = (DealerOrder) getItem(i);
                    if (selectOrder.ODDNumber.equals(dealerOrder.ODDNumber) && !dealerOrder.isExpanded()){
                        expand(i,false);
                        mOrderBooleanArray.put(i,true);
                    }else {
                        collapse(i, false);
                        mOrderBooleanArray.put(i,false);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    private int getSelectPosition(DealerOrder dealerOrder){
        if (dealerOrder != null) {
            for (int i=0 ;i<getItemCount() ;i++){
                int itemType = getItem(i).getItemType();
                if (itemType == TYPE_ORDER) {
                    DealerOrder dOrder = (DealerOrder) getItem(i);
                    if (dOrder.ODDNumber == dealerOrder.ODDNumber) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Builds a display formula string rather than a computed value: DealMode 2 or 4 gives
     * rebate*deal rate*allot ratio, any other mode gives deal amount*allot ratio.
     */
    private  String getBrokerage(DealerOrderProduct product){
        if (product.DealMode == 2 || product.DealMode == 4){
            return MoneyUtil.convertMoneyFormat(product.ProuctRebateAmount) + "*" + MoneyUtil.convertMoneyFormat(product.DealRate) + "*" + MoneyUtil.convertMoneyFormat(product.AllotRatio);
        }else {
            return MoneyUtil.convertMoneyFormat(product.DealAmount) + "*" + MoneyUtil.convertMoneyFormat(product.AllotRatio);
        }
    }

    /**
     * Replaces any earlier listener; null stops taps on orders without products from being
     * reported.
     */
    public void setOnOrderItemClickListener(IOnOrderItemClickListener listener){
        mListener = listener;
    }
}
