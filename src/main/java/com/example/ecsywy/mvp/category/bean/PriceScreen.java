/*
 * Carries the two bounds of a price filter as strings.
 */
package com.example.ecsywy.mvp.category.bean;

import com.google.gson.annotations.Expose;

/**
 * 价格筛选区间；空串表示该端不限。
 */
public class PriceScreen {

    @Expose
    public String MinPrice;
    @Expose
    public String MaxPrice;
}
