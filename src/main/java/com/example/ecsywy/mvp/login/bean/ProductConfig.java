/*
 * Holds product and stock rules such as price digits, inventory display and shelving audit mode.
 * Gson fills each field from the same-named JSON key, and xUtils keeps the object as a row of the
 * ProductConfig table.
 */
package com.example.ecsywy.mvp.login.bean;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ProductConfig")
public class ProductConfig {
    @Column(name = "id", isId = true)
    private int id;

    //货源阈值
    @Expose
    @Column(name = "InventoryThreshold")
    public int InventoryThreshold;
    //精确小数位数
    @Expose
    @Column(name = "PriceDigits")
    public int PriceDigits;

    @Expose
    @Column(name = "IsUseProductDroit")
    public boolean IsUseProductDroit;
    //安全库存
    @Expose
    @Column(name = "SafeStockMode")
    public int SafeStockMode;


    @Expose
    @Column(name = "IsUseUnitPrice")
    public boolean IsUseUnitPrice;
    //是否显示剩余有效库存
    @Expose
    @Column(name = "InventoryShowType")
    public int InventoryShowType;
    //-是否允许进货
    @Expose
    @Column(name = "AllowBuy")
    public boolean AllowBuy;

    @Expose
    @Column(name = "IsDroit")
    public boolean IsDroit;

    @Expose
    @Column(name = "ShelvedAuditMode")
    public int ShelvedAuditMode;

    @Expose
    @Column(name = "AllowSelfsale")
    public boolean AllowSelfsale;
    @Expose
    @Column(name = "IsUseSaleMode")
    public boolean IsUseSaleMode;

    /**
     * ProprietorId is also a column in CoreConfig, WebSite and User, the one field these four
     * tables share.
     */
    @Expose
    @Column(name = "ProprietorId")//商家编号
    public int ProprietorId;


}
