package com.example.ecsywy.mvp.detail.adapter;

import com.example.ecsywy.mvp.category.bean.Product;

/**
 * 跳转到商品详情
 */

public interface IStartDetailListener {

    /**
     * 启动下一个商品详情界面
     * @param product
     */
    void startDetailActivity(Product product);

    /**
     * 获取商品价格
     */
    String getLikeProductPrice(Product product);
}
