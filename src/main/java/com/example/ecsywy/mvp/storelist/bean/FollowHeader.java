/*
 * Summary row holding collected counts and amounts; item type 0 marks it as the header kind, apart
 * from FollowDate (1) and FollowRecord (2).
 */
package com.example.ecsywy.mvp.storelist.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description :跟进记录实体类
 */

public class FollowHeader implements MultiItemEntity {

    //已收包柜数
    public int CollectCount;
    //收取包柜费用
    public double CollectAmount;
    //收取费用
    public double ShoporderAmount;
    //经销商代下单金额
    public double OrderAmount;

    @Override
    public int getItemType() {
        return 0;
    }
}
