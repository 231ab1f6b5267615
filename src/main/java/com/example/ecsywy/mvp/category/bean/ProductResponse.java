package com.example.ecsywy.mvp.category.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Paged product query result, not wrapped in SuccessResponse.
 */
public class ProductResponse {

    @Expose
    public int count;             //分页查询结果集条数
    @Expose
    public List<Product> data;    //数据
}
