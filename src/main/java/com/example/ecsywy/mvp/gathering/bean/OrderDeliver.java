/*
 * Gson bean for a delivery note with its status, times, carrier and the products it holds in
 * childs. As an item of a multi-type list its type is always 0, unlike DeliverProduct's 1.
 */
package com.example.ecsywy.mvp.gathering.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 发货单。
 */
public class OrderDeliver implements MultiItemEntity {

    //发货单号
    @Expose
    public String OddNumber;
    //状态 0：待收货，其他：已收货
    @Expose
    public int Status;
    //发货时间
    @Expose
    public String DeliveryTime;
    //收货时间
    @Expose
    public String UpTime;
    //物流公司
    @Expose
    public String LogisticsName;
    //物流单号
    @Expose
    public String LogisticsOdd;
    //发货商品
    @Expose
    public List<OrderProduct> childs;

    /**
     * OrderDeliverAdapter.TYPE_ORDER_DELIVER.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
