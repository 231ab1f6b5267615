package com.example.ecsywy.mvp.shopping.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 商品促销活动。
 */
public class Promotion {

    //商品编号
    @Expose
    public int ProductId;
    //供应商编号
    @Expose
    public int FKId;
    //活动名称
    @Expose
    public String Name;
    //优惠方式 1/4：满减、2/5：打折、3/6：满赠（1-3 按金额，4-6 按数量）
    @Expose
    public int DiscountMode;
    //优惠阶梯
    @Expose
    public List<PromotLadder> PromotLadders;
}
