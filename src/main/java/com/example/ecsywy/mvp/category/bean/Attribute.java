package com.example.ecsywy.mvp.category.bean;

import com.google.gson.annotations.Expose;

/**
 * 筛选项：一个可勾选的品牌或属性值；同一 Name 的项在筛选栏里成一组。
 */
public class Attribute {

    //类型 1：品牌、2：属性
    @Expose
    public int Type;
    //品牌编号或属性编号
    @Expose
    public int Id;
    //分组名称（品牌或属性名）
    @Expose
    public String Name;
    //选项文字（品牌名或属性值）
    @Expose
    public String Value;
    //是否选中（本地）
    public boolean IsChecked;
}
