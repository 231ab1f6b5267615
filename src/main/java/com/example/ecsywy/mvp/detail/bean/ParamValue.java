/*
 * A Gson bean for one parameter's name and value. It also serves directly as a list row of item
 * type 1, shown under ParamGroup headers of type 0.
 */
package com.example.ecsywy.mvp.detail.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

/**
 * 参数项：名称与值。
 */
public class ParamValue implements MultiItemEntity {

    @Expose
    public String Name;
    @Expose
    public String Value;

    /**
     * ParameterAdapter.TYPE_PARAM_VALUE.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
