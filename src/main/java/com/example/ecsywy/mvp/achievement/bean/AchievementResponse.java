/*
 * Gson holder for the clerk's fee statistics: an overall maintenance-fee total, a new-business
 * group and a management-fee group, and the unsettled amount.
 */
package com.example.ecsywy.mvp.achievement.bean;

import com.google.gson.annotations.Expose;

public class AchievementResponse {
    @Expose
    public double AllRateAmount; //全部维护费

    //----------------新业绩----------------------
    @Expose
    public double AllXSRateAmount; //所有新增费用总金额
    /**
     * The Q, Y and M amounts are each separate values from the server, and nothing here derives
     * them from the group total or from each other.
     */
    @Expose
    public double QXSRateAmount;
    @Expose
    public double YXSRateAmount;
    @Expose
    public double MXSRateAmount;
    //------------------------------------------

    //----------------管理费----------------------
    @Expose
    public double GLRateAmount;
    @Expose
    public double QGLRateAmount;
    @Expose
    public double YGLRateAmount;
    @Expose
    public double MGLRateAmount;
    //------------------------------------------
    @Expose
    public double NotRateAmount; //未结算维护费
}
