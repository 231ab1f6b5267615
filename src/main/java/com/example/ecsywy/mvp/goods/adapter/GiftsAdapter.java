/*
 * Binds each Gift to one list row, showing its name and quantity in a single text view. The
 * context is kept in the base adapter's mContext field.
 */
package com.example.ecsywy.mvp.goods.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.shopping.bean.Gift;

import java.util.List;

public class GiftsAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {


    public GiftsAdapter(Context context, int layoutResId, List<Gift> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Gift item) {
        // The quantity follows an " X" marker, so a gift named "Pen" with Quantity 2 shows as "Pen
        // X2".
        helper.setText(R.id.tv_gift, item.Name + " X" + item.Quantity);
    }


}
