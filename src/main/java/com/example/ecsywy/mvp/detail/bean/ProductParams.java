/*
 * The Gson reply of DetailBiz.requestParamData: ungrouped Extends items and grouped Params for one
 * ProductId.
 */
package com.example.ecsywy.mvp.detail.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 商品扩展属性（Extends）与分组参数（Params）。
 */
public class ProductParams {

    @Expose
    public int ProductId;
    @Expose
    public List<ParamValue> Extends;
    @Expose
    public List<GroupParam> Params;
}
