/*
 * Shows parameters as a mix of group headers and name/value rows, choosing the layout by each
 * item's type: group type uses item_paramgroup and value type uses item_parameter.
 */
package com.example.ecsywy.mvp.detail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.detail.bean.ParamGroup;
import com.example.ecsywy.mvp.detail.bean.ParamValue;

import java.util.List;

/**
 * 商品参数适配器
 */

public class ParameterAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    private Context mContext;
    public static final int TYPE_PARAM_GROUP = 0;
    public static final int TYPE_PARAM_VALUE = 1;


    public ParameterAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.mContext = context;
        addItemType(TYPE_PARAM_GROUP, R.layout.item_paramgroup);
        addItemType(TYPE_PARAM_VALUE, R.layout.item_parameter);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The casts need each item's type to match its class, the group type for ParamGroup and
        // the value type for ParamValue; any other type binds nothing.
        switch (helper.getItemViewType()) {
            case TYPE_PARAM_GROUP:
                helper.setText(R.id.tv_group, ((ParamGroup) item).GroupName);
                break;
            case TYPE_PARAM_VALUE:
                ParamValue paramValue = (ParamValue) item;
                helper.setText(R.id.tv_type, paramValue.Name);
                helper.setText(R.id.tv_value, paramValue.Value);
                break;
        }
    }
}
