package com.example.ecsywy.mvp.panic_buy.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Paged query result: total row count plus the items of the requested page.
 */
public class ListDataResponse<T> {

    @Expose
    public int count;             //分页查询结果集条数
    @Expose
    public List<T> data;          //数据
}
