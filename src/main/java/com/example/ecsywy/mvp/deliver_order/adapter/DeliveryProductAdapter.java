/*
 * Shows the product lines of one DeliverOrder, each with a CounterView where the user enters the
 * quantity actually delivered. Accepted counts are written back into each DeliverProduct's
 * ActualQuantity, and the two getters at the end sum quantities over the current rows.
 * setDeliverOrder loads the rows and also stores the order whose Status and PayStatus set the
 * counter's upper limit and drive the checks in the callback. The listener must be set before
 * binding because convert calls it with no null check.
 */
package com.example.ecsywy.mvp.deliver_order.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.listener.IChangeCoutCallback;
import com.example.ecsywy.mvp.deliver_order.bean.DeliverOrder;
import com.example.ecsywy.mvp.deliver_order.bean.DeliverProduct;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.widget.CounterView;
import com.example.ecsywy.widget.SquareDraweeView;

import java.util.List;

public class DeliveryProductAdapter extends BaseQuickAdapter<DeliverProduct, BaseViewHolder> {

    private IDeliveryProductListener mListener;
    /**
     * Stays null until setDeliverOrder is called, and convert checks for null before reading it.
     */
    private DeliverOrder deliverOrder;

    public DeliveryProductAdapter(Context context, int layoutResId, List<DeliverProduct> data) {
        super(layoutResId, data);
        mContext = context;
    }

    public void setDeliverOrder(DeliverOrder deliverOrder) {
        this.deliverOrder = deliverOrder;
        // Replaces the row list with the order's own children, so the rows and the stored order
        // always describe the same order.
        setNewData(deliverOrder.children);
    }

    public void setOrderItemListener(IDeliveryProductListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DeliverProduct item) {
        SquareDraweeView simpleView = (SquareDraweeView) helper.getView(R.id.simple_view);
        CommonUtils.setDraweeViewImage(simpleView, item.DefaultPic, CommonUtils.dip2px(mContext, 70f), CommonUtils.dip2px(mContext, 70f));

        // When OrderItemName is empty, the row falls back to ProductName.
        helper.setText(R.id.tv_name, StringUtils.isEmpty(item.OrderItemName)? item.ProductName : item.OrderItemName);
        helper.setText(R.id.tv_price, mListener.getDeliveryProductPrice(item));
        helper.setText(R.id.tv_quantity, "购买数量：" + String.valueOf(item.Quantity));
        helper.setText(R.id.tv_received_quantity, "已收货数量：" + String.valueOf(item.ReceivedQuantity));
        helper.setText(R.id.tv_delivery_quantity, "当前应送货数量：" + String.valueOf(item.ShippedQuantity));

        final CounterView counterView = (CounterView) helper.getView(R.id.actual_quantity);
        counterView.setMinValue(0);
        counterView.setBatchNumber(1);
        counterView.setUnitVisible(false);  //不显示增加单位

        //状态6且未付款的订单不限制上限，其余情况最多为当前应送货数
        counterView.setMaxValue(deliverOrder != null && deliverOrder.Status == 6 && deliverOrder.PayStatus == 0
                ? Integer.MAX_VALUE : item.ShippedQuantity);
        counterView.setRadixValue(1);  //步长
        // Starts from the stored ActualQuantity, so a recycled view shows the value the user
        // entered earlier for this item.
        counterView.setCountValue(item.ActualQuantity);
        counterView.setType("送货");
        // The checks run in order, and the first match rejects the count. It shows a message and
        // resets both ActualQuantity and the counter to ShippedQuantity. Example: with
        // ShippedQuantity 5, Status 10, PayStatus 1, no integrals and count 7, the first three
        // checks fail and the fourth resets the count to 5.
        counterView.setCallback(new IChangeCoutCallback() {
            @Override
            public void changeCount(int count) {
                // When Status is not 6 and PayStatus is not 1, any count below ShippedQuantity is
                // refused.
                if (deliverOrder != null && item.ShippedQuantity > 0
                        && deliverOrder.Status != 6 && deliverOrder.PayStatus != 1 && count < item.ShippedQuantity) {
                    mListener.showMessage("部分发货且未付款情况，不允许少送！");
                    item.ActualQuantity = item.ShippedQuantity;
                    counterView.setCountValue(item.ActualQuantity);
                } else if (item.ShippedQuantity > 0 && (item.SalesIntegral > 0 || item.DeductionIntegral > 0) && count > item.ShippedQuantity) {
                    mListener.showMessage("有积分抵扣或者购买的商品，不允许多送！");
                    item.ActualQuantity = item.ShippedQuantity;
                    counterView.setCountValue(item.ActualQuantity);
                } else if (deliverOrder != null && item.ShippedQuantity > 0
                        && deliverOrder.Status == 6 && deliverOrder.PayStatus > 0 && count > item.ShippedQuantity) {
                    //已付款的订单 当前实际送货数不能大于当前应送货数
                    mListener.showMessage("已付款订单当前实际送货数不能大于当前应送货数量！");
                    item.ActualQuantity = item.ShippedQuantity;
                    counterView.setCountValue(item.ActualQuantity);
                } else if (deliverOrder != null && item.ShippedQuantity > 0
                        && deliverOrder.Status == 10  && count > item.ShippedQuantity) {
                    //部分发货情况 当前实际送货数不能大于当前应送货数
                    mListener.showMessage("部分发货情况当前实际送货数不能大于当前应送货数量！");
                    item.ActualQuantity = item.ShippedQuantity;
                    counterView.setCountValue(item.ActualQuantity);
                } else {
                    // The count is kept only when no rule above matched.
                    item.ActualQuantity = count;
                }
            }

            @Override
            public boolean checkCanChange() {
                // Reports that the count may change only for items whose ShippedQuantity is above
                // zero.
                return item.ShippedQuantity > 0;
            }
        });
    }

    /**
     * 获取应发货数量
     */
    public int getShippedQuantity() {
        // Sums ShippedQuantity over the current rows, so an empty list gives 0.
        int count = 0;
        for (DeliverProduct order : mData) {
            count += order.ShippedQuantity;
        }
        return count;
    }

    /**
     * 获取当前送货数量
     */
    public int getDeliveryQuantity() {
        // Sums ActualQuantity, which holds the counts the callback accepted or reset.
        int count = 0;
        for (DeliverProduct order : mData) {
            count += order.ActualQuantity;
        }
        return count;
    }
}
