/*
 * Money and points of one cart row or one unit; the presenter sums these for totals.
 */
package com.example.ecsywy.mvp.shopping.bean;

/**
 * 购物车中一个商品的金额与积分，用于合计。
 */
public class CartPrice {

    public double Price;
    public int Integral;
}
