/*
 * Gson-bound order statistics in which every field is @Expose and read under its own name. Counts
 * are ints and money totals are doubles, mostly in matching pairs such as PayCount with PayAmount
 * or SendCount with SendAmount. Several counts, for example AuditCount or PrintCount, have no
 * amount beside them. A key missing from the JSON leaves the Java default of 0 or 0.0.
 */
package com.example.ecsywy.mvp.merchant.bean;

import com.google.gson.annotations.Expose;

public class OrderCount {
    @Expose
    public int AllCount;
    @Expose
    public double AllOrderAmount;
    @Expose
    public int AllOrderCount;
    @Expose
    public int AuditCount;
    @Expose
    public double CancelAmount;
    @Expose
    public int CancelCount;
    @Expose
    public double EndAmount;
    @Expose
    public int EndCount;
    @Expose
    public int FailCount;
    @Expose
    public int FishCount;
    @Expose
    public double NotEndAmount;
    @Expose
    public int NotEndCount;
    @Expose
    public double NotPayAmount;
    @Expose
    public int NotPayCount;
    @Expose
    public int NotPayCount1;
    @Expose
    public int NotPayCount2;
    @Expose
    public double PayAmount;
    @Expose
    public int PayCount;
    @Expose
    public int PrintCount;
    @Expose
    public double ReceiptAmount;
    @Expose
    public int ReceiptCount;
    @Expose
    public int RefundCount;
    @Expose
    public double SendAmount;
    @Expose
    public int SendCount;
    @Expose
    public double SubmitAmount;
    @Expose
    public int SubmitCount;
    @Expose
    public int WaitAuditCount;
    @Expose
    public int WaitCount;

}
