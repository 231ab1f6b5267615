/*
 * Gson-bound payment record in which every field is @Expose and is matched to the JSON key spelled
 * exactly like it, CallbadkAmount included. Payables and CallbadkAmount are doubles while
 * PrestoreAmount is a string, so it needs parsing before any arithmetic. Times such as
 * CallbackTime and SponsorTime are also kept as strings.
 */
package com.example.ecsywy.mvp.merchant.bean;

import com.google.gson.annotations.Expose;

public class PaymentInfo {
    @Expose
    public int AppliedId;
    @Expose
    public String CallbackNumber;
    @Expose
    public String CallbackTime;
    @Expose
    public double CallbadkAmount;
    @Expose
    public int FKWay;
    @Expose
    public int Id;
    @Expose
    public int IsMergePay;
    @Expose
    public int PayFKFlag;
    @Expose
    public int PayFKId;
    @Expose
    public String PayFKName;
    @Expose
    public String PayName;
    @Expose
    public String PayOddNumber;
    @Expose
    public int PayStatus;
    @Expose
    public int PayTypeId;
    @Expose
    public double Payables;
    @Expose
    public int PaymentId;
    @Expose
    public String PrestoreAmount;
    @Expose
    public int ReceiveFKFlag;
    @Expose
    public int ReceiveFKId;
    @Expose
    public String ReceiveName;
    @Expose
    public String Remark;
    @Expose
    public String SponsorIds;
    @Expose
    public String SponsorNumber;
    @Expose
    public String SponsorTime;
    @Expose
    public int SponsorTypeId;
}
