package com.example.ecsywy.mvp.goods.adapter;

import com.example.ecsywy.mvp.goods.bean.Goods;

/**
 * Host callbacks. Both getters run for every bound row, and an empty rules string hides the rules
 * view.
 */
public interface IGoodsAdapter {


    /**
     * 商品数量改变
     */
    void changeGoodsNum(Goods item, int currentCount, int position);


    /**
     * 获取商品单价
     *
     * @param goods
     * @return
     */
    String getGoodsPrice(Goods goods);


    /**
     * 获取商品购买规则
     * @param goods
     * @return
     */
    String getGoodsPriceRules(Goods goods);



}
