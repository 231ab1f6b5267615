/*
 * Renders each coupon as an amount label whose first character is small and the rest large, and
 * passes taps on the row to an optional MyItemClickListener with the row's adapter position.
 */
package com.example.ecsywy.mvp.detail.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.example.ecsywy.utils.MoneyUtil;

import java.util.List;

/**
 * 优惠券适配器
 */

public class DCouponsAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {

    private MyItemClickListener mListener;
    private Context mContext;

    public DCouponsAdapter(Context context, int layoutResId, List<Coupon> data) {
        super(layoutResId, data);
        this.mContext = context;

    }

    public void setItemClickListener(MyItemClickListener listener){
        this.mListener=listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        String content = "";
        // Modes 1 and 4 show an amount after "¥"; every other mode multiplies the value by 10 and
        // shows it after "折", e.g. 0.85 becomes 8.5 before formatting. A value of zero or less
        // shows "0".
        if (item.DiscountMode == 1 || item.DiscountMode == 4) {
            content = "¥" + (item.DiscountValue > 0 ? MoneyUtil.subZeroAndDot(MoneyUtil.convertMoneyFormat(item.DiscountValue)) : "0");

        } else {
            content = "折" + (item.DiscountValue > 0 ? MoneyUtil.subZeroAndDot(MoneyUtil.convertMoneyFormat(10 * item.DiscountValue)) : "0");
        }
        SpannableString spannableString = new SpannableString(content);
        AbsoluteSizeSpan sizeNormal = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan sizeBig = new AbsoluteSizeSpan(20, true);
        // The sign at index 0 gets 12 and the rest 20; the true flag makes both sizes dip.
        spannableString.setSpan(sizeNormal, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeBig, 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_coupon, spannableString);
        helper.setOnClickListener(R.id.fl_item, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The position is read at click time, so it matches the row's place at that
                    // moment rather than when it was bound.
                    mListener.onItemClick(view, helper.getAdapterPosition());
                }
            }
        });
    }
}
