/*
 * Gson-bound pair: a callback name string and an integer maximum count.
 */
package com.example.ecsywy.mvp.merchant.bean;

import com.google.gson.annotations.Expose;

public class MultiPickPhoto {

    @Expose
    public String callBack;
    @Expose
    public int maxCount;

}
