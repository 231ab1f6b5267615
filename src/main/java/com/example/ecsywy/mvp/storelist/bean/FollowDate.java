/*
 * List item carrying one follow-up date string; item type 1 keeps it apart from FollowHeader (0)
 * and FollowRecord (2) rows.
 */
package com.example.ecsywy.mvp.storelist.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description :跟进日期
 */

public class FollowDate implements MultiItemEntity {
    //跟进日期
    public String FollowDate;

    @Override
    public int getItemType() {
        return 1;
    }
}
