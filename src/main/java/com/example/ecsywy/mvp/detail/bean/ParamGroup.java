/*
 * A header row of the parameter list. Item type 0 sets it apart from ParamValue rows, which return
 * 1.
 */
package com.example.ecsywy.mvp.detail.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 参数列表中的分组标题行。
 */
public class ParamGroup implements MultiItemEntity {

    public String GroupName;

    /**
     * ParameterAdapter.TYPE_PARAM_GROUP.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
