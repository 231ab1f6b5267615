/*
 * One page of purchase results from Gson: the paging counters, plus the Purchase rows in Data.
 */
package com.example.ecsywy.mvp.purchase_list.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class PurchaseResponse {
    @Expose
    public int TotalCount;
    @Expose
    public int PageIndex;
    @Expose
    public int TotalPage;
    @Expose
    public int PageSize;
    @Expose
    public List<Purchase> Data;
}
