/*
 * Holds the proprietor domain record returned by the domain lookup in MainBiz, stored as a row of
 * the Proprietor table, with each column mirroring a JSON field marked with @Expose.
 */
package com.example.ecsywy.mvp.home.bean;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 城市实体
 */

@Table(name = "Proprietor")
public class Proprietor {
    @Column(name = "id", isId=true)
    private int id;

    @Expose
    @Column(name = "Domain")
    private String Domain;
    @Expose
    @Column(name = "ProprietorId")
    public int ProprietorId;
    @Expose
    @Column(name = "ProprietorDomain")
    public String ProprietorDomain;
    @Expose
    @Column(name = "Proprietor")
    public int Proprietor;
    @Expose
    @Column(name = "ProprietorDir")
    public String ProprietorDir;
    @Expose
    @Column(name = "FKFlag")
    public int FKFlag;
    @Expose
    @Column(name = "FKId")
    public int FKId;
    @Expose
    @Column(name = "FKWay")
    public int FKWay;
    @Expose
    @Column(name = "VirtualDir")
    public String VirtualDir;
}
