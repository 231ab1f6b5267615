/*
 * Binds CalendarMonth cells, showing the month number in one of three styles: a year cell, a
 * selected month, or a plain month. Selection lives in the items themselves, so a caller changes
 * isSelect and then refreshes the adapter to restyle cells. Cell clicks are passed to the listener
 * with the adapter position read at click time.
 */
package com.example.ecsywy.mvp.storelist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.storelist.bean.CalendarMonth;
import com.example.ecsywy.mvp.storelist.view.MyItemClickListener;

import java.util.List;

/**
 * Description : 年月适配器
 */

public class YearMonthAdapter extends BaseQuickAdapter<CalendarMonth, BaseViewHolder> {

    private MyItemClickListener onItemClickListener;

    public YearMonthAdapter(Context context, List<CalendarMonth> datas) {
        // Unlike StoreListAdapter, the row layout is fixed here and not passed in by the caller.
        super(R.layout.item_calendar_month, datas);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, CalendarMonth item) {
        // Only the month field is shown, even for year cells; for month 3 the cell reads "3".
        helper.setText(R.id.tv_calendar, String.valueOf(item.month));
        // isYear is checked first, so a year cell stays grey even when isSelect is true.
        if (item.isYear) {
            helper.setTextColor(R.id.tv_calendar, Color.WHITE);
            helper.setBackgroundRes(R.id.tv_calendar, R.drawable.bg_gary_corners);
        } else {
            if (item.isSelect) {
                helper.setTextColor(R.id.tv_calendar, Color.WHITE);
                helper.setBackgroundRes(R.id.tv_calendar, R.drawable.circle_message);
            } else {
                helper.setTextColor(R.id.tv_calendar, Color.BLACK);
                // Each branch sets both text colour and background, so a recycled cell never keeps
                // the previous item's style.
                helper.setBackgroundRes(R.id.tv_calendar, R.color.transparent_background);

            }
        }
        helper.setOnClickListener(R.id.fl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, helper.getAdapterPosition());
                }
            }
        });
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
