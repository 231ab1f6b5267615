package com.example.ecsywy.mvp.category.bean;

import com.google.gson.annotations.Expose;

/**
 * 团购（类型1）或预售（类型2）商品标签，按商品编号与供应商匹配到列表行。
 */
public class GroupProduct {

    //商品编号
    @Expose
    public int ProductId;
    //供应商编号
    @Expose
    public int FKId;
}
