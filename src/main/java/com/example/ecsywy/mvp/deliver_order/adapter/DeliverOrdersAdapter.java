/*
 * Binds each Order to a list row showing its order number, its order time, a price string from the
 * listener and a payment-type label. A tap on the row container is passed to the listener with the
 * row's position. The listener must be set through setDeliverOrdersListener before rows are bound,
 * because convert calls getOrderItemPrice without a null check, while the click handler does check
 * for null.
 */
package com.example.ecsywy.mvp.deliver_order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.quick_order.bean.Order;

import java.util.List;

public class DeliverOrdersAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

    private IDeliverOrderListener mListener;

    public DeliverOrdersAdapter(Context context, int layoutResId, List<Order> lists) {
        super(layoutResId, lists);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, Order item) {
       helper.setText(R.id.tv_oddnum,"订单编号：" + item.OddNumber);
       // When OrderTime is empty, the row shows AddTime instead.
       helper.setText(R.id.tv_time,"下单时间：" + (TextUtils.isEmpty(item.OrderTime)? item.AddTime : item.OrderTime));
       helper.setText(R.id.tv_payables,mListener.getOrderItemPrice(item));

        //支付方式 1：货到付款 2、在线支付 3、授信支付 4、转账汇款
        switch (item.PayTypeId){
            case 1:
                helper.setText(R.id.tv_status,"货到付款");
                break;
            case 2:
                helper.setText(R.id.tv_status,"在线支付");
                break;
            case 3:
                helper.setText(R.id.tv_status,"授信支付");
                break;
            case 4:
                helper.setText(R.id.tv_status,"转账汇款");
                break;
            default:
                // A PayTypeId outside 1 to 4 sets empty text, so a recycled row never keeps the
                // previous order's label.
                helper.setText(R.id.tv_status,"");
                break;
        }
        helper.setOnClickListener(R.id.fl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it stays correct after items are inserted or removed.
                    mListener.onItemClick(v, helper.getAdapterPosition());
                }
            }
        });
    }

    public void setDeliverOrdersListener(IDeliverOrderListener listener) {
        this.mListener = listener;
    }
}
