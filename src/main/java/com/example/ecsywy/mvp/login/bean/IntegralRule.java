/*
 * Holds point rates for selling, buying, deducting, commenting and sharing. Gson maps them from
 * same-named JSON keys, and xUtils keeps them in the IntegralRule table.
 */
package com.example.ecsywy.mvp.login.bean;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "IntegralRule")
public class IntegralRule {
    @Column(name = "id", isId = true)
    private int id;
    @Expose
    @Column(name = "SaleIntegralRate")
    public float SaleIntegralRate;

    @Expose
    @Column(name = "BuyIntegralRate")
    public float BuyIntegralRate;
    @Expose
    @Column(name = "DeductRate")
    public float DeductRate;
    @Expose
    @Column(name = "DeductLimit")
    public int DeductLimit;
    @Expose
    @Column(name = "CommentProduct")
    public float CommentProduct;
    @Expose
    @Column(name = "ShareProduct")
    public float ShareProduct;
}
