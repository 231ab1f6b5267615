/*
 * Plain holder for one calendar cell, read by YearMonthAdapter to pick its label and style.
 */
package com.example.ecsywy.mvp.storelist.bean;

public class CalendarMonth {
    //	年
    public int year;
    //	月份
    public int month;
    //  是否选中
    public boolean isSelect;
    //    是否为年
    public boolean isYear;
}
