/*
 * Binds each Coupon to one row and forwards taps on the receive button to the IReceiveListener
 * that the activity registers. The shown value, the threshold text and the pull count are all
 * derived here from the coupon's fields.
 */
package com.example.ecsywy.mvp.coupon_list.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.example.ecsywy.utils.MoneyUtil;

import java.util.List;

/**
 * Coupon rows: value (an amount for modes 1 and 4, else a discount), name, threshold, how often the
 * store took it, and a receive button.
 */
public class CouponListAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {
    public interface IReceiveListener {
        void receiveCoupon(Coupon coupon, int position);
    }

    private IReceiveListener mListener;

    public CouponListAdapter(Context context, int layoutResId, List<Coupon> data) {
        super(layoutResId, data);
        mContext = context;
    }

    public void setReceiveListener(IReceiveListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Coupon item) {
        // Modes 1 and 4 show DiscountValue as an amount. Every other mode multiplies it by 10
        // before formatting, so 0.85 becomes 8.5 and is shown with 折.
        String value = MoneyUtil.subZeroAndDot(MoneyUtil.convertMoneyFormat(item.DiscountMode == 1 || item.DiscountMode == 4
                ? item.DiscountValue : 10 * item.DiscountValue));
        helper.setText(R.id.tv_value, item.DiscountMode == 1 || item.DiscountMode == 4 ? "¥" + value : value + "折");
        helper.setText(R.id.tv_name, item.Name);
        // A BaseAmount above 0 gives a threshold counted in pieces for modes 4 and 5 and in yuan
        // for the others. For example, mode 1 with BaseAmount 100 gives 满100元可用. Zero or less
        // shows 无门槛.
        helper.setText(R.id.tv_condition, item.BaseAmount > 0
                ? "满" + item.BaseAmount + (item.DiscountMode == 4 || item.DiscountMode == 5 ? "件" : "元") + "可用" : "无门槛");
        int pulled = item.PullCount == null || item.PullCount.isEmpty() ? 0 : Integer.parseInt(item.PullCount);
        // A pull count of zero, null or empty leaves the label blank.
        helper.setText(R.id.tv_pull_count, pulled > 0 ? "已领" + pulled + "张" : "");
        helper.setOnClickListener(R.id.tv_receive, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read when the tap happens rather than when the row is bound,
                    // so it still points at the right row after rows shift; the activity later
                    // uses it in notifyItemChanged.
                    mListener.receiveCoupon(item, helper.getAdapterPosition());
                }
            }
        });
    }
}
