/*
 * Delivery address mapped by Gson. Id points to a saved address, and the other fields are also
 * what is sent when a new address is added.
 */
package com.example.ecsywy.mvp.order.bean;

import com.google.gson.annotations.Expose;

/**
 * 收货地址；Id 为 0 表示未选地址。
 */
public class Address {

    @Expose
    public int Id;
    //收货人
    @Expose
    public String Name;
    //手机
    @Expose
    public String Mobile;
    @Expose
    public String Province;
    @Expose
    public String City;
    @Expose
    public String Area;
    //详细地址
    @Expose
    public String Address;
}
