/*
 * Binds each OrderItem to a row showing its thumbnail, name, spec, price and quantity, and sends a
 * tap on the row to the listener. Both the price text and the tap go through IOrderItemListener,
 * so setOrderItemListener has to be called before any row is bound.
 */
package com.example.ecsywy.mvp.gathering.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.quick_order.bean.OrderItem;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.widget.SquareDraweeView;

import java.util.List;

/**
 * The products of an order on its detail page; the price text comes from the listener.
 */
public class OrderItemAdapter extends BaseQuickAdapter<OrderItem, BaseViewHolder> {

    private IOrderItemListener mListener;

    public OrderItemAdapter(Context context, int layoutResId, List<OrderItem> data) {
        super(layoutResId, data);
        // The super constructor used here takes no context, so mContext is set here for the dp
        // conversions in convert.
        mContext = context;
    }

    public void setOrderItemListener(IOrderItemListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderItem item) {
        SquareDraweeView simpleView = (SquareDraweeView) helper.getView(R.id.simple_view);
        // The picture is requested at 60 dp by 60 dp, converted to pixels for this screen's
        // density.
        CommonUtils.setDraweeViewImage(simpleView, item.DefaultPic, CommonUtils.dip2px(mContext, 60f), CommonUtils.dip2px(mContext, 60f));
        // OrderItemName is shown when it is non-empty; otherwise ProductName is shown.
        helper.setText(R.id.tv_name, StringUtils.isEmpty(item.OrderItemName) ? item.ProductName : item.OrderItemName);
        helper.setText(R.id.tv_spec, StringUtils.isEmpty(item.SpecValue) ? "" : item.SpecValue);
        helper.setText(R.id.tv_price, mListener.getOrderItemPrice(item));
        // A Quantity of 3 shows as "x3".
        helper.setText(R.id.tv_quantity, "x" + item.Quantity);
        helper.setOnClickListener(R.id.fl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onStartProductDetail(item);
            }
        });
    }
}
