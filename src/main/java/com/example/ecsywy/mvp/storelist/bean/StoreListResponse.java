/*
 * One page of stores returned by the server; Gson fills the @Expose paging counters and the Data
 * list, which StoreListAdapter can display.
 */
package com.example.ecsywy.mvp.storelist.bean;

import com.example.ecsywy.mvp.login.bean.Store;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Description : 店铺列表返回值
 */

public class StoreListResponse {

    @Expose
    public int TotalCount;
    @Expose
    public int PageSize;
    @Expose
    public int PageIndex;
    @Expose
    public int TotalPage;
    @Expose
    public List<Store> Data;
}
