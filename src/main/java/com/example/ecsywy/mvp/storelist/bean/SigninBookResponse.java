/*
 * One page of sign-in records returned by the server; Gson fills the @Expose paging counters and
 * the Data list.
 */
package com.example.ecsywy.mvp.storelist.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Description :签到Signin response
 */

public class SigninBookResponse {

    @Expose
    public int TotalCount;
    @Expose
    public int PageSize;
    @Expose
    public int PageIndex;
    @Expose
    public int TotalPage;
    @Expose
    public List<SigninBook> Data;
}
