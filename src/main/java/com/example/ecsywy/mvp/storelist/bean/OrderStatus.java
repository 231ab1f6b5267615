/*
 * Plain holder pairing a status code and name with a selection flag and a count.
 */
package com.example.ecsywy.mvp.storelist.bean;

public class OrderStatus {

    public String code;
    public String name;
    public boolean select;
    public int count;
}
