/*
 * Ordinary invoice details, mapped by Gson and kept as an xUtils row so the last entry can be
 * filled in again.
 */
package com.example.ecsywy.mvp.order.bean;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 普通发票，本地保存上次填写的内容。
 */
@Table(name = "CommonInvoice")
public class CommonInvoice {

    /**
     * Local row key, which saveOrUpdate uses to choose between insert and update.
     */
    @Column(name = "id", isId = true)
    private int id;
    //类型 0：个人、1：单位
    @Expose
    @Column(name = "Type")
    public int Type;
    //抬头
    @Expose
    @Column(name = "Rise")
    public String Rise;
    //内容
    @Expose
    @Column(name = "Content")
    public String Content;
}
