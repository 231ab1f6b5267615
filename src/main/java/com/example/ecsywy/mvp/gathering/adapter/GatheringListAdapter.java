/*
 * Binds each Gathering to a list row showing its name, distance and payable amount. Taps on the
 * phone button and on the row go to a listener set from outside. Taps report the holder's current
 * adapter position, so the listener looks the item up itself.
 */
package com.example.ecsywy.mvp.gathering.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.gathering.bean.Gathering;
import com.example.ecsywy.utils.MoneyUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GatheringListAdapter extends BaseQuickAdapter<Gathering, BaseViewHolder> {

    private MyItemClickListener mListener;

    public GatheringListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<Gathering> lists) {
        super(layoutResId, lists);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, Gathering item) {
        helper.setText(R.id.tv_storename, item.Name);
        String distance = String.valueOf(item.Distance) + "Km";
        helper.setText(R.id.tv_distance, distance);

        // The amount is drawn gray overall, with the leading '¥' and the first number in red. With
        // '¥12.50元' the match is '12.50' (length 5), so the red span covers indices 0 to 6, that
        // is '¥12.50', and '元' stays gray. The pattern needs a nonzero digit, so an amount like
        // '0.00' gives no match and stays all gray. The span covers the '¥' and the number only
        // when the number starts right after the '¥'.
        String payables = "¥" + MoneyUtil.convertMoneyFormat(item.Payables) + "元";
        SpannableString payablesStr = new SpannableString(payables);
        payablesStr.setSpan(new ForegroundColorSpan(Color.GRAY), 0, payablesStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Pattern pattern = Pattern.compile("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9]\\d*)");
        Matcher matcher = pattern.matcher(payables);
        if (matcher.find()) {
            payablesStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")), 0, matcher.group().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_payables, payablesStr);

        helper.setOnClickListener(R.id.btn_phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, both taps are ignored.
                if (mListener != null) {
                    mListener.onCallPhone(helper.getAdapterPosition());
                }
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

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mListener = listener;
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);

        void onCallPhone(int position);
    }
}
