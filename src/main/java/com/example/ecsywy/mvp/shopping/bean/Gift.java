package com.example.ecsywy.mvp.shopping.bean;

import com.example.ecsywy.mvp.goods.bean.ProGift;

/**
 * 赠品：ProGift 的记录（Name、Quantity，所属商品 PriProductId、供应商 FKId）。
 */
public class Gift extends ProGift {
}
