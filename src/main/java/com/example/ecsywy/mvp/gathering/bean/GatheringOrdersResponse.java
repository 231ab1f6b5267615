/*
 * Gson bean for one page of orders: the total row count, this page's orders and the total payable
 * amount.
 */
package com.example.ecsywy.mvp.gathering.bean;

import com.example.ecsywy.mvp.quick_order.bean.Order;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 订单分页结果，键为小写。
 */
public class GatheringOrdersResponse {

    @Expose
    public int count;             //分页查询结果集条数
    @Expose
    public List<Order> data;      //数据
    @Expose
    public double totalPayables;  //应付总额
}
