/*
 * Binds orders to rows showing the order number, the time, a price text and a colored status
 * label. The price text comes from IOrderListListener.getOrderItemPrice, which convert calls
 * without a null check. For that reason setOrderListListener must be called before any row binds.
 * The status comes from a first-match chain over PayStatus, PayTypeId and Status, so the order of
 * the branches decides which label wins.
 */
package com.example.ecsywy.mvp.storelist.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.quick_order.bean.Order;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {
    private IOrderListListener mListener;

    public OrderListAdapter(Context context, int layoutResId, List<Order> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    public void setOrderListListener(IOrderListListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, Order item) {
        // 设置订单编号
        helper.setText(R.id.tv_oddnum, "订单编号：" + item.OddNumber);
        // 设置下单时间
        helper.setText(R.id.tv_time, "下单时间：" + item.AddTime);
        // 设置应付款
        helper.setText(R.id.tv_payables, mListener.getOrderItemPrice(item));
        // 设置订单状态
        if (item.PayStatus == 0 && item.PayTypeId > 1 && item.Status < 6) {
            helper.setText(R.id.tv_status, "待付款");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_red));
        } else if (item.Status == 0) { // 待提交
            helper.setText(R.id.tv_status, "待提交");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_red));
        } else if (item.Status < 6 && (item.PayStatus == 1 || item.PayTypeId == 1)) { // 待发货
            helper.setText(R.id.tv_status, "待发货");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_blue));
        } else if (item.Status == 6) { // 待收货
            helper.setText(R.id.tv_status, "待收货");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_blue));
        }  else if (item.Status == 7) { // 已完成
            helper.setText(R.id.tv_status, "已完成");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_green));
        } else if (item.Status == 8) { // 已作废
            helper.setText(R.id.tv_status, "已作废");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_red));
        } else if (item.Status == 10) { // 部分发货
            helper.setText(R.id.tv_status, "部分发货");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_blue));
        } else{
            // The text is cleared rather than left alone so a recycled row never keeps another
            // order's label. This branch is reached for Status 9 or above 10. It is also reached
            // for Status below 6 when PayStatus is neither 0 nor 1 and PayTypeId is not 1.
            helper.setText(R.id.tv_status, "");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_red));
        }
        // 设置列表item的点击事件
        helper.setOnClickListener(R.id.fl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time; the position is read then, so it matches the row's current
                // place.
                if (mListener != null) {
                    mListener.onItemClick(v, helper.getAdapterPosition());
                }
            }
        });
    }
}
