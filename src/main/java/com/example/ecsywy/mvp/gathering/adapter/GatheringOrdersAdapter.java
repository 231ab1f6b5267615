/*
 * Binds orders to selectable rows whose checked state lives in each Order's IsChecked field, and
 * gives the caller batch selection helpers. A tap on a checkbox flips that field, tells the
 * IGatheringOrderListener the new state and rebinds the row, so the host can sync a select-all
 * control with isAllSelected. The listener also supplies each row's price text.
 */
package com.example.ecsywy.mvp.gathering.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.quick_order.bean.Order;

import java.util.ArrayList;
import java.util.List;

public class GatheringOrdersAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

    private IGatheringOrderListener mListener;

    public GatheringOrdersAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<Order> lists) {
        super(layoutResId, lists);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Order item) {
        helper.setText(R.id.tv_oddnum, "订单编号：" + item.OddNumber);
        helper.setText(R.id.tv_time, "下单时间：" + (!TextUtils.isEmpty(item.OrderTime) ? item.OrderTime : item.AddTime));
        // The listener is called here without a null check, so setGatheringOrderListener must be
        // called before any row is bound.
        helper.setText(R.id.tv_payables, mListener.getOrderItemPrice(item));

        // PayTypeId 1 to 4 each have a label; any other value shows an empty status.
        switch (item.PayTypeId) {
            case 1:
                helper.setText(R.id.tv_status, "货到付款");
                break;
            case 2:
                helper.setText(R.id.tv_status, "在线支付");
                break;
            case 3:
                helper.setText(R.id.tv_status, "授信支付");
                break;
            case 4:
                helper.setText(R.id.tv_status, "转账汇款");
                break;
            default:
                helper.setText(R.id.tv_status, "");
                break;
        }

        CheckBox checkBox = (CheckBox) helper.getView(R.id.order_check);
        checkBox.setChecked(item.IsChecked);
        helper.setOnClickListener(R.id.order_check, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is flipped before notifying, so both the listener and the rebind see
                // the new value; the rebind resets the checkbox from IsChecked.
                item.IsChecked = !item.IsChecked;
                if (mListener != null) {
                    mListener.checkAllSelected(item.IsChecked);
                }
                notifyItemChanged(helper.getAdapterPosition());
            }
        });
        helper.setOnClickListener(R.id.fl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, helper.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Gets selected order.
     *
     * @return the selected order
     */
    public List<Order> getSelectedOrder() {
        // Returns a new list of the checked orders in adapter order; it is empty when none are
        // checked.
        List<Order> datas = new ArrayList<>();
        for (Order itemOrder : mData) {
            if (itemOrder.IsChecked) {
                datas.add(itemOrder);
            }
        }
        return datas;
    }

    /**
     * Is all selected boolean.
     *
     * @return the boolean
     */
    public boolean isAllSelected() {
        // An empty data list counts as all selected, since the loop finds no unchecked order.
        boolean allSelected = true;
        for (Order itemOrder : mData) {
            if (!itemOrder.IsChecked) {
                allSelected = false;
                break;
            }
        }
        return allSelected;
    }

    /**
     * Set all selected.
     *
     * @param isSelected the is selected
     */
    public void setAllSelected(boolean isSelected) {
        // Changes every order and refreshes all rows, but does not call checkAllSelected.
        for (Order itemOrder : mData) {
            itemOrder.IsChecked = isSelected;
        }
        notifyDataSetChanged();
    }

    /**
     * Set gathering order listener.
     *
     * @param listener the listener
     */
    public void setGatheringOrderListener(IGatheringOrderListener listener) {
        this.mListener = listener;
    }

}
