/*
 * Binds each row of the achievement ranking: rank number, user name, order count and a money
 * amount. The currency sign stays gray, and a positive amount is drawn in a highlight color. Row
 * clicks go to a listener set through setOnItemClickListener, with the row's adapter position at
 * click time. With no listener set, clicks do nothing.
 */
package com.example.ecsywy.mvp.achievement.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.achievement.bean.Achievement;
import com.example.ecsywy.mvp.storelist.view.MyItemClickListener;
import com.example.ecsywy.utils.MoneyUtil;

import java.util.List;

/**
 * @description : 业绩排行榜适配器
 */
public class AchievementAdapter extends BaseQuickAdapter<Achievement, BaseViewHolder> {

    public AchievementAdapter(Context context, int layoutResId, List<Achievement> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, Achievement item) {
        // The rank is the adapter position plus one, so the first row shows 1. It follows list
        // order, not any field of the item.
        helper.setText(R.id.tv_no, String.valueOf(helper.getAdapterPosition() + 1));
        helper.setText(R.id.tv_storename, item.UserName);
        helper.setText(R.id.tv_ordernum, String.valueOf(item.OrderCount) + "笔");
        String payables = "¥" + MoneyUtil.convertMoneyFormat(item.TotalRoyalties);
        SpannableString payablesStr = new SpannableString(payables);
        // The gray span covers the whole text. For amounts above zero, a second span from index 1
        // recolors everything after the '¥', so zero and negative amounts stay fully gray.
        payablesStr.setSpan(new ForegroundColorSpan(Color.GRAY), 0, payablesStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (item.TotalRoyalties > 0) {
            payablesStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")), 1, payablesStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_payables, payablesStr);
        /** item点击事件 */
        helper.setOnClickListener(R.id.fl_item, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The position is read when the row is clicked, not when it is bound, so it
                    // stays right after rows move.
                    mListener.onItemClick(view, helper.getAdapterPosition());
                }
            }
        });
    }

    private MyItemClickListener mListener;

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mListener = listener;
    }
}
