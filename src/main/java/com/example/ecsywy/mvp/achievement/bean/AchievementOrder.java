/*
 * Gson data holder for one performance detail item: its document number, base amount, fee rate and
 * maintenance fee, a settlement flag, a rate-type flag, product and category names, operator, and
 * add and update times kept as raw strings.
 */
package com.example.ecsywy.mvp.achievement.bean;

import com.google.gson.annotations.Expose;

public class AchievementOrder {
    @Expose
    public int Id; //ID
    @Expose
    public String OddNumber; //单据编号
    @Expose
    public double BaseAmount; //基准业绩
    @Expose
    public double RateAmount; //维护费
    @Expose
    public double Rate; //费率
    @Expose
    public int IsSettle; //是否结算
    @Expose
    public String ClerkName;
    @Expose
    public int Flag; //费率类型
    @Expose
    public String ProductName;
    @Expose
    public String CateName;
    @Expose
    public String Operator;
    @Expose
    public String AddTime;
    @Expose
    public String UpdTime;
}
