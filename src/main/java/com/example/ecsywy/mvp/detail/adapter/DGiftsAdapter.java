/*
 * Lists gifts as "name Xquantity" rows and hides the divider under the last row only.
 */
package com.example.ecsywy.mvp.detail.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.shopping.bean.Gift;

import java.util.List;

/**
 * 赠品适配器
 */

public class DGiftsAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {
    public DGiftsAdapter(Context context, int layoutResId, List<Gift> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Gift item) {
        helper.setText(R.id.tv_gift,item.Name+" X"+item.Quantity);
        // Both branches set visibility because holders are reused; without the else a reused
        // last-row holder would keep its divider hidden.
        if(helper.getAdapterPosition() ==getItemCount()-1){
            helper.setVisible(R.id.item_divide,false);
        }else {
            helper.setVisible(R.id.item_divide,true);
        }
    }
}
