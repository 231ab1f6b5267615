/*
 * Lists map POI search results for picking a location. Row 0 is presented as the current location:
 * it gets a location icon and the title formatted through a string resource. Other rows show the
 * plain title. Every row also shows an address built by AMapUtil. Row taps are reported through an
 * optional MyItemClickListener with the adapter position read at tap time.
 */
package com.example.ecsywy.mvp.storelist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.storelist.view.MyItemClickListener;
import com.example.ecsywy.utils.AMapUtil;

import java.util.List;

public class LocationAdapter extends BaseQuickAdapter <PoiItem, BaseViewHolder> {
    private MyItemClickListener onItemClickListener;

    public LocationAdapter(Context context, int layoutResId,
                           List<PoiItem> data) {
        super(layoutResId, data);
        // mContext is set for the getString call that formats the row-0 title.
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, PoiItem item) {
        // Row 0 is decided by adapter position during bind. The else branch clears the drawable
        // because a recycled view that once showed row 0 would otherwise keep its icon.
        if (helper.getAdapterPosition() == 0) {
            ((TextView) helper.getView(R.id.tv_choose_fix_location_title))
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_location, 0);
            // The POI title is substituted into the param_current_location format string.
            helper.setText(R.id.tv_choose_fix_location_title,
                    mContext.getString(R.string.param_current_location, item.getTitle()));
        } else {
            ((TextView) helper.getView(R.id.tv_choose_fix_location_title))
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            helper.setText(R.id.tv_choose_fix_location_title, item.getTitle());
        }
        helper.setText(R.id.tv_choose_fix_location_address, AMapUtil.getAddress(item));
        // 设置item点击事件
        helper.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when tapped rather than captured at bind, so it matches
                    // the row's current place in the list.
                    onItemClickListener.onItemClick(v, helper.getAdapterPosition());
                }
            }
        });
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
