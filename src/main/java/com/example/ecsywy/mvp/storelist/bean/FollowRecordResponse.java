/*
 * One page of follow-up records returned by the server; Gson fills the @Expose paging counters and
 * the Data list.
 */
package com.example.ecsywy.mvp.storelist.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Description :跟进记录response
 */

public class FollowRecordResponse {

    @Expose
    public int TotalCount;
    @Expose
    public int PageSize;
    @Expose
    public int PageIndex;
    @Expose
    public int TotalPage;
    @Expose
    public List<FollowRecord> Data;
}
