package com.example.ecsywy.mvp.gathering.bean;

import com.google.gson.annotations.Expose;

/**
 * 待收款店铺。
 */
public class Gathering {

    //店铺编号
    @Expose
    public int Id;
    //店铺名称
    @Expose
    public String Name;
    //距离(Km)
    @Expose
    public double Distance;
    //待收金额
    @Expose
    public double Payables;
    //联系电话
    @Expose
    public String Tel;
}
