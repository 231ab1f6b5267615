/*
 * Gson bean for one page of shops, with the total count across all pages.
 */
package com.example.ecsywy.mvp.gathering.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 待收款店铺分页结果。
 */
public class GatheringResponse {

    @Expose
    public int TotalCount;
    @Expose
    public List<Gathering> Data;
}
