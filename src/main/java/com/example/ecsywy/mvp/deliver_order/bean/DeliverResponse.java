/*
 * Gson model that pairs a parent id and an OrderIds string with a list of DeliverInfo entries,
 * each carrying its own DeliverItem lines.
 */
package com.example.ecsywy.mvp.deliver_order.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class DeliverResponse {

    @Expose
    public int ParentId;

    @Expose
    public String OrderIds;

    @Expose
    public List<DeliverInfo> OrderInfo;
}
