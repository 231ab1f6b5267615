/*
 * Holds the manager from a login reply, with its Token and TokenKey. Gson maps it from same-named
 * JSON keys, and xUtils saves it in the Manager table.
 */
package com.example.ecsywy.mvp.login.bean;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Manager")
public class Manager {
    /**
     * Local database key, apart from ManagerId, which comes from JSON.
     */
    @Column(name = "id", isId = true)
    private int id;

    @Expose
    @Column(name = "ManagerId")
    public int ManagerId;
    @Expose
    @Column(name = "StoreId")
    public int StoreId;
    @Expose
    @Column(name = "OpenId")
    public String OpenId;
    @Expose
    @Column(name = "UserName")
    public String UserName;
    @Expose
    @Column(name = "Token")
    public String Token;
    @Expose
    @Column(name = "TokenKey")
    public String TokenKey;
    @Expose
    @Column(name = "Initiator")
    public int Initiator;

}
