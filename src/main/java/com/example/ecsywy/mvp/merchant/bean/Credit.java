/*
 * Plain Gson-bound record of a credit account. Every field carries @Expose and reads the JSON key
 * with its own name, so renaming a field changes which key it reads. Money amounts are doubles and
 * AccrualRate is a float. Time and date values such as AddTime or NextBillDate stay strings that
 * callers parse themselves.
 */
package com.example.ecsywy.mvp.merchant.bean;

import com.google.gson.annotations.Expose;

public class Credit {

        @Expose
        public String Account;
        @Expose
        public float AccrualRate;
        @Expose
        public String AddTime;
        @Expose
        public double Arrears;
        @Expose
        public int BillPeriod;
        @Expose
        public String BillPeriodUtil;
        @Expose
        public double CreditMoney;
        @Expose
        public String Currency;
        @Expose
        public double EnbBalance;
        @Expose
        public int FKFlag;
        @Expose
        public int FKId;
        @Expose
        public int Id;
        @Expose
        public String LastConsumeTime;
        @Expose
        public String LastRepayDate;
        @Expose
        public String NextBillDate;
        @Expose
        public String PreviousBillDate;
        @Expose
        public int RepayPeriod;
        @Expose
        public int Status;
        @Expose
        public double TotalConsume;

}
