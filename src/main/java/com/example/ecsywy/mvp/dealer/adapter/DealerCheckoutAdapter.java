/*
 * Binds each checkout record to a list row: a rebate line naming the distribution level and order
 * number, the add time, and the amount with a yuan sign.
 */
package com.example.ecsywy.mvp.dealer.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.dealer.bean.DealerCheckOutProduct;
import com.example.ecsywy.utils.MoneyUtil;

import java.util.List;

public class DealerCheckoutAdapter extends BaseQuickAdapter<DealerCheckOutProduct,BaseViewHolder> {
    private Context mContext;

    public DealerCheckoutAdapter(Context context,int layoutResId, List<DealerCheckOutProduct> data) {
        super( layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DealerCheckOutProduct item) {
        // Layer 3 and 2 get third- and second-level labels; any other value, including 0, falls
        // back to first level, so Layer 2 with ODDNumber "A1" reads "作为二级经销返：A1".
        helper.setText(R.id.tv_checkno,"作为" + (item.Layer == 3 ?"三级经销":item.Layer == 2 ?"二级经销" : "一级经销") + "返：" + item.ODDNumber);
        helper.setText(R.id.tv_checktime,item.AddTime);
        helper.setText(R.id.tv_price,"¥" + MoneyUtil.convertMoneyFormat(item.Amount));
    }
}
