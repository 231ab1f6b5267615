/*
 * Holds a store's site names and its site, H5, API, image and pay domains, keyed by ProprietorId.
 * Gson fills each field from the same-named JSON key, and xUtils keeps the object as a row of the
 * WebSite table.
 */
package com.example.ecsywy.mvp.login.bean;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "WebSite")
public class WebSite {
    @Column(name = "id", isId = true)
    private int id;
    //-商家编码
    @Expose
    @Column(name = "ProprietorId")
    public int ProprietorId;
    //-网站简称
    @Expose
    @Column(name = "Abbreviation")
    public String Abbreviation;
    //-当前域名
    @Expose
    @Column(name = "CurrentDomain")
    public String CurrentDomain;
    //-网站域名
    @Expose
    @Column(name = "SiteDomain")
    public String SiteDomain;
    //-H5网站地址
    @Expose
    @Column(name = "H5Domain")
    public String H5Domain;
    //-H5移动端Api地址
    @Expose
    @Column(name = "H5APIDomain")
    public String H5APIDomain;
    //图片域名地址
    @Expose
    @Column(name = "ImageDomain")
    public String ImageDomain;
    //-网站名称
    @Expose
    @Column(name = "SiteName")
    public String SiteName;
    //-网站标题
    @Expose
    @Column(name = "SiteTitle")
    public String SiteTitle;
    //-是否显示出售商品
    @Expose
    @Column(name = "ShowSeller")
    public boolean ShowSeller;
    /**
     * PayDomain is a plain String like the other domain fields, with no format check here.
     */
    @Expose
    @Column(name = "PayDomain")
    public String PayDomain;


}
