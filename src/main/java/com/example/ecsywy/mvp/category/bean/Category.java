package com.example.ecsywy.mvp.category.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 商品分类，本地缓存于 Category 表。
 */
@Table(name = "Category")
public class Category implements MultiItemEntity {

    @Column(name = "id", isId = true)
    private int id;
    /**
     * JSON key Id, stored as column CategoryId, since SQLite column names ignore case and Id
     * would clash with id.
     */
    @Expose
    @Column(name = "CategoryId")
    public int Id;
    //分类名称
    @Expose
    @Column(name = "Name")
    public String Name;
    //上级分类编号，0 为一级分类
    @Expose
    @Column(name = "ParentId")
    public int ParentId;

    /**
     * Type 0 for a top-level category, 1 for a sub-category.
     */
    @Override
    public int getItemType() {
        return ParentId == 0 ? 0 : 1;
    }
}
