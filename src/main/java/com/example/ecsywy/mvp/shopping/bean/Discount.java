package com.example.ecsywy.mvp.shopping.bean;

/**
 * 购物车商品适用的促销，与商品促销同一记录。
 */
public class Discount extends Promotion {
}
