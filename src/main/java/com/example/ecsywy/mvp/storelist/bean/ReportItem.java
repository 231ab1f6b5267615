/*
 * Plain data holder for one report entry: name, unit, numeric count, colour, icon resource and
 * URL.
 */
package com.example.ecsywy.mvp.storelist.bean;

/**
 * Description : 首页快报
 */

public class ReportItem {
    public String Url;
    public String Name;
    public String Unit;
    public int Color;
    public double Count;
    public boolean isInteger;
    public int Icon;
}
