/*
 * A Gson bean for one parameter group of the parameter reply: its name and its name/value items.
 */
package com.example.ecsywy.mvp.detail.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 一组参数：组名与其参数项。
 */
public class GroupParam {

    @Expose
    public String GroupName;
    @Expose
    public List<ParamValue> Values;
}
