/*
 * Shows the coupons on offer as rows, each with its name, a rule line built from the discount
 * mode, how many have been claimed, and a claim button. Claiming is passed to the ICouponListener
 * with the row's current adapter position; with no listener set, the button does nothing.
 */
package com.example.ecsywy.mvp.shopping.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.example.ecsywy.utils.MoneyUtil;

import java.util.List;

/**
 * 可领取的优惠券：名称、优惠内容、已领数量和“领取”。
 */
public class CouponsAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {
    private ICouponListener mListener;

    public CouponsAdapter(Context context, int layoutResId, List<Coupon> data) {
        super(layoutResId, data);
        // mContext is the base adapter's field, set here because the layout-and-data super call
        // does not receive a context.
        mContext = context;
    }

    public void setListener(ICouponListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Coupon item) {
        helper.setText(R.id.tv_coupon_name, item.Name);
        String value = MoneyUtil.subZeroAndDot(MoneyUtil.convertMoneyFormat(item.DiscountValue));
        // Modes 1 and 2 count in yuan, others in pieces; for example, mode 5 with BaseAmount 3 and
        // DiscountRate "8" gives 满3件打8折.
        String base = item.DiscountMode <= 2 ? "满" + item.BaseAmount + "元" : "满" + item.BaseAmount + "件";
        helper.setText(R.id.tv_coupon_rule, base + (item.DiscountMode == 1 || item.DiscountMode == 4 ? "减" + value + "元" : "打" + item.DiscountRate + "折"));
        // PullCount is a string and may be null, which is shown as 0.
        helper.setText(R.id.tv_pull_count, "已领" + (item.PullCount == null ? "0" : item.PullCount) + "张");
        helper.setOnClickListener(R.id.tv_receive, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at click time rather than bind time, so it stays
                    // current after rows above are inserted or removed.
                    mListener.receiveCoupon(item, helper.getAdapterPosition());
                }
            }
        });
    }
}
