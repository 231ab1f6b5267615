/*
 * Gson bean for a consignee: name, mobile, province, city, area and address, each marked @Expose.
 */
package com.example.ecsywy.mvp.gathering.bean;

import com.google.gson.annotations.Expose;

/**
 * 收货人。
 */
public class Consignee {

    @Expose
    public String Name;
    @Expose
    public String Mobile;
    @Expose
    public String Province;
    @Expose
    public String City;
    @Expose
    public String Area;
    @Expose
    public String Address;
}
