package com.example.ecsywy.mvp.shopping.bean;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;

/**
 * 促销阶梯：数量或金额达到 MinimumValue 时的优惠值。
 */
public class PromotLadder implements Comparable<PromotLadder> {

    //起始值（数量或金额）
    @Expose
    public double MinimumValue;
    //优惠值（减免金额、折扣率或赠送数量）
    @Expose
    public double DiscountValue;

    /**
     * Natural order is by MinimumValue, ascending.
     */
    @Override
    public int compareTo(@NonNull PromotLadder o) {
        return Double.compare(MinimumValue, o.MinimumValue);
    }
}
