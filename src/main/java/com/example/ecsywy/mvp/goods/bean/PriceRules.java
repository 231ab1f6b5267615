/*
 * Tier price row, stored in the PriceRules table by xUtils and filled by Gson: from MinQuantity
 * units up, a goods costs Price and earns Integral.
 */
package com.example.ecsywy.mvp.goods.bean;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 阶梯价：购买数量达到 MinQuantity 时的价格与积分。
 */
@Table(name = "PriceRules")
public class PriceRules implements Comparable<PriceRules> {

    @Column(name = "id", isId = true)
    private int id;
    @Expose
    @Column(name = "SupplierId")
    public int SupplierId;
    @Expose
    @Column(name = "ProductId")
    public int ProductId;
    @Expose
    @Column(name = "GoodsId")
    public int GoodsId;
    //起始数量
    @Expose
    @Column(name = "MinQuantity")
    public int MinQuantity;
    //价格
    @Expose
    @Column(name = "Price")
    public double Price;
    //积分
    @Expose
    @Column(name = "Integral")
    public int Integral;

    /**
     * Natural order is by MinQuantity, ascending.
     */
    @Override
    public int compareTo(@NonNull PriceRules o) {
        // Integer.compare cannot overflow the way subtraction can. For example, tiers 10, 1, 50
        // sort to 1, 10, 50, and equal MinQuantity values compare as 0.
        return Integer.compare(MinQuantity, o.MinQuantity);
    }
}
