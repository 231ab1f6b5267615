/*
 * Adapter row data: Icon is a drawable resource id, and a positive Count or Message marks the row.
 */
package com.example.ecsywy.mvp.merchant.bean;

public class Merchant {
    public String Name;
    public int Count;
    public String Url;
    public int Icon;
    public int Message;
}
